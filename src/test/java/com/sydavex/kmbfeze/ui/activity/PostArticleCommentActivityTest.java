/*
 * Drives the comment flow end to end against the server. An article from
 * ArticleDetailWebActivityTest.newArticle is opened in the detail screen, and its comment bar
 * starts the comment screen. An empty send is refused and the screen stays open; a filled send
 * closes it. The detail, which is still open, and the server's article/show answer must then both
 * show the new comment.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;

/** A comment from the detail screen's comment bar reaches the server and the detail shows it. */
public class PostArticleCommentActivityTest extends AppTestCase {

    @Test
    public void commentIsPostedAndShownOnTheDetail() {
        int id = ArticleDetailWebActivityTest.newArticle("13900070001");
        String token = signInNewUser("13900070002");
        Intent open = new Intent().putExtra("ARTICLE_ID", id);
        ArticleDetailWebActivity detail = start(ArticleDetailWebActivity.class, open);
        TextView count = detail.findViewById(R.id.tv_comment_tile);
        // The label already reads one comment before this test posts anything. Waiting on it also
        // makes sure the detail has loaded before the bar is tapped.
        waitUntil("the details", () -> count.getText().toString().equals("评论（1）"));
        detail.findViewById(R.id.tv_comment).performClick();
        // The comment screen is built from the exact intent the tap queued, so it receives
        // whatever extras the detail put in it.
        PostArticleCommentActivity comment = start(PostArticleCommentActivity.class, nextStarted(detail));

        comment.findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals("请输入评论内容", lastToast());
        // After the empty send the screen must still be open, so only the validation toast
        // answered it.
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.et_comment)).setText("写得好");
        comment.findViewById(R.id.tv_send).performClick();
        waitUntil("the comment screen to close", comment::isFinishing);
        assertEquals("评论发表成功", lastToast());
        // The detail screen was never restarted, so the count moving from one to two shows that it
        // refreshes itself after a successful post.
        waitUntil("the new count", () -> count.getText().toString().equals("评论（2）"));
        String shown = api("article/show", token, "id", String.valueOf(id));
        assertTrue(shown.contains("写得好"));
        // The server's comment_count has to agree with the label: one existing comment plus the
        // new one makes two.
        assertEquals(2, JSON.parseObject(shown).getIntValue("comment_count"));
    }
}
