// Stand-in for the EasyPay library (com.xgr.easypay): the screen WeChat opens with a payment
// result. WeChat is not installed here, so no result ever arrives: it closes at once.
package com.xgr.easypay.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class WXPayEntryBaseActivity extends Activity {

    public abstract String getWXAppId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
