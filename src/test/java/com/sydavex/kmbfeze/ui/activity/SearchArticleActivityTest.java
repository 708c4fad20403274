/*
 * Tests SearchArticleActivity against the server. Keywords are submitted through the editor's
 * search action, and results arrive in pages of fifteen through SmartRefresh load-more. Non-empty
 * keywords are stored on the device and listed in a history section. search and history are small
 * drivers that set the text and read the history adapter; store16 seeds sixteen matching articles.
 * The tests read the activity's fields such as etKeyword and smartRefresh directly.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.entity.SearchHistoryEntity;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keyword search with paging, and the keyword history kept on the device. */
public class SearchArticleActivityTest extends AppTestCase {

    private static void search(SearchArticleActivity activity, String keyword) {
        activity.etKeyword.setText(keyword);
        // IME_ACTION_SEARCH runs the same editor-action listener as the keyboard's search key.
        activity.etKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static List<String> history(SearchArticleActivity activity) {
        List<String> keywords = new ArrayList<>();
        // The adapter is read untyped, so each item is cast to SearchHistoryEntity. The list comes
        // back in display order, newest first.
        for (Object o : ((BaseQuickAdapter<?, ?>) activity.recyclerViewHistory.getAdapter()).getData()) {
            keywords.add(((SearchHistoryEntity) o).getKeyword());
        }
        return keywords;
    }

    /** Sixteen articles by a new account whose titles hold keyword: one full page and one more. */
    private static void store16(String phone, String keyword) {
        String token = register(phone, "secret1");
        // Sixteen is one more than the fifteen-item first page asserted below, so a second page
        // holds exactly one article.
        for (int i = 0; i < 16; i++) {
            api("article/store", token, "class_id", "3", "title", keyword + i, "content", "内容");
        }
    }

    @Test
    public void searchPagesResultsAndKeepsHistory() {
        store16("13900050001", "檐下风铃");
        SearchArticleActivity activity = start(SearchArticleActivity.class, new Intent());
        // With nothing stored yet, the history section starts hidden.
        assertEquals(View.GONE, activity.vSearchHistory.getVisibility());
        search(activity, "");
        assertEquals("请输入搜索关键词", lastToast());

        RecyclerView results = activity.recyclerView;
        search(activity, "檐下风铃");
        // Fifteen items means the first page has arrived.
        waitUntil("page 1", () -> results.getAdapter().getItemCount() == 15);
        assertTrue(activity.smartRefresh.autoLoadMore());
        // The first load-more returns true and brings the sixteenth article.
        waitUntil("page 2", () -> results.getAdapter().getItemCount() == 16);
        activity.smartRefresh.autoLoadMore();
        // The next load-more finds no more articles. The count still rises to 17 because an end
        // footer row is added.
        waitUntil("the end footer", () -> results.getAdapter().getItemCount() == 17);
        // Once the end is reached, autoLoadMore returns false.
        assertFalse(activity.smartRefresh.autoLoadMore());
        ArticleEntity first = (ArticleEntity) ((BaseQuickAdapter<?, ?>) results.getAdapter()).getItem(0);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail is opened with the tapped article's id under ARTICLE_ID.
        assertEquals(first.getId(), nextStarted(activity).getIntExtra("ARTICLE_ID", 0));
        activity.finish();

        // the next visit shows the kept keyword; tapping it searches again
        SearchArticleActivity again = start(SearchArticleActivity.class, new Intent());
        assertEquals(View.VISIBLE, again.vSearchHistory.getVisibility());
        assertEquals(Arrays.asList("檐下风铃"), history(again));
        // Tapping a history row puts its keyword back in the box and searches again from page one.
        again.recyclerViewHistory.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("the results again", () -> again.recyclerView.getAdapter().getItemCount() == 15);
        assertEquals("檐下风铃", again.etKeyword.getText().toString());

        again.etKeyword.setText("");
        again.findViewById(R.id.tv_clear_search_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, again.vSearchHistory.getVisibility());
        assertEquals("", MMKVUtils.getCache("search_keyword_history"));
    }

    @Test
    public void historyKeepsTheTenNewestWithoutRepeats() {
        SearchArticleActivity activity = start(SearchArticleActivity.class, new Intent());
        // Eleven distinct keywords, 0 through 10, are one more than the ten kept, so the oldest,
        // 无此词0, drops out.
        for (int i = 0; i <= 10; i++) {
            search(activity, "无此词" + i);
        }
        // Repeating 无此词5 moves it to the front instead of adding a second entry. The list becomes
        // 5, 10, 9, 8, 7, 6, 4, 3, 2, 1 and stays at ten.
        search(activity, "无此词5");
        // The history is read only after the box is emptied and queued work has run.
        activity.etKeyword.setText("");
        idle();
        assertEquals(Arrays.asList("无此词5", "无此词10", "无此词9", "无此词8", "无此词7", "无此词6", "无此词4",
                "无此词3", "无此词2", "无此词1"), history(activity));
    }

    /** A failed load-more is asked for again; a search from the history after the end loads more again. */
    @Test
    public void failedPageIsLoadedAgainAndHistorySearchLoadsMore() {
        store16("13900050002", "山间溪流");
        SearchArticleActivity activity = start(SearchArticleActivity.class, new Intent());
        BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) activity.recyclerView.getAdapter();
        search(activity, "山间溪流");
        waitUntil("page 1", () -> results.getData().size() == 15);
        String base = EasyHttp.getBaseUrl();
        // Pointing the shared EasyHttp base URL at loopback port 1 makes the next page request
        // fail. The real base is restored right after the failure toast so later requests work.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/api/");
        assertTrue(activity.smartRefresh.autoLoadMore());
        waitUntil("the failure", () -> "搜索文章失败".equals(lastToast()));
        EasyHttp.getInstance().setBaseUrl(base);
        // autoLoadMore still returns true after the failure, and the retry brings the sixteenth
        // item. The failed page was not counted as loaded.
        assertTrue(activity.smartRefresh.autoLoadMore());
        waitUntil("page 2", () -> results.getData().size() == 16);
        activity.smartRefresh.autoLoadMore();
        waitUntil("the end footer", () -> results.getItemCount() == 17);

        // v_clear empties the keyword so the history row can be tapped.
        click(activity, R.id.v_clear);
        activity.recyclerViewHistory.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("page 1 again", () -> results.getItemCount() == 15);
        // A new search from the history resets paging, so load-more works again even though the
        // earlier search had reached its end.
        assertTrue(activity.smartRefresh.autoLoadMore());
        waitUntil("page 2 again", () -> results.getData().size() == 16);
    }
}
