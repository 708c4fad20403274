/*
 * Tests the home tab with data from the server. It covers the notice flipper, banner and class
 * grid, the screens their taps start and the extras they pass, and like and collect toggling both
 * on screen and on the server. It also checks that a recycled row drops its avatar, and how the
 * refresh layout pages the hot and newest lists. openHome and list are shared helpers that
 * SharePopupWindowTest also uses to reach the hot feed.
 */
package com.sydavex.kmbfeze.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.ClassifiedArticleActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.NoticeWebActivity;
import com.sydavex.kmbfeze.ui.activity.WelcomeActivity;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;

/** The home feed, its taps, like / collect, and which list a refresh or load-more acts on. */
public class HomeFragmentTest extends AppTestCase {

    /** The home tab of main, once its hot list has arrived. */
    public static HomeFragment openHome(MainActivity main) {
        // Searches the attached fragments and waits until page 0 has at least one row, so callers
        // can read items at once. If no HomeFragment is attached, the test fails with an
        // AssertionError instead of returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                HomeFragment home = (HomeFragment) f;
                waitUntil("the hot list", () -> list(home, 0).getAdapter().getItemCount() > 0);
                return home;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Page 0 is the hot list, page 1 the newest. */
    public static RecyclerView list(HomeFragment home, int page) {
        return home.viewpager.getChildAt(page).findViewById(R.id.recycler_view);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws a NullPointerException for off-screen rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int resOf(Drawable d) {
        // Robolectric records the resource id a drawable was created from. Icons are compared by
        // that id, because drawable objects from separate loads are not equal.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void feedFromServerAndWhereItsTapsGo() {
        MainActivity main = start(MainActivity.class, new Intent());
        HomeFragment home = openHome(main);
        // The notice, banner and class grid load separately from the hot list, so a second wait is
        // needed.
        waitUntil("notice, banner and classes", () -> home.filpper.getChildCount() > 0
                && home.recyclerFunction.getAdapter().getItemCount() > 0);
        assertEquals("社区公告：本周六举行便民服务活动", ((TextView) home.filpper.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, home.bannerTop.getVisibility());
        assertEquals(4, home.recyclerFunction.getAdapter().getItemCount());

        home.filpper.getChildAt(0).performClick();
        Intent next = nextStarted(main);
        assertEquals(NoticeWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("NOTICE_ID", 0));
        // the first banner is of type 2 (article) with target 1
        ViewGroup bannerPager = (ViewGroup) home.bannerTop.getChildAt(0);
        bannerPager.getChildAt(0).findViewById(R.id.banner_image).performClick();
        next = nextStarted(main);
        assertEquals(ArticleDetailWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ARTICLE_ID", 0));

        home.recyclerFunction.findViewHolderForAdapterPosition(1).itemView.performClick();
        next = nextStarted(main);
        assertEquals(ClassifiedArticleActivity.class.getName(), next.getComponent().getClassName());
        // The class grid passes the tapped adapter position as POSITION, so tapping row 1 must
        // give 1. The -1 default tells a missing extra apart from position 0.
        assertEquals(1, next.getIntExtra("POSITION", -1));

        RecyclerView hot = list(home, 0);
        ArticleEntity first = (ArticleEntity) ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getItem(0);
        row(hot, 0).performClick();
        assertEquals(first.getId(), nextStarted(main).getIntExtra("ARTICLE_ID", 0));

        // not logged in: like and collect go to the welcome screen and send nothing
        row(hot, 0).findViewById(R.id.tv_like_count).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        row(hot, 0).findViewById(R.id.iv_collection).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void likeAndCollectToggleCountAndIcon() {
        // A signed-in user is needed so that like and collect reach the server instead of opening
        // the welcome screen.
        String token = signInNewUser("13900030001");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView hot = list(openHome(main), 0);
        ArticleEntity item = (ArticleEntity) ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getItem(0);
        // likes is the count before the tap: the row text must become likes + 1, then likes again
        // after the second tap.
        int likes = item.getLike();

        row(hot, 0).findViewById(R.id.tv_like_count).performClick();
        // The wait looks up the row again on each check, because the holder at position 0 can
        // change when the list rebinds. article/show is then queried with the same token to
        // confirm that is_like and the count were stored, not only drawn.
        waitUntil("the like", () -> ((TextView) row(hot, 0).findViewById(R.id.tv_like_count)).getText().toString().equals(String.valueOf(likes + 1)));
        TextView like = row(hot, 0).findViewById(R.id.tv_like_count);
        assertEquals(R.mipmap.do_like_red, resOf(like.getCompoundDrawables()[0]));
        JSONObject shown = JSON.parseObject(api("article/show", token, "id", String.valueOf(item.getId())));
        assertEquals(1, shown.getIntValue("is_like"));
        assertEquals(likes + 1, shown.getIntValue("like"));

        like.performClick();
        waitUntil("the undo", () -> ((TextView) row(hot, 0).findViewById(R.id.tv_like_count)).getText().toString().equals(String.valueOf(likes)));
        assertEquals(R.mipmap.do_like, resOf(((TextView) row(hot, 0).findViewById(R.id.tv_like_count)).getCompoundDrawables()[0]));

        row(hot, 0).findViewById(R.id.iv_collection).performClick();
        waitUntil("the collect", () -> resOf(((ImageView) row(hot, 0).findViewById(R.id.iv_collection)).getDrawable()) == R.mipmap.collection_red);
        assertEquals(1, JSON.parseObject(api("article/show", token, "id", String.valueOf(item.getId()))).getIntValue("is_collect"));
        row(hot, 0).findViewById(R.id.iv_collection).performClick();
        waitUntil("the undo", () -> resOf(((ImageView) row(hot, 0).findViewById(R.id.iv_collection)).getDrawable()) == R.mipmap.collection_gray);
    }

    /** A row recycled for an author without an avatar shows none, not the last author's. */
    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowKeepsNoOldAvatar() {
        // Signs in to the editor account by password; its articles carry an avatar. The editor
        // then stores one article, and a fresh account without an avatar stores a newer one.
        String editor = JSON.parseObject(api("auth/login", null, "login_third_party", "mobile",
                "mobile_phone", "13800000000", "password", "123456")).getString("token");
        api("article/store", editor, "class_id", "3", "title", "小编的新帖");
        api("article/store", register("13900030003", "secret1"), "class_id", "3", "title", "无头像作者的新帖");
        HomeFragment home = openHome(start(MainActivity.class, new Intent()));
        home.viewpager.setCurrentItem(1);
        RecyclerView newest = list(home, 1);
        // The newest list is ordered newest first, so the avatar-less post must be item 0 and the
        // editor's post item 1 before the row is used.
        waitUntil("the newest list", () -> newest.getAdapter().getItemCount() > 1
                && "无头像作者的新帖".equals(((ArticleEntity) ((BaseQuickAdapter<?, ?>) newest.getAdapter()).getItem(0)).getTitle()));
        RecyclerView.ViewHolder editorRow = newest.findViewHolderForAdapterPosition(1);
        ImageView avatar = editorRow.itemView.findViewById(R.id.civ_avatar);
        // The editor's avatar must have finished loading into row 1 first, otherwise a null
        // drawable after rebinding would prove nothing.
        waitUntil("the editor's avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);

        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) newest.getAdapter()).onBindViewHolder(editorRow, 0);
        // Rebinding the editor's holder to position 0 imitates recycling: the row must drop the
        // loaded bitmap because the new author has no avatar.
        assertNull(avatar.getDrawable());
    }

    /** Tops the feed up to 17 articles at least (more than one page), by a new account; returns how many it holds. */
    private static int atLeast17Articles(String phone) {
        // Reads the current total from a one-item page of article/hot, then stores articles until
        // there are 17. With 15 per page, 17 needs two pages. Example: a total of 3 stores 14
        // articles titled 分页帖子3 to 分页帖子16 and returns 17. A total of 17 or more stores nothing and
        // returns that total.
        String token = register(phone, "secret1");
        int total = JSON.parseObject(api("article/hot", null, "per_page", "1")).getIntValue("total");
        for (; total < 17; total++) {
            api("article/store", token, "class_id", "3", "title", "分页帖子" + total, "content", "内容");
        }
        return total;
    }

    @Test
    public void refreshAndLoadMoreActOnTheSelectedTabsList() {
        int all = atLeast17Articles("13900030002");
        MainActivity main = start(MainActivity.class, new Intent());
        HomeFragment home = openHome(main);
        RecyclerView hot = list(home, 0), newest = list(home, 1);
        // The first page holds 15 rows, which fixes the page size used in the arithmetic below.
        assertEquals(15, hot.getAdapter().getItemCount());

        assertTrue(home.smartRefresh.autoLoadMore());
        waitUntil("page 2 of hot", () -> hot.getAdapter().getItemCount() == Math.min(all, 30));
        // Loads further pages while (page - 1) * 15 is below all, each adding up to 15 rows.
        // Example: with all = 40, page 3 brings the list to 40 rows and the loop stops at page 4,
        // since 45 is not below 40. With all = 17, the loop does not run at all.
        for (int page = 3; (page - 1) * 15 < all; page++) {
            home.smartRefresh.autoLoadMore();
            int size = Math.min(all, page * 15);
            waitUntil("page " + page, () -> hot.getAdapter().getItemCount() == size);
        }
        // an empty page ends the list: footer row, no more load-more
        home.smartRefresh.autoLoadMore();
        waitUntil("the end footer", () -> hot.getAdapter().getItemCount() == all + 1);
        assertFalse(home.smartRefresh.autoLoadMore());

        // the newest tab: selecting it refreshes its own list and load-more works again there
        home.viewpager.setCurrentItem(1);
        waitUntil("the newest list", () -> newest.getAdapter().getItemCount() == 15);
        assertTrue(home.smartRefresh.autoLoadMore());
        waitUntil("page 2 of newest", () -> newest.getAdapter().getItemCount() == Math.min(all, 30));
        // The hot list must still be all + 1: a load-more on the newest tab may not touch it.
        assertEquals(all + 1, hot.getAdapter().getItemCount());

        home.smartRefresh.autoRefresh();
        waitUntil("newest back to page 1", () -> newest.getAdapter().getItemCount() == 15);
        assertEquals(all + 1, hot.getAdapter().getItemCount());
    }

    /** A failed load-more of the hot list is asked for again: the next pull brings that page. */
    @Test
    public void aFailedLoadMoreLoadsThatPageAgain() {
        atLeast17Articles("13900030004");
        // page2First is the id that row 15 of the hot list must hold once page 2 arrives. It is
        // read with the same page size of 15.
        int page2First = JSON.parseObject(api("article/hot", null, "page", "2", "per_page", "15"))
                .getJSONArray("data").getJSONObject(0).getIntValue("id");
        HomeFragment home = openHome(start(MainActivity.class, new Intent()));
        BaseQuickAdapter<?, ?> hot = (BaseQuickAdapter<?, ?>) list(home, 0).getAdapter();
        // the load-more footer, added last to the refresh layout, shows while a load-more runs
        View footer = home.smartRefresh.getChildAt(home.smartRefresh.getChildCount() - 1);
        String base = EasyHttp.getBaseUrl();
        // Pointing the HTTP client at port 1 on localhost makes the load-more fail to connect. The
        // base URL is restored before the retry.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/api/");
        assertTrue(home.smartRefresh.autoLoadMore());
        waitUntil("the failure", () -> footer.getVisibility() == View.GONE);
        EasyHttp.getInstance().setBaseUrl(base);
        assertTrue(home.smartRefresh.autoLoadMore());
        waitUntil("page 2", () -> hot.getData().size() > 15);
        // Index 15 is the first item of page 2. If the failed page had been counted as loaded, the
        // retry would fetch page 3 and this id would differ.
        assertEquals(page2First, ((ArticleEntity) hot.getItem(15)).getId());
    }
}
