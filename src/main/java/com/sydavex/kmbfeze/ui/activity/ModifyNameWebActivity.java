/*
 * Shows the nickname web page and keeps the user on it until the page itself leaves. The bridge
 * gives the page the stored login token on request and handles "goHome" by opening MainActivity.
 * The hardware back key, the system back action and the title bar's left button each show the
 * must-set-nickname toast instead of closing the screen.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.KeyEvent;
import android.view.View;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

// 修改昵称WebActivity
public class ModifyNameWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MODIFY_NAME_URL);
        // Replies to the page's "getToken" call with the stored login token serialized as a JSON
        // object.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        mWebView.registerHandler("goHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens MainActivity first, then calls loginComplete, and only then finishes this
                // page. After this call the page itself is no longer on screen.
                startActivity(MainActivity.class);
                loginComplete();
                finish();
            }
        });
    }

    // 点击系统返回按键无效
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toast(R.string.must_set_nickname_tip);
            // Returning true consumes the back key, so the base class never gets the event and the
            // activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Also overridden so a back action that does not arrive through onKeyDown still shows the
        // toast instead of closing the screen.
        toast(R.string.must_set_nickname_tip);
    }

    @Override
    public void onLeftClick(View view) {
        toast(R.string.must_set_nickname_tip);
    }
}
