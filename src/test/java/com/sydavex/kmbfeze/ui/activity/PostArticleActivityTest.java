/*
 * Drives the article flow through its screens: class selection, the writing screen, the keyword
 * and video screens started for a result, and posting to the test server, then reopening the same
 * article for editing. Helpers start each next screen from the intent the one before it started
 * and hand results back by hand, and the posted article is read back through article/search to
 * check what the server saved. A second test makes the image compressor fail and checks that the
 * loading dialog ends with the upload failure toast.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Pick a class, write, add keywords and a video with an uploaded cover, post; then edit it. */
public class PostArticleActivityTest extends AppTestCase {

    /** Picks the class at position and goes on to the writing screen. */
    private static PostArticleActivity pickClass(Intent open, int position) {
        PostArticleSelectClassActivity select = start(PostArticleSelectClassActivity.class, open);
        // The class list loads asynchronously; five classes must be there before any item can be
        // clicked.
        waitUntil("the classes", () -> select.recyclerView.getAdapter().getItemCount() == 5);
        select.findViewById(R.id.tv_next).performClick();
        // Pressing next with nothing selected is refused with a toast and starts nothing.
        assertEquals("请选择文章分类", lastToast());
        idle(); // ButterKnife takes one click per frame
        // Position indexes the adapter; in the tests below, position 1 is saved as class id 3 and
        // position 0 as class id 2.
        select.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        select.findViewById(R.id.tv_next).performClick();
        return start(PostArticleActivity.class, nextStarted(select));
    }

    /** Runs the screen a click started for a result, and hands its result back. */
    private static <T extends Activity> void forResult(Activity caller, Class<T> cls, java.util.function.Consumer<T> use) {
        // The request intent is kept so the result can be delivered against it to the caller.
        Intent request = nextStarted(caller);
        T screen = start(cls, request);
        use.accept(screen);
        // Idling lets the screen set its result and finish before that result is read.
        idle();
        // The screen's result code and intent are copied into the caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** A small PNG in the app's cache, as the picker would hand it over. */
    private static File coverPicture(Activity activity) throws Exception {
        File picture = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap saved as PNG at full quality gives the picker a real image file to
            // compress and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Picks picture as the video's cover in the system picker and waits for the loading to end. */
    private static void pickCover(PostArticleAddVideoActivity v, File picture, String what) {
        v.findViewById(R.id.iv_add_cover).performClick();
        Intent pick = nextStarted(v);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getPath());
        // The picker answers with an EXTRA_SELECTED_PHOTOS list holding one path.
        shadowOf(v).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", photos));
        // The loading dialog shown for compression and upload is taken right after the result; its
        // closing marks the end, whether the upload succeeded or failed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(what, () -> !loading.isShowing());
    }

    private static JSONObject found(String keyword) {
        // Returns the first search hit; the search is made with no token.
        return JSON.parseObject(api("article/search", null, "keywords", keyword)).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void postWithKeywordsAndVideoThenEdit() throws Exception {
        String token = signInNewUser("13900080001");
        PostArticleActivity post = pickClass(new Intent(), 1);
        assertTrue(post.tvClassName.getText().toString().contains("生活服务"));
        post.etTitle.setText("旧书义卖");
        post.etContent.setText("周日下午在社区图书角");

        post.tvKeywords.performClick();
        forResult(post, PostArticleAddKeywordActivity.class, k -> {
            ((EditText) k.findViewById(R.id.et_keyword)).setText("义卖 图书，义卖");
            k.findViewById(R.id.tv_post).performClick();
        });
        assertEquals("关键词：义卖,图书", post.tvKeywords.getText().toString());

        post.tvVideo.performClick();
        File picture = coverPicture(post);
        forResult(post, PostArticleAddVideoActivity.class, v -> {
            ((EditText) v.findViewById(R.id.et_video_link)).setText("https://v.example.com/1.mp4");
            pickCover(v, picture, "the cover upload");
            v.findViewById(R.id.tv_add).performClick();
        });
        assertEquals("视频：https://v.example.com/1.mp4", post.tvVideo.getText().toString());

        ((android.view.ViewGroup) post.tbPostArticleTitle).getChildAt(2).performClick();
        waitUntil("the post", post::isFinishing);
        assertEquals("发布成功", lastToast());
        JSONObject article = found("旧书义卖");
        assertEquals(3, article.getJSONObject("class").getIntValue("id"));
        assertEquals("义卖,图书", article.getString("keywords"));
        assertEquals("https://v.example.com/1.mp4", article.getString("video"));
        // The uploaded cover is stored as a jpg under uploads, with an article- prefix and a
        // number, even though a PNG was picked.
        assertTrue(article.getString("video_cover").matches(".*/uploads/article-\\d+\\.jpg"));

        // editing it (as the user's article list opens it): the fields come filled in, article/update saves
        ArticleDetailEntity detail = FastJsonUtils.getJsonToBean(api("article/show", token, "id", article.getString("id")), ArticleDetailEntity.class);
        // into starts the class screen with the article's detail, which fills in the writing
        // screen that follows.
        PostArticleSelectClassActivity.into(post, detail);
        PostArticleActivity edit = pickClass(nextStarted(post), 0);
        assertEquals("旧书义卖", edit.etTitle.getText().toString());
        assertEquals("关键词：义卖,图书", edit.tvKeywords.getText().toString());
        edit.etTitle.setText("旧书义卖（改期）");
        edit.tvVideo.performClick();
        // The video screen is confirmed without a new cover, so the saved cover must be unchanged
        // after the update.
        forResult(edit, PostArticleAddVideoActivity.class, v -> v.findViewById(R.id.tv_add).performClick());
        ((android.view.ViewGroup) edit.tbPostArticleTitle).getChildAt(2).performClick();
        waitUntil("the update", edit::isFinishing);
        assertEquals("修改成功", lastToast());
        JSONObject updated = found("改期");
        // The same id shows the update changed the existing article instead of adding one.
        assertEquals(article.getIntValue("id"), updated.getIntValue("id"));
        assertEquals(2, updated.getJSONObject("class").getIntValue("id"));
        assertEquals(article.getString("video_cover"), updated.getString("video_cover"));
    }

    /** A cover the compressor cannot write (its cache folder is taken by a file) ends the loading with
     *  the upload failure. */
    @Test
    public void coverCompressionFailureEndsLoading() throws Exception {
        PostArticleAddVideoActivity v = start(PostArticleAddVideoActivity.class, new Intent());
        File picture = coverPicture(v);
        // createNewFile returning true shows the name was free, so it is this plain file, and not
        // an old folder, that takes the compressor's place.
        assertTrue(new File(v.getCacheDir(), "luban").createNewFile());
        pickCover(v, picture, "the failed compression");
        assertEquals("上传文件失败", lastToast());
    }
}
