/*
 * Covers GoodDetailWebActivity and SupportDetailWebActivity, both web pages opened with a GOOD_ID
 * extra. The first test checks the page's id and token answers, follows the goods through the
 * collection icon, checks on the server that opening the share sheet counts one share, and saves a
 * long-pressed image to the camera folder. The second calls each go* handler of the support page
 * and checks what it starts, what it answers, or that it starts nothing. drawable reads the
 * resource id an ImageView's drawable was created from.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static com.sydavex.kmbfeze.testing.BridgeCalls.popupShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Goods and support detail pages. */
public class GoodDetailWebActivityTest extends AppTestCase {

    @Test
    public void goodsDetailFollowsSharesAndSavesImage() {
        String token = signInNewUser("13718000011");
        GoodDetailWebActivity detail = start(GoodDetailWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDetailWebActivity.class).putExtra(Const.GOOD_ID, 1));
        BridgeWebView web = detail.findViewById(R.id.wv_web_view);
        // The URL is fixed; the id reaches the page through getShopId, which answers {"id":1} even
        // when called with empty data.
        assertEquals(Const.GOOD_DETAIL_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"id\":1}", call(web, "getShopId", ""));
        assertEquals("Bearer " + token, JSON.parseObject(call(web, "getToken", null)).getString("token"));

        ImageView follow = detail.findViewById(R.id.iv_collection);
        // The gray icon marks that the goods/1 details have arrived with no follow yet.
        waitUntil("the goods detail", () -> drawable(follow) == R.mipmap.collection_gray);
        follow.performClick();
        waitUntil("the follow", () -> drawable(follow) == R.mipmap.collection_red);
        // Asked with the user's token, so is_collect reflects this user's follow.
        assertEquals(1, JSON.parseObject(api("goods/1", token)).getIntValue("is_collect"));

        // The share count is read before the sheet opens, so the increase can be measured.
        int shares = JSON.parseObject(api("goods/1", token)).getIntValue("share");
        detail.onRightClick(null);
        waitUntil("the share sheet", () -> popupShowing());
        // Opening the sheet raised the share count by exactly one.
        assertEquals(shares + 1, JSON.parseObject(api("goods/1", token)).getIntValue("share"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Directory.initDirectory(); // as the launcher leaves it once storage is granted
        // The hit-test result makes the long-press listener treat the press as one on this image
        // url.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                server.getUrl() + "uploads/picture.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web); // a long press on the image
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved name is the last path segment of the image url.
        File saved = new File(Directory.SYSTEM_CAMERA_PATH, "picture.png");
        // The toast comes once saving is done, so the file length is checked only after it.
        waitUntil("the saved image", () -> String.valueOf(lastToast()).equals("已保存到 " + saved.getAbsolutePath()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void detailPageCallsOpenTheirScreens() {
        signInNewUser("13718000012");
        SupportDetailWebActivity support = start(SupportDetailWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupportDetailWebActivity.class).putExtra(Const.GOOD_ID, 2));
        BridgeWebView web = support.findViewById(R.id.wv_web_view);
        assertEquals(Const.SUPPORT_DETAIL_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"id\":2}", call(web, "getShopId", null));
        // goSupport starts another SupportDetailWebActivity.
        assertEquals("go support success", call(web, "goSupport", "{\"id\":2}"));
        assertStarted(support, SupportDetailWebActivity.class);
        // goArticle's id becomes ARTICLE_ID 3.
        assertEquals("go article success", call(web, "goArticle", "{\"id\":3}"));
        assertEquals(3, assertStarted(support, ArticleDetailWebActivity.class).getIntExtra("ARTICLE_ID", 0));
        // bad data is answered as failed, empty data not at all, and nothing opens
        assertEquals("go shop failed", call(web, "goShop", "{\"id\":0}"));
        assertEquals("go shop failed", call(web, "goShop", "not json"));
        // An empty string gets no answer at all, so call returns null.
        assertNull(call(web, "goShop", ""));
        // None of the three goShop calls started a screen.
        assertNull(nextStarted(support));
        call(web, "goAddr", null);
        assertStarted(support, AddressWebActivity.class);
        call(web, "goPayment", null);
        assertStarted(support, PaymentWebActivity.class);
        call(web, "goIntegralGain", null);
        assertStarted(support, IntegralGainWebActivity.class);
        // goHome finishes the support screen.
        call(web, "goHome", null);
        assertTrue(support.isFinishing());
    }

    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
