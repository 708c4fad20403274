/*
 * Starts WXEntryActivity with answers built from intent extras. A cancelled sign-in must post only
 * WEIXIN_LOGIN_STOP, while a denied sign-in and a successful share post nothing more. Each answer
 * finishes the activity.
 */
package com.sydavex.kmbfeze.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.testing.Events;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.List;

/** WeChat's answers, as the WeChat stand-in hands them from the starting intent's extras. */
public class WXEntryActivityTest extends AppTestCase {

    private static Intent resp(int type, int errCode) {
        // Type 1 is used as a sign-in answer and type 2 as a share answer, matching WeChat's
        // command types.
        return new Intent().putExtra("wx_resp_type", type).putExtra("wx_resp_errcode", errCode);
    }

    @Test
    public void signInAndShareAnswers() {
        Events events = new Events();
        // The collector is unregistered in finally, so it does not receive later events even when
        // an assertion fails.
        EventBus.getDefault().register(events);
        try {
            // (A granted sign-in sends its code on to WeChat's own server: not exercised here.)
            WXEntryActivity cancel = start(WXEntryActivity.class, resp(1, BaseResp.ErrCode.ERR_USER_CANCEL));
            assertEquals(List.of(EventTag.WEIXIN_LOGIN_STOP), events.tags());
            assertTrue(cancel.isFinishing());

            assertTrue(start(WXEntryActivity.class, resp(1, BaseResp.ErrCode.ERR_AUTH_DENIED)).isFinishing());
            assertTrue(start(WXEntryActivity.class, resp(2, BaseResp.ErrCode.ERR_OK)).isFinishing());
            assertEquals(1, events.posted.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
