/*
 * Supplies the WeChat app id, read from MyApplication, to a payment callback base activity that
 * does the handling.
 */
package com.sydavex.kmbfeze.wxapi;

import com.sydavex.kmbfeze.common.MyApplication;
import com.xgr.easypay.activity.WXPayEntryBaseActivity;

public class WXPayEntryActivity extends WXPayEntryBaseActivity {
    @Override
    public String getWXAppId() {
        return ((MyApplication) getApplication()).getWxAppId();
    }
}
