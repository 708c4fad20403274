/*
 * Shows a comment box for a single article with the keyboard already open. Non-empty text is
 * posted together with the article id to the comment endpoint. On success, the comment is
 * announced over EventBus and the screen closes; on failure, an error is shown and the screen
 * stays open so the text can be sent again.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.KeyboardUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class PostArticleCommentActivity extends MyActivity {
    /**
     * Read from the ARTICLE_ID extra; it is 0 when the extra is missing and is sent unchanged.
     */
    private int articleId;

    @BindView(R.id.et_comment)
    EditText etComment;

    @Override
    protected void initView() {
        KeyboardUtils.showKeyboard(etComment);
    }

    @Override
    protected void initData() {
        articleId = getIntent().getIntExtra("ARTICLE_ID", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_article_comment;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initOrientation() {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    private void send() {
        // The text is captured once, so the success event carries exactly what was sent even if
        // the field changes while the request runs.
        final String content = etComment.getText().toString();
        // Only empty text is rejected; text made of whitespace alone is still sent.
        if (TextUtils.isEmpty(content)) {
            toast(R.string.error_comment_empty);
            return;
        }

        EasyHttp.post(Const.ARTICLE_COMMENT)
                .params("article_id", String.valueOf(articleId))
                .params("content", content)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.parseHttpException(PostArticleCommentActivity.this, e, getString(R.string.error_post_article_comment));
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast(R.string.post_article_comment_success);
                        // Listeners for POST_ARTICLE_COMMENT_SUCCESS receive the sent text, for
                        // example to show the new comment without reloading.
                        EventBus.getDefault().post(new MessageEvent<>(EventTag.POST_ARTICLE_COMMENT_SUCCESS, content));
                        finish();
                    }
                });
    }
}
