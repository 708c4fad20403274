/*
 * Drives the user's list pages through their bridge handlers. TARGETS maps each go* handler to the
 * screen it must start and the extra that carries the id. The loop feeds every handler a fresh id,
 * so each started intent can be matched to the one call that caused it. Last, an article is
 * created on the server, and goPublish on MyArticleWebActivity must start the edit flow with that
 * article's details.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;

import java.util.Map;

public class UserListWebActivitiesTest extends AppTestCase {

    /**
     * Keys are handler names as the pages call them. Element 0 is the screen to start and element
     * 1 is the int extra name. Map.of makes it immutable.
     */
    private static final Map<String, Object[]> TARGETS = Map.of(
            "goArticle", new Object[]{ArticleDetailWebActivity.class, "ARTICLE_ID"},
            "goAuaction", new Object[]{BidDetailWebActivity.class, "BID_ID"},
            "goSupport", new Object[]{SupportDetailWebActivity.class, "GOOD_ID"},
            "goShop", new Object[]{GoodDetailWebActivity.class, "GOOD_ID"});

    /** Each list page loads its page, hands it the token, and each go* call opens its screen with the
     *  page's id; goPublish loads the article and opens it for editing. */
    @Test
    @SuppressWarnings("unchecked")
    public void listPagesOpenWhatThePageAsksFor() {
        String token = signInNewUser("13700000251");
        // Each row holds the screen class, its expected URL, and then the handlers that page
        // supports, so rows differ in length.
        Object[][] screens = {
                {MyArticleWebActivity.class, Const.MY_ARTICLE_URL, "goArticle"},
                {MyCommentWebActivity.class, Const.MY_COMMENT_URL, "goArticle"},
                {MyCollectionWebActivity.class, Const.MY_COLLECTION_URL, "goArticle", "goAuaction", "goSupport", "goShop"},
                {MyLikeWebActivity.class, Const.MY_LIKE_URL, "goArticle"},
                {MyFollowWebActivity.class, Const.MY_FOLLOW_URL, "goShop", "goSupport"},
                {MyMessageWebActivity.class, Const.MESSAGE_URL, "goArticle", "goShop", "goSupport", "goAuaction"}};
        // id rises once per call across all rows, so no two calls share one. MyArticle gets 1,
        // MyComment 2, MyCollection 3 to 6, MyLike 7, MyFollow 8 and 9, MyMessage 10 to 13.
        int id = 1;
        for (Object[] screen : screens) {
            Activity activity = start((Class<? extends Activity>) screen[0], new Intent());
            BridgeWebView web = activity.findViewById(R.id.wv_web_view);
            assertEquals(screen[1], shadowOf(web).getLastLoadedUrl());
            assertTrue(call(web, "getToken", null).contains(token));
            for (int i = 2; i < screen.length; i++, id++) {
                call(web, (String) screen[i], "{\"id\":" + id + "}");
                Object[] target = TARGETS.get(screen[i]);
                Intent next = nextStarted(activity);
                // The failure message names the screen and handler, since the same handler appears
                // on several pages.
                assertEquals(screen[0] + " " + screen[i], ((Class<?>) target[0]).getName(), next.getComponent().getClassName());
                assertEquals(id, next.getIntExtra((String) target[1], 0));
            }
        }

        // The article's id is read from the store answer, so goPublish receives a real server id.
        int own = JSON.parseObject(api("article/store", token, "title", "要修改的帖子", "class_id", "2")).getIntValue("id");
        MyArticleWebActivity mine = start(MyArticleWebActivity.class, new Intent());
        call(mine.findViewById(R.id.wv_web_view), "goPublish", "{\"id\":" + own + "}");
        // The edit screen is not started at once, so the test polls without consuming the intent.
        waitUntil("the edit screen", () -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent edit = nextStarted(mine);
        assertEquals(PostArticleSelectClassActivity.class.getName(), edit.getComponent().getClassName());
        // The article travels as a serialized ArticleDetailEntity under ARTICLE_DETAIL_BO, with
        // the title it was created with.
        assertEquals("要修改的帖子", ((ArticleDetailEntity) edit.getSerializableExtra("ARTICLE_DETAIL_BO")).getTitle());
    }
}
