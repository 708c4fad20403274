/*
 * Shows the activity_bootstrap layout, returns 0 as its title id, and does no view setup or data
 * loading.
 */
package com.sydavex.kmbfeze.ui.activity;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;

/**
 * 启动页面
 */
public class BootstrapActivity extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bootstrap;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initData() {

    }


}
