/*
 * Tests ClassifiedArticleActivity, the article list of one class, opened from the fourth item of
 * the home class row. openClass5 tops class 5 up to at least 16 articles through the server, so a
 * first page of 15 leaves a second page to load. The tests then page through the list, like an
 * article on its detail screen, switch class from the title menu, and force both a failed
 * load-more and a bad answer by changing the HTTP client's base URL before restoring it.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.fragment.HomeFragmentTest;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A class's articles, opened from the home class row, paged; a like on the detail reaches the list. */
public class ClassifiedArticleActivityTest extends AppTestCase {

    /**
     * The list's adapter, cast so its data and items can be read.
     */
    private static BaseQuickAdapter<?, ?> adapter(ClassifiedArticleActivity activity) {
        return (BaseQuickAdapter<?, ?>) activity.recyclerView.getAdapter();
    }

    /** The class screen of class 5 (at least 16 articles), opened from the home class row. */
    private static ClassifiedArticleActivity openClass5(String phone) {
        String token = signInNewUser(phone);
        // per_page 1 keeps the answer small, since only its total is read.
        int total = JSON.parseObject(api("article/search", null, "class_id", "5", "per_page", "1")).getIntValue("total");
        // Stores articles until the total reaches 16: with 10 already present six are added, and
        // with 16 or more none are.
        for (; total < 16; total++) {
            api("article/store", token, "class_id", "5", "title", "闲置物品" + total, "content", "九成新");
        }
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView row = HomeFragmentTest.openHome(main).getView().findViewById(R.id.recycler_function);
        // The row has four classes; position 3 opens class 5, whose title is "二手闲置".
        waitUntil("the class row", () -> row.getAdapter() != null && row.getAdapter().getItemCount() == 4);
        row.findViewHolderForAdapterPosition(3).itemView.performClick();
        return start(ClassifiedArticleActivity.class, nextStarted(main));
    }

    @Test
    public void classArticlesPagedSwitchedAndRefreshedAfterALike() {
        ClassifiedArticleActivity activity = openClass5("13900040001");
        int all = JSON.parseObject(api("article/search", null, "class_id", "5", "per_page", "1")).getIntValue("total");
        assertEquals("二手闲置", activity.tvTitleClass.getText().toString());

        // The first page holds 15 articles.
        waitUntil("page 1", () -> adapter(activity).getItemCount() == 15);
        assertTrue(activity.smartRefresh.autoLoadMore());
        // The second page brings the list to min(all, 30): 16 for 16 articles, and 30 for 40.
        waitUntil("page 2", () -> adapter(activity).getItemCount() == Math.min(all, 30));
        // Every loaded article belongs to class 5.
        for (Object o : adapter(activity).getData()) {
            assertEquals(5, ((ArticleEntity) o).getClassX().getId());
        }

        // a like on the detail screen: going back refreshes that article in the list
        ArticleEntity first = (ArticleEntity) adapter(activity).getItem(0);
        // Clicking item 0 opens its detail screen.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticleDetailWebActivity detail = start(ArticleDetailWebActivity.class, nextStarted(activity));
        waitUntil("the detail", () -> {
            // Each poll advances the main looper by two seconds, so delayed work on the detail
            // screen can run before vContent turns visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return detail.vContent.getVisibility() == View.VISIBLE;
        });
        detail.ivLike.performClick();
        waitUntil("the like", () -> detail.tvLikeCount.getVisibility() == View.VISIBLE);
        // Leaving the detail updates the same entity object held in the list, so the test reads
        // first rather than fetching again.
        detail.onLeftClick(null);
        waitUntil("the refreshed article", () -> first.getIs_like() == 1 && first.getLike() >= 1);

        // another class from the title's menu
        activity.tvTitleClass.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Menu item 0 is class 2, titled "新闻资讯".
        menu.getListView().performItemClick(null, 0, 0);
        waitUntil("class 2", () -> adapter(activity).getItemCount() > 0
                && ((ArticleEntity) adapter(activity).getItem(0)).getClassX().getId() == 2);
        assertEquals("新闻资讯", activity.tvTitleClass.getText().toString());
    }

    /** A failed load-more is asked for again; an answer that is no list ends the refresh with the empty view. */
    @Test
    public void aFailedPageIsLoadedAgainAndABadAnswerEndsTheRefresh() {
        ClassifiedArticleActivity activity = openClass5("13900040002");
        waitUntil("page 1", () -> adapter(activity).getData().size() == 15);
        String base = EasyHttp.getBaseUrl();
        // With the unreachable base URL, the load-more fails with the list-failure toast.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/api/");
        assertTrue(activity.smartRefresh.autoLoadMore());
        waitUntil("the failure", () -> "获取文章列表失败".equals(lastToast()));
        EasyHttp.getInstance().setBaseUrl(base);
        // Asked again after the restore, the second page arrives; the test expects 16 in all, the
        // first page's 15 plus one more.
        assertTrue(activity.smartRefresh.autoLoadMore());
        waitUntil("page 2", () -> adapter(activity).getData().size() == 16);

        // Under the server's web/ path the answer is not an article list, so the refresh ends with
        // vEmpty shown.
        EasyHttp.getInstance().setBaseUrl(server.getUrl() + "web/");
        assertTrue(activity.smartRefresh.autoRefresh());
        waitUntil("the empty view", () -> activity.vEmpty.getVisibility() == View.VISIBLE);
        EasyHttp.getInstance().setBaseUrl(base);
        // A refresh after the restore loads the first 15 articles again.
        assertTrue(activity.smartRefresh.autoRefresh());
        waitUntil("page 1 again", () -> adapter(activity).getData().size() == 15);
    }
}
