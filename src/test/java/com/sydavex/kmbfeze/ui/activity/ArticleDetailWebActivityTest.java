/*
 * Drives the article detail screen against the test server. newArticle creates an article with one
 * comment under a freshly registered author, and each test signs in a second user and opens that
 * article's detail from MainActivity. The first test calls the page's bridge handlers, watches the
 * comment title and the like and collect icons update, opens the comment screen and saves a
 * long-pressed picture. The second points the HTTP client at an address that cannot be reached so
 * the details fail, restores it, and then checks through article/show that like and collect
 * changed nothing on the server.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The article detail page, its bridge calls, like / collect, comments and the image download. */
public class ArticleDetailWebActivityTest extends AppTestCase {

    /** A fresh article by another user, with one comment, as the detail screen opened from main shows it. */
    static int newArticle(String phone) {
        // The author is registered under its own phone, apart from the user each test signs in, so
        // the article belongs to someone other than the viewer.
        String author = register(phone, "secret1");
        // The article goes into class 2 with one image on the test server's uploads path; its id
        // is the "id" field of the store answer.
        int id = JSON.parseObject(api("article/store", author, "class_id", "2", "title", "详情测试", "content",
                "详情内容", "images", server.getUrl() + "uploads/picture.png")).getIntValue("id");
        // This single comment is what makes the detail title read "评论（1）" and the comment list
        // hold one item.
        api("article/comment", author, "article_id", String.valueOf(id), "content", "沙发");
        return id;
    }

    @Test
    public void detailPageBridgeLikeCollectCommentsAndDownload() {
        int id = newArticle("13900060001");
        String token = signInNewUser("13900060002");
        // The detail is opened through ArticleDetailWebActivity.into from main, and the started
        // intent is then launched, so the screen gets the same extras the app would send.
        MainActivity main = start(MainActivity.class, new Intent());
        ArticleDetailWebActivity.into(main, id);
        ArticleDetailWebActivity detail = start(ArticleDetailWebActivity.class, nextStarted(main));
        com.sydavex.kmbfeze.jsbridge.BridgeWebView web = detail.mWebView;
        // The page URL is the fixed ARTICLE_DETAIL_URL; the page learns the article id through
        // getArticleId instead.
        assertEquals(Const.ARTICLE_DETAIL_URL, shadowOf(web).getLastLoadedUrl());

        // getToken's answer carries the signed-in viewer's token.
        assertTrue(call(web, "getToken", null).contains(token));
        assertTrue(call(web, "getArticleId", null).contains("\"id\":" + id));
        // goArticle with id 2 starts another detail screen whose ARTICLE_ID extra is 2, as the
        // next line checks.
        assertTrue(call(web, "goArticle", "{\"id\":2}").contains("go article success"));
        assertEquals(2, nextStarted(detail).getIntExtra("ARTICLE_ID", 0));
        // goWeb hands its data on unchanged as the "url" extra.
        call(web, "goWeb", "http://example.com/a");
        assertEquals("http://example.com/a", nextStarted(detail).getStringExtra("url"));
        // The WelcomeActivity start from goLogin is recorded on main rather than on the detail
        // screen.
        call(web, "goLogin", null);
        assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // article/show: comments and their count; no likes yet
        TextView title = detail.findViewById(R.id.tv_comment_tile);
        // The details arrive asynchronously, so the test polls until the title shows one comment.
        waitUntil("the details", () -> title.getText().toString().equals("评论（1）"));
        // The first child of recyclerViewComment is itself a RecyclerView, and its adapter holds
        // the single comment.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) detail.recyclerViewComment.getChildAt(0)).getAdapter().getItemCount());
        // The like count stays INVISIBLE while no one has liked the article.
        assertEquals(View.INVISIBLE, detail.tvLikeCount.getVisibility());

        // A like makes the count visible with "1" and swaps the icon to do_like_red.
        detail.ivLike.performClick();
        waitUntil("the like", () -> detail.tvLikeCount.getVisibility() == View.VISIBLE);
        assertEquals("1", detail.tvLikeCount.getText().toString());
        assertEquals(R.mipmap.do_like_red, shadowOf(detail.ivLike.getDrawable()).getCreatedFromResId());
        detail.ivCollection.performClick();
        waitUntil("the collect", () -> shadowOf(detail.ivCollection.getDrawable()).getCreatedFromResId() == R.mipmap.collection_red);
        // The server is asked with the viewer's token, so is_like and is_collect describe this
        // viewer.
        String shown = api("article/show", token, "id", String.valueOf(id));
        assertEquals(1, JSON.parseObject(shown).getIntValue("is_like"));
        assertEquals(1, JSON.parseObject(shown).getIntValue("is_collect"));

        // tv_comment opens PostArticleCommentActivity carrying the same ARTICLE_ID.
        detail.findViewById(R.id.tv_comment).performClick();
        Intent comment = nextStarted(detail);
        assertEquals(PostArticleCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(id, comment.getIntExtra("ARTICLE_ID", 0));

        // a long press on a picture offers to save it to the camera folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is granted before Directory.initDirectory, and the directory is set up before
        // SYSTEM_CAMERA_PATH is used below.
        Directory.initDirectory();
        // The hit-test result tells the long-press listener that the press landed on an image at
        // this url.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                server.getUrl() + "uploads/picture.png"));
        // (WebView.performLongClick goes to the browser engine, absent here: the press reaches the listener)
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        // Idling lets the save dialog appear before its positive button is pressed.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file name is the last path segment of the image url.
        File saved = new File(Directory.SYSTEM_CAMERA_PATH, "picture.png");
        waitUntil("the saved picture", () -> saved.length() > 0);
        // The toast names the saved file's absolute path.
        waitUntil("the toast", () -> ("已保存到 " + saved.getAbsolutePath()).equals(lastToast()));
    }

    /** Before the details have arrived (here their request failed), like and collect send nothing. */
    @Test
    public void likeAndCollectWithoutDetailsDoNothing() {
        int id = newArticle("13900060003");
        String token = signInNewUser("13900060004");
        MainActivity main = start(MainActivity.class, new Intent());
        ArticleDetailWebActivity.into(main, id);
        // The real base URL is kept so it can be restored once the failure has happened.
        String base = EasyHttp.getBaseUrl();
        // Nothing listens on port 1 of the loopback address, so the details request made on start
        // fails.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/api/");
        ArticleDetailWebActivity detail = start(ArticleDetailWebActivity.class, nextStarted(main));
        waitUntil("the failed details", () -> "获取文章详情失败".equals(lastToast()));
        // Restored so that any like or collect request, and the api check below, reach the server.
        EasyHttp.getInstance().setBaseUrl(base);

        // Like and collect are clicked while no details have been loaded.
        click(detail, R.id.iv_like);
        click(detail, R.id.iv_collection);
        // waitUntil serves here as a one-second wait, giving any request sent by the clicks time
        // to be answered before the server is asked.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("any answer", () -> System.currentTimeMillis() > end);
        String shown = api("article/show", token, "id", String.valueOf(id));
        // Both flags still at 0 show that neither click reached the server.
        assertEquals(0, JSON.parseObject(shown).getIntValue("is_like"));
        assertEquals(0, JSON.parseObject(shown).getIntValue("is_collect"));
    }
}
