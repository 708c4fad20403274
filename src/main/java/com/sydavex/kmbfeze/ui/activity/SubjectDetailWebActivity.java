/*
 * Shows the web page for one subject id and answers the page's bridge calls. initData reads the id
 * from the launching intent, loads the page with it as a query parameter, then registers four
 * handlers: supply the login token, echo the id, open an auction by id, or request login. Login,
 * logout and payment events from the event bus make the page reload or refresh. Other screens
 * start it through into, which puts the id under the same extra key that initData reads.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web page of one auction subject (a group of auctions), opened from the auction pages' "goSubject"
 * call; its auctions open BidDetailWebActivity.
 */
public class SubjectDetailWebActivity extends MyWebActivity {

    /** From the SUBJECT_ID extra, 0 when missing. */
    private int subjectId;

    @Override
    protected void initData() {
        // A missing extra gives 0, so the page is then loaded with ?id=0.
        subjectId = getIntent().getIntExtra("SUBJECT_ID", 0);
        mWebView.loadUrl(Const.SUBJECT_URL + "?id=" + subjectId);

        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                // No login check here: whatever token is stored, possibly none, is serialized and
                // returned.
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });

        // Replies with the id this screen was opened with.
        mWebView.registerHandler("getSubjectId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                IDEntity entity = new IDEntity();
                entity.setId(subjectId);
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });

        // Empty data gets no reply; a bad id gets "go auaction failed".
        mWebView.registerHandler("goAuaction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    // For example {"id":12} opens auction 12 and replies success; {"id":0} or a
                    // negative id replies failed, and JSON the parser rejects is caught below with
                    // the same reply.
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity != null && idEntity.getId() > 0) {
                        BidDetailWebActivity.into(SubjectDetailWebActivity.this, idEntity.getId());
                        function.onCallBack("go auaction success");
                    } else {
                        function.onCallBack("go auaction failed");
                    }
                } catch (Exception e) {
                    function.onCallBack("go auaction failed");
                }
            }
        });

        // Without a token login is asked for; with one the page gets it, as with getToken.
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String token = MMKVUtils.getLoginToken();
                if (TextUtils.isEmpty(token)) {
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, false));
                } else {
                    GetTokenEntity entity = new GetTokenEntity();
                    entity.setToken(token);
                    function.onCallBack(FastJsonUtils.getBeanToJson(entity));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent event) {
        switch (event.getTag()) {
            // Reloads so the page asks for the new token through getToken.
            case LOGIN_SUCCESS:
            case LOGOUT:
                mWebView.reload();
                break;
            // A paid auction changes the subject's list.
            case PAY_SUCCESS:
                // Sends an empty argument and ignores whatever the page replies.
                mWebView.callHandler("refresh", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The extra key must stay equal to the one read in initData, or the screen opens with id 0.
     */
    public static void into(Context context, int subjectId) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectDetailWebActivity.class);
        intent.putExtra("SUBJECT_ID", subjectId);
        context.startActivity(intent);
    }
}
