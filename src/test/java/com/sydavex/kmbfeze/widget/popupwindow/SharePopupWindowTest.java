/*
 * Checks that the share popup passes the server's share data to each channel. From an article's
 * detail screen, channels 0 and 1 only toast, 2 sends a Weibo message, and 3 and 4 send QQ and
 * Qzone bundles. The article's share count then reaches 5. Last, a home feed row shares its own
 * article to QQ.
 */
package com.sydavex.kmbfeze.widget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.fragment.HomeFragmentTest;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share popup of an article (detail and home) hands the server's share entity to each channel. */
public class SharePopupWindowTest extends AppTestCase {

    /** Opens the popup with the given view and taps the channel at position. */
    private static void share(android.view.View opener, int position) {
        // Idles before and after the tap so pending work finishes and the popup is really shown.
        // The popup must close once a channel is tapped.
        idle();
        opener.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView().findViewById(R.id.v_share_items)).getChildAt(position).performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void eachChannelGetsTheArticlesShareEntity() {
        String token = register("13900170001", "secret1");
        // The article gets one image on the server, which both the Weibo image and the Qzone
        // imageUrl are expected to carry.
        String id = JSON.parseObject(api("article/store", token, "class_id", "2", "title", "分享测试", "content",
                "分享内容", "images", server.getUrl() + "uploads/picture.png")).getString("id");
        // The share link the server is expected to return for this article id.
        String url = server.getUrl() + "web/#/ArticleDetail?id=" + id;
        ArticleDetailWebActivity detail = start(ArticleDetailWebActivity.class, new Intent().putExtra("ARTICLE_ID", Integer.parseInt(id)));
        android.view.View shareButton = detail.findViewById(R.id.iv_share);

        for (int wechat = 0; wechat < 2; wechat++) {
            // The toast count is taken before each tap, so the wait only ends on a new toast and
            // not on one left from the previous channel.
            int toasts = ShadowToast.shownToastCount();
            share(shareButton, wechat);
            waitUntil("the answer", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("请确认已安装微信", lastToast());
        }
        share(shareButton, 2);
        // The wait also checks actionUrl, so a message from an earlier share cannot satisfy it.
        waitUntil("the Weibo share", () -> WBAPIFactory.getLastMessage() != null && url.equals(WBAPIFactory.getLastMessage().mediaObject.actionUrl));
        WeiboMultiMessage weibo = WBAPIFactory.getLastMessage();
        assertEquals("分享测试", weibo.mediaObject.title);
        assertEquals("分享内容", weibo.mediaObject.description);
        assertNotNull(weibo.imageObject);

        share(shareButton, 3);
        waitUntil("the QQ share", () -> Tencent.getLastShareParams() != null && url.equals(Tencent.getLastShareParams().getString("targetUrl")));
        assertEquals("分享测试", Tencent.getLastShareParams().getString("title"));
        assertEquals("分享内容", Tencent.getLastShareParams().getString("summary"));
        share(shareButton, 4);
        // Qzone is told apart from the QQ share just before by the imageUrl key, which the QQ
        // bundle is not expected to hold.
        waitUntil("the Qzone share", () -> Tencent.getLastShareParams().containsKey("imageUrl"));
        Bundle qzone = Tencent.getLastShareParams();
        assertEquals(url, qzone.getString("targetUrl"));
        assertEquals(server.getUrl() + "uploads/picture.png", qzone.getStringArrayList("imageUrl").get(0));
        // All five taps count as shares, including the two WeChat ones that only toasted.
        assertEquals(5, JSON.parseObject(api("article/show", null, "id", id)).getIntValue("share"));

        // from a row of the home feed
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView hot = HomeFragmentTest.list(HomeFragmentTest.openHome(main), 0);
        ArticleEntity first = (ArticleEntity) ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getItem(0);
        share(hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_share_count), 3);
        // The title is compared with the row's own item, which proves the row shares its article
        // and not the one from the detail screen.
        waitUntil("the QQ share of the row", () -> first.getTitle().equals(Tencent.getLastShareParams().getString("title")));
        assertTrue(Tencent.getLastShareParams().getString("targetUrl").endsWith("id=" + first.getId()));
    }
}
