/*
 * Runs the article form both for a new post and for editing an existing article. initData reads
 * the class and an optional existing article from the launching intent, then fills the title,
 * content, keywords and video. The keyword and video rows each open their own screen for a result,
 * write what comes back into the shared keywords and addVideoEntity fields, and re-render the rows
 * through showKeywordsAndVideo. Posting checks the title and content, then sends one request.
 * Whether an article was passed in decides the endpoint and the extra id. On success it broadcasts
 * a home refresh and closes this screen together with the class picker.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.AddVideoEntity;
import com.sydavex.kmbfeze.entity.ArticleClassEntity;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Writes a new article in the chosen class, or edits the article passed in: title, content,
 * keywords (PostArticleAddKeywordActivity) and a video with its cover (PostArticleAddVideoActivity).
 */
public class PostArticleActivity extends MyActivity {

    /**
     * Filled in by PostArticleActivity_ViewBinding from these layout ids. That binding also routes
     * clicks on the keyword and video rows to onViewClicked.
     */
    @BindView(R.id.tb_post_article_title)
    TitleBar tbPostArticleTitle;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_keywords)
    TextView tvKeywords;
    @BindView(R.id.tv_video)
    TextView tvVideo;

    /**
     * May be null. In that case the class name row keeps its layout text and the request sends
     * class_id "0".
     */
    private ArticleClassEntity articleClassEntity;
    // null when posting a new article
    private ArticleDetailEntity articleDetailEntity;
    // comma-joined
    private String keywords;
    /**
     * Set from the edited article's video or from the add-video screen's result. Null means no
     * video, and the request then sends an empty video and video_cover.
     */
    private AddVideoEntity addVideoEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_article;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_post_article_title;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Either extra may be absent, and getSerializableExtra then returns null. With both absent
        // the screen acts as a new post without a class.
        articleClassEntity = (ArticleClassEntity) getIntent().getSerializableExtra("ARTICLE_CLASS_BO");
        articleDetailEntity = (ArticleDetailEntity) getIntent().getSerializableExtra("ARTICLE_DETAIL_BO");
        if (articleClassEntity != null) {
            tvClassName.setText(getString(R.string.article_class_name, articleClassEntity.getName()));
        }
        if (articleDetailEntity != null) {
            // A non-null article switches the screen to edit mode. The title bar changes, and
            // post() later targets the update endpoint and adds the article id.
            tbPostArticleTitle.setTitle(R.string.edit_article);
            if (!TextUtils.isEmpty(articleDetailEntity.getTitle())) {
                etTitle.setText(articleDetailEntity.getTitle());
                // Moves the cursor after the existing title. For example, a 12-character title
                // leaves the cursor at position 12.
                etTitle.setSelection(articleDetailEntity.getTitle().length());
            }
            etContent.setText(articleDetailEntity.getContent());
            keywords = articleDetailEntity.getKeywords();
            // A video entity is built only when the article has a video link, and the cover is
            // copied with it even if the cover is empty. An empty link keeps addVideoEntity null,
            // so the row shows the add prompt.
            if (!TextUtils.isEmpty(articleDetailEntity.getVideo())) {
                addVideoEntity = new AddVideoEntity();
                addVideoEntity.setVideoLink(articleDetailEntity.getVideo());
                addVideoEntity.setCoverUrl(articleDetailEntity.getVideo_cover());
            }
        }
        // Runs in both modes, so each row shows either its add prompt or its current value.
        showKeywordsAndVideo();
    }

    private void showKeywordsAndVideo() {
        // Null or empty keywords show the add prompt. Otherwise the comma-joined string, for
        // example "a,b", is formatted into the label.
        tvKeywords.setText(TextUtils.isEmpty(keywords) ? getString(R.string.add_keyword)
                : getString(R.string.article_keywords, keywords));
        tvVideo.setText(addVideoEntity == null ? getString(R.string.add_video)
                : getString(R.string.article_video, addVideoEntity.getVideoLink()));
    }

    /**
     * Each row opens its editor with the current value. The field is replaced only on an OK result
     * that carries data, so backing out leaves the keywords or video unchanged.
     */
    @OnClick({R.id.tv_keywords, R.id.tv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_keywords:
                Intent keywordIntent = new Intent(this, PostArticleAddKeywordActivity.class);
                keywordIntent.putExtra("KEYWORD", keywords);
                startActivityForResult(keywordIntent, new BaseActivity.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // The keyword screen answers OK only with a non-empty comma-joined
                            // list, so this never clears existing keywords.
                            keywords = data.getStringExtra("KEYWORD");
                            showKeywordsAndVideo();
                        }
                    }
                });
                break;
            case R.id.tv_video:
                Intent videoIntent = new Intent(this, PostArticleAddVideoActivity.class);
                // Passes the current video, which is null when there is none, so the video screen
                // can start from it.
                videoIntent.putExtra("ADD_VIDEO_BO", addVideoEntity);
                startActivityForResult(videoIntent, new BaseActivity.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            return;
                        }
                        AddVideoEntity entity = (AddVideoEntity) data.getSerializableExtra("ADD_VIDEO_BO");
                        // An OK result without an entity is ignored rather than clearing the
                        // video.
                        if (entity != null) {
                            addVideoEntity = entity;
                            showKeywordsAndVideo();
                        }
                    }
                });
                break;
        }
    }

    // 发布
    @Override
    public void onRightClick(View v) {
        post();
    }

    private void post() {
        // Both fields are trimmed, so a title of only spaces counts as empty. That stops the post
        // with a toast before any request is made.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast(R.string.error_article_title_empty);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            toast(R.string.error_article_content_empty);
            return;
        }

        // Edit mode depends only on whether an article came in. It picks the endpoint, adds the id
        // parameter, and selects the success and error texts.
        final boolean isEdit = articleDetailEntity != null;
        // class_id falls back to "0" when no class was passed. keywords goes as stored, which is
        // null for a new post that never opened the keyword screen.
        PostRequest request = EasyHttp.post(isEdit ? Const.ARTICLE_UPDATE : Const.POST_ARTICLE)
                .params("class_id", String.valueOf(articleClassEntity == null ? 0 : articleClassEntity.getId()))
                .params("title", title)
                .params("content", content)
                .params("keywords", keywords)
                .params("video", addVideoEntity == null ? "" : addVideoEntity.getVideoLink())
                .params("video_cover", addVideoEntity == null ? "" : addVideoEntity.getCoverUrl());
        if (isEdit) {
            // Only updates carry the article id, appended to the same request after the shared
            // parameters.
            request.params("id", String.valueOf(articleDetailEntity.getId()));
        }
        // Both callbacks call showComplete first, so the loading state ends on success and on
        // error alike.
        showLoading();
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
                // The default message passed with the exception is chosen by mode: update failure
                // or post failure.
                AppUtils.parseHttpException(PostArticleActivity.this, e,
                        getString(isEdit ? R.string.error_update_article : R.string.error_post_article));
            }

            @Override
            public void onSuccess(String s) {
                showComplete();
                toast(isEdit ? R.string.update_article_success : R.string.post_article_success);
                // Subscribers to REFRESH_HOME_DATA reload their lists, so the new or changed
                // article can appear.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_HOME_DATA));
                // The class list was only a step towards this screen.
                ActivityStackManager.getInstance().finishAllActivities(PostArticleSelectClassActivity.class);
                // This screen finishes last, after the stack manager has been asked to close the
                // class picker.
                finish();
            }
        });
    }

    /**
     * Either entity may be null. Pass only the class to write a new article, or the article to
     * edit it.
     */
    public static void into(Context context, ArticleClassEntity articleClassEntity, ArticleDetailEntity articleDetailEntity) {
        Intent intent = new Intent();
        intent.setClass(context, PostArticleActivity.class);
        intent.putExtra("ARTICLE_CLASS_BO", articleClassEntity);
        intent.putExtra("ARTICLE_DETAIL_BO", articleDetailEntity);
        context.startActivity(intent);
    }
}
