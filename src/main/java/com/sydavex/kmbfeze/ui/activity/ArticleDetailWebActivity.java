/*
 * Shows one article by id: a JS bridge WebView renders the article body from a fixed detail page,
 * while native views show like and collect state, the like count and the comment list. into()
 * starts the screen with the id as an intent extra. initView wires the web clients, share SDKs and
 * scroll listener, and initData reads the id, loads the page, registers the bridge handlers the
 * page calls and starts queryArticleDetail. Its parsed result, articleDetailEntity, is the shared
 * state that initStatus, doLike, doCollect and the comment button read. Sharing runs popup, then
 * itemOnClickListenerBottomPop, then queryShareInfo, then a per-channel ShareUtils call, with
 * Weibo results returning through onActivityResult into this class's WbShareCallback methods.
 * Leaving the screen posts REFRESH_ARTICLE with the id.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.dialog.MessageDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.common.MyWebChromeClient;
import com.sydavex.kmbfeze.common.MyWebViewClient;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.entity.CommentEntity;
import com.sydavex.kmbfeze.entity.ImageEntity;
import com.sydavex.kmbfeze.entity.ShareEntity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.FileUtils;
import com.sydavex.kmbfeze.helper.ImageUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.MarketUtils;
import com.sydavex.kmbfeze.helper.ShareUtils;
import com.sydavex.kmbfeze.helper.ViewUtils;
import com.sydavex.kmbfeze.helper.WebViewLifecycleUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.helper.config.ShareTypeEnum;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.sydavex.kmbfeze.ui.adapter.ArticleCommentAdapter;
import com.sydavex.kmbfeze.widget.popupwindow.PopWindowItemClickListener;
import com.sydavex.kmbfeze.widget.popupwindow.SharePopupWindow;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
   帖子详情（webview实现）
 */
public class ArticleDetailWebActivity extends MyActivity implements PopWindowItemClickListener, WbShareCallback {
    /**
     * Intent extra key: into() writes it, initData reads it, and the comment button reuses it when
     * opening PostArticleCommentActivity.
     */
    private static final String KEY_ARTICLE_ID = "ARTICLE_ID";

    /**
     * ButterKnife fills these view fields when the layout is bound; until then they are null, and
     * initStatus still checks three of them for null.
     */
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_comment_tile)
    TextView tvCommentTile;
    @BindView(R.id.recycler_view_comment)
    EasyRecyclerView recyclerViewComment;
    @BindView(R.id.tv_no_comment)
    TextView tvNoComment;
    @BindView(R.id.v_comment_operate)
    RelativeLayout vCommentOperate;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar;
    /**
     * Hosts the article page and the JS bridge; the host of its current URL decides whether
     * getToken hands out the login token.
     */
    @BindView(R.id.wv_web_view)
    public BridgeWebView mWebView;

    @BindView(R.id.v_content)
    LinearLayout vContent;
    @BindView(R.id.v_parent)
    RelativeLayout vParent;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * Its vertical scroll offset controls ivTop's visibility, and it is the view that ivTop
     * scrolls back to the top.
     */
    @BindView(R.id.scroll_view)
    NestedScrollView nestedScrollView;

    // 帖子详情
    private ArticleDetailEntity articleDetailEntity;

    /**
     * Taken from the intent extra, 0 when absent; sent as a string parameter in the show, like,
     * collect and share requests, and returned to the page by getArticleId.
     */
    private int articleId;
    /**
     * Owned by this activity and handed to the adapter; cleared and refilled on each successful
     * detail query.
     */
    private ArrayList<CommentEntity> commentList;

    /**
     * Used only to delay revealing the content after a successful detail query.
     */
    private Handler handler;

    private ArticleCommentAdapter articleCommentAdapter;
    private SharePopupWindow sharePopupWindow;

    // 分享
    private IWXAPI weixinAPI;
    /**
     * Weibo API object, used both to share and to turn a returned result intent into calls on this
     * class's WbShareCallback methods.
     */
    private IWBAPI shareHandler;
    /**
     * Holds the last share info fetched; each share request replaces it.
     */
    private ShareEntity shareEntity;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail_web;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_article_detail_title;
    }

    @Override
    protected void initView() {
        // A no-argument Handler binds to the looper of the calling thread, so the delayed reveal
        // runs on the same thread as initView.
        handler = new Handler();

        // The WebView client gets this activity and the WebView itself; the chrome client gets no
        // extra argument.
        mWebView.setWebViewClient(new MyWebViewClient(this, null, null, mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient(null));

        // 分享
        sharePopupWindow = new SharePopupWindow(this, this);
        // The WeChat API is created and then registered under the same app id before any share
        // call uses it.
        weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        weixinAPI.registerApp("YOUR_WECHAT_APP_ID");

        // The Weibo API must be registered with the application's auth info before shareWeb2Weibo
        // or doResultIntent can use it.
        shareHandler = WBAPIFactory.createWBAPI(this);
        shareHandler.registerApp(this, MyApplication.getInstance().getWeiboAuthInfo());

        commentList = new ArrayList<>();

        // Passing a null listener still marks the view clickable, so taps on the comment bar are
        // consumed and do not reach views beneath it.
        vCommentOperate.setOnClickListener(null);

        // A long press on the page starts the image-saving flow; returning true consumes the
        // event, so the WebView's own long-press handling does not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                requestPermission();
                return true;
            }
        });
        // 清除消息通知的跳转数据
        getMyApplication().setGotoDetail(null);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("scroll", "onScrollChange: "+scrollX+"---"+scrollY+"----"+oldScrollX+"---"+oldScrollY);
                try{
                    // Scroll values are in pixels: at scrollY 300 the back-to-top button shows,
                    // and at 200 it hides.
                    if(scrollY > 250){
                        ivTop.setVisibility(View.VISIBLE);
                    }else{
                        ivTop.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the storage group. Only when every permission in it is granted does it check what
     * was long-pressed, and only an image or an image inside a link leads to a confirm dialog
     * whose confirm button downloads that image. Text, plain links and a denial do nothing.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .constantRequest()
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> permissions, boolean all) {
                        if (all) {
                            // The hit test describes the element under the last touch, which here
                            // is the long-pressed element; for image hit types, getExtra holds the
                            // image URL.
                            WebView.HitTestResult htr = mWebView.getHitTestResult();
                            if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                // Kept in a field so the dialog callback can read it later; each
                                // qualifying long press overwrites it.
                                saveImageUrl = htr.getExtra();
                                new MessageDialog.Builder(ArticleDetailWebActivity.this)
                                        .setTitle(R.string.tip)
                                        .setMessage(R.string.save_image_to_local)
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                ImageUtils.download(ArticleDetailWebActivity.this, saveImageUrl);
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {
                                            }
                                        })
                                        .setGravity(Gravity.CENTER)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
    }

    @Override
    protected void initData() {
        // Missing extra yields id 0, which is still sent to the server and to the page as is.
        articleId = getIntent().getIntExtra(KEY_ARTICLE_ID, 0);
        // The page URL is fixed and carries no article id; the page gets the id by calling the
        // getArticleId handler.
        mWebView.loadUrl(Const.ARTICLE_DETAIL_URL);
        // Always replies with the JSON form of a GetTokenEntity. The token is filled in only while
        // the WebView is on the detail page's scheme and host, so a page navigated to elsewhere
        // gets an entity with no token set.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity tokenEntity = new GetTokenEntity();
                if (isArticlePageLoaded()) {
                    tokenEntity.setToken(MMKVUtils.getLoginToken());
                }
                function.onCallBack(FastJsonUtils.getBeanToJson(tokenEntity));
            }
        });

        // Asks the rest of the app, through an EventBus NEED_LOGIN event, to run the login flow;
        // the page's callback is never answered.
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, false));
            }
        });

        mWebView.registerHandler("getArticleId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with the numeric article id as JSON, so the page learns which article to
                // render.
                IDEntity id = new IDEntity();
                id.setId(articleId);
                function.onCallBack(FastJsonUtils.getBeanToJson(id));
            }
        });

        // Expects JSON with an id and opens a new instance of this screen for that article. Empty
        // data, or JSON that parses to null, gets no reply; only a thrown parse error gets the
        // failure reply.
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null) {
                            into(ArticleDetailWebActivity.this, idEntity.getId());
                            function.onCallBack("go article success");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go article failed");
                    }
                }
            }
        });

        mWebView.registerHandler("goWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data string is passed as is to CommonWebActivity; empty data is
                // ignored and no reply is sent in either case.
                if (!TextUtils.isEmpty(data)) {
                    CommonWebActivity.into(ArticleDetailWebActivity.this, data);
                }
            }
        });

        // Shows a zero count until the detail response arrives.
        tvCommentTile.setText(getString(R.string.comment_count_desc, 0));
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
        articleCommentAdapter = new ArticleCommentAdapter(commentList);
        // A one-pixel line in the line colour, inset 15dp on each side, which dip2px converts to
        // pixels for the current density.
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.colorLine), 1, ViewUtils.dip2px(this, 15), ViewUtils.dip2px(this, 15));
        // Also draws the divider under the last comment.
        divider.setDrawLastItem(true);
        recyclerViewComment.addItemDecoration(divider);
        recyclerViewComment.setAdapter(articleCommentAdapter);

        queryArticleDetail();
    }

    /**
     * Compares only scheme and authority, ignoring case, against the detail URL; the path and
     * query are not checked. Another path on the same host passes, while a different scheme, host
     * or port fails. It returns false before any page has a URL.
     */
    private boolean isArticlePageLoaded() {
        String current = mWebView.getUrl();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(Const.ARTICLE_DETAIL_URL);
        String pageScheme = page.getScheme();
        String pageAuthority = page.getAuthority();
        return pageScheme != null && pageScheme.equalsIgnoreCase(base.getScheme())
                && pageAuthority != null && pageAuthority.equalsIgnoreCase(base.getAuthority());
    }

    /**
     * 初始化点赞，收藏状态
     */
    private void initStatus() {
        // The catch keeps a bad entity field from crashing the screen; the only callers pass a
        // non-null entity.
        try {
            int count = articleDetailEntity.getLike();

            if (ivCollection != null) {
                // Only the value 1 counts as collected or liked; any other value draws the grey
                // icon.
                if (articleDetailEntity.getIs_collect() == 1) {
                    ivCollection.setImageResource(R.mipmap.collection_red);
                } else {
                    ivCollection.setImageResource(R.mipmap.collection_gray);
                }
            }

            if (ivLike != null) {
                if (articleDetailEntity.getIs_like() == 1) {
                    ivLike.setImageResource(R.mipmap.do_like_red);
                } else {
                    ivLike.setImageResource(R.mipmap.do_like);
                }
            }

            if (tvLikeCount != null) {
                // Counts are capped for display: 42 shows "42" and 150 shows "99+". Zero or
                // negative hides the badge, but INVISIBLE keeps its layout space.
                if (count > 0) {
                    tvLikeCount.setVisibility(View.VISIBLE);
                    String text = count > 99 ? "99+" : String.valueOf(count);
                    tvLikeCount.setText(text);
                } else {
                    tvLikeCount.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取帖子详情
     */
    private void queryArticleDetail() {
        try {
            // Content stays hidden until the delayed reveal after a successful response; on error
            // it stays hidden.
            vContent.setVisibility(View.GONE);

            // GET with the article id as a string "id" parameter.
            GetRequest getRequest = EasyHttp.get(Const.ARTICLE_SHOW)
                    .params("id", String.valueOf(articleId));

            getRequest.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    showComplete();
                    AppUtils.parseHttpException(ArticleDetailWebActivity.this,
                            e, getString(R.string.error_query_article_detail));
                }

                @Override
                public void onSuccess(String s) {
                    // The reveal is scheduled 1500 ms after any successful response, even if the
                    // body fails to parse; the entity handling below runs at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showComplete();
                                vContent.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1500);

                    // A null parse result leaves the previous entity, state icons and comments as
                    // they were.
                    articleDetailEntity = FastJsonUtils.getJsonToBean(s, ArticleDetailEntity.class);
                    if (articleDetailEntity != null) {
                        initStatus();

                        List<CommentEntity> comments = articleDetailEntity.getComment();
                        // Cleared before refilling, so re-querying after a new comment does not
                        // duplicate entries.
                        commentList.clear();
                        if (!AppUtils.listIsEmpty(comments)) {
                            tvNoComment.setVisibility(View.GONE);
                            recyclerViewComment.setVisibility(View.VISIBLE);

                            commentList.addAll(comments);
                            articleCommentAdapter.setNewData(commentList);

                            // The title uses the server's comment_count, which can differ from the
                            // number of comments in the returned list.
                            tvCommentTile.setText(getString(R.string.comment_count_desc, articleDetailEntity.getComment_count()));
                        } else {
                            // With no comments, the empty-state text replaces the list and the
                            // count reads zero.
                            tvNoComment.setVisibility(View.VISIBLE);
                            recyclerViewComment.setVisibility(View.GONE);
                            tvCommentTile.setText(getString(R.string.comment_count_desc, 0));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the page's history. Any other key, or back with no
        // history, posts REFRESH_ARTICLE with the id before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;

        }
        //刷新
        EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_ARTICLE, articleId));
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博分享回调
        if (data != null && "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(data.getAction())) {
            shareHandler.doResultIntent(data, this);
        } else {
            // QQ 分享回调
            Tencent.onActivityResultData(requestCode, resultCode, data, iShareQQListener);
        }
    }

    @Override
    protected void onResume() {
        // The WebView is resumed, paused and destroyed through the helper before the matching
        // base-class call.
        WebViewLifecycleUtils.onResume(mWebView);
        super.onResume();
    }

    @Override
    protected void onPause() {
        WebViewLifecycleUtils.onPause(mWebView);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WebViewLifecycleUtils.onDestroy(mWebView);
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View view) {
        // The toolbar's left button mirrors the back key: page history first, otherwise notify the
        // list and close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            //刷新
            EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_ARTICLE, articleId));
            finish();
        }
    }

    @Override
    public void onRightClick(View view) {
        // The right button opens the post-article flow, with the login check done by
        // CheckLoginManager first.
        CheckLoginManager.toTargetActivityBeforeCheckLogin(this, PostArticleSelectClassActivity.class);

    }

    /**
     * Puts the id under KEY_ARTICLE_ID, so initData can read it back.
     */
    public static void into(Context context, int articleId) {
        Intent intent = new Intent();
        intent.setClass(context, ArticleDetailWebActivity.class);
        intent.putExtra(KEY_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_top, R.id.tv_comment, R.id.iv_collection, R.id.iv_like, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                //回到顶部
                nestedScrollView.fullScroll(View.FOCUS_UP);
                break;
            case R.id.iv_collection:
                //收藏
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    Intent intent = new Intent();
                    intent.setClass(ArticleDetailWebActivity.this, WelcomeActivity.class);
                    intent.putExtra("IS_LOGIN_GO_TO", false);
                    startActivity(intent);
                    return;
                }
                doCollect();
                break;
            case R.id.iv_like:
                //点赞
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    Intent intent = new Intent();
                    intent.setClass(ArticleDetailWebActivity.this, WelcomeActivity.class);
                    intent.putExtra("IS_LOGIN_GO_TO", false);
                    startActivity(intent);
                    return;
                }
                doLike();
                break;
            case R.id.iv_share:
                //分享
                doShare();
                break;
            case R.id.tv_comment:
                // 发表评论
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    Intent intent = new Intent();
                    intent.setClass(ArticleDetailWebActivity.this, WelcomeActivity.class);
                    intent.putExtra("IS_LOGIN_GO_TO", false);
                    startActivity(intent);
                    return;
                }

                // Before the details load the tap does nothing; after that, only can_comment equal
                // to 1 allows posting, and the entity's own id is passed rather than articleId.
                if (articleDetailEntity != null) {
                    if (articleDetailEntity.getCan_comment() != 1) {
                        toast(R.string.article_can_not_comment);
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setClass(ArticleDetailWebActivity.this, PostArticleCommentActivity.class);
                    intent.putExtra(KEY_ARTICLE_ID, articleDetailEntity.getId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 事件接收
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent event) {
        // A posted comment triggers a fresh detail query to refresh the list and count. A login
        // reloads the page, so its getToken call can now receive the token.
        switch (event.getTag()) {
            case POST_ARTICLE_COMMENT_SUCCESS: // 发表评论成功
                queryArticleDetail();
                break;
            case LOGIN_SUCCESS: // 登录成功
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     */
    private void doLike() {
        // Before the details have loaded there is no state to toggle, so the tap does nothing.
        if (articleDetailEntity == null) {
            return;
        }
        // The request carries no current state. The direction of the change is decided on the
        // client from is_like when the success callback arrives.
        PostRequest postRequest = EasyHttp.post(Const.ARTICLE_OPERATE)
                .params("article_id", String.valueOf(articleId))
                .params("operate_type", "like");


        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
                // The error message follows the state before the tap: is_like 1 means the unlike
                // failed.
                if (articleDetailEntity.getIs_like() == 1) {
                    AppUtils.parseHttpException(ArticleDetailWebActivity.this,
                            e, getString(R.string.error_undo_like_failed));
                } else {
                    AppUtils.parseHttpException(ArticleDetailWebActivity.this,
                            e, getString(R.string.error_like_failed));
                }
            }

            @Override
            public void onSuccess(String s) {
                showComplete();

                // 更新点赞数量
                if (articleDetailEntity.getIs_like() == 1) {
                    // With like 10 and is_like 1, success gives 9 and 0; with is_like 0 it gives
                    // 11 and 1. initStatus then redraws, and the same entity object is posted to
                    // the list.
                    articleDetailEntity.setLike(articleDetailEntity.getLike() - 1);
                    articleDetailEntity.setIs_like(0);
                } else {
                    articleDetailEntity.setLike(articleDetailEntity.getLike() + 1);
                    articleDetailEntity.setIs_like(1);
                }

                initStatus();

                // 通知帖子列表更新点赞，收藏
                EventBus.getDefault().post(new MessageEvent<>(EventTag.ARTICLE_NOTICE_LIKE, articleDetailEntity));
            }
        });
    }

    /**
     * 收藏
     */
    public void doCollect() {
        // Before the details have loaded there is no state to toggle, so the tap does nothing.
        if (articleDetailEntity == null) {
            return;
        }
        // Same flow as doLike, with operate_type "collect"; there is no counter to adjust, only
        // the is_collect flag.
        PostRequest postRequest = EasyHttp.post(Const.ARTICLE_OPERATE)
                .params("article_id", String.valueOf(articleId))
                .params("operate_type", "collect");


        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
                if (articleDetailEntity.getIs_collect() == 1) {
                    AppUtils.parseHttpException(ArticleDetailWebActivity.this,
                            e, getString(R.string.error_undo_collect_failed));
                } else {
                    AppUtils.parseHttpException(ArticleDetailWebActivity.this,
                            e, getString(R.string.error_collect_failed));
                }
            }

            @Override
            public void onSuccess(String s) {
                showComplete();

                // 更新收藏状态
                if (articleDetailEntity.getIs_collect() == 1) {
                    articleDetailEntity.setIs_collect(0);
                } else {
                    articleDetailEntity.setIs_collect(1);
                }

                initStatus();
                // 通知帖子列表更新点赞，收藏
                EventBus.getDefault().post(new MessageEvent<>(EventTag.ARTICLE_NOTICE_COLLECT, articleDetailEntity));
            }
        });
    }

    /**
     * 分享
     */
    private void doShare() {
        // Shows the share popup at the bottom of the root layout; its item clicks come back
        // through itemOnClickListenerBottomPop.
        sharePopupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void itemOnClickListenerBottomPop(int position) {
        // The popup is dismissed first so it does not stay over the share SDK's screen.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }

        // Positions 0 to 4 map to WeChat friend, WeChat moments, Weibo, QQ and QQ Zone; any other
        // position does nothing.
        switch (position) {
            case 0: // 微信好友
                queryShareInfo(ShareTypeEnum.WX_FRIEND.getCode());
                break;
            case 1: // 微信朋友圈
                queryShareInfo(ShareTypeEnum.WX_PYQ.getCode());
                break;
            case 2: // 微博
                queryShareInfo(ShareTypeEnum.WEIBO.getCode());
                break;
            case 3: // QQ
                queryShareInfo(ShareTypeEnum.QQ.getCode());
                break;
            case 4: // QQ空间
                queryShareInfo(ShareTypeEnum.QQ_ZONE.getCode());
                break;
        }
    }

    /**
     * 获取分享信息
     *
     * @param shareType 分享方式
     */
    private void queryShareInfo(String shareType) {
        // The loading indicator is cleared in both callbacks.
        showLoading();
        PostRequest postRequest = EasyHttp.post(Const.ARTICLE_SHARE)
                .params("article_id", String.valueOf(articleId))
                .params("share_type", shareType);


        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
                AppUtils.parseHttpException(ArticleDetailWebActivity.this,
                        e, getString(R.string.error_query_share_info));
            }

            @Override
            public void onSuccess(String s) {
                showComplete();
                // A null parse result ends the flow silently, after the loading indicator has been
                // cleared.
                shareEntity = FastJsonUtils.getJsonToBean(s, ShareEntity.class);
                if (shareEntity == null) {
                    return;
                }

                // Picture URLs are gathered for every share, but only the QQ Zone branch uses
                // them.
                ArrayList<String> images = new ArrayList<>();
                if (!AppUtils.listIsEmpty(shareEntity.getImages())) {
                    for(ImageEntity item : shareEntity.getImages()){
                        images.add(item.getPicture_url());
                    }
                }

                // The shareType passed in, not a field in the response, chooses the channel; the
                // last argument to shareWeb2Weixin picks the WeChat scene.
                if (shareType.equals(ShareTypeEnum.WX_FRIEND.getCode())) {
                    // 0：微信会话
                    ShareUtils.shareWeb2Weixin(ArticleDetailWebActivity.this,
                            shareEntity.getTitle(), shareEntity.getDesc(),
                            shareEntity.getShare_url(),weixinAPI, 0);
                } else if (shareType.equals(ShareTypeEnum.WX_PYQ.getCode())) {
                    // 1：微信朋友圈
                    ShareUtils.shareWeb2Weixin(ArticleDetailWebActivity.this,
                            shareEntity.getTitle(), shareEntity.getDesc(),
                            shareEntity.getShare_url(), weixinAPI, 1);
                } else if (shareType.equals(ShareTypeEnum.WEIBO.getCode())) {
                    ShareUtils.shareWeb2Weibo(ArticleDetailWebActivity.this,shareHandler,
                            shareEntity.getTitle(), shareEntity.getDesc(),
                            shareEntity.getShare_url());
                } else if (shareType.equals(ShareTypeEnum.QQ.getCode())) {
                    ShareUtils.shareWeb2QQ(ArticleDetailWebActivity.this,
                            shareEntity.getTitle(), shareEntity.getDesc(),
                            shareEntity.getShare_url(), iShareQQListener);
                } else if (shareType.equals(ShareTypeEnum.QQ_ZONE.getCode())) {
                    ShareUtils.share2QQZone(ArticleDetailWebActivity.this,
                            shareEntity.getTitle(), shareEntity.getDesc(),
                            images,
                            shareEntity.getShare_url(), iShareQQListener);
                }
            }
        });
    }

    /**
     * Shared by QQ and QQ Zone shares and by onActivityResult; only a cancel gives feedback, while
     * completion and errors are silent.
     */
    private IUiListener iShareQQListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
            toast(R.string.share_cancel);
        }
    };

    /**
     * Confirm opens this app's page in the market through MarketUtils; both buttons dismiss the
     * dialog.
     */
    private void showMarketScoreTip() {
        // 弹出确认对话框
        MessageDialog.Builder dialog = new MessageDialog.Builder(this);
        dialog.setTitle(R.string.tip);
        dialog.setMessage(R.string.score_tip);
        // 确定按钮文本
        dialog.setConfirm(R.string.go_to_score);
        // 取消按钮文本
        dialog.setCancel(R.string.later);
        dialog.setListener(new MessageDialog.OnListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                MarketUtils.toMarket(ArticleDetailWebActivity.this,
                        AppUtils.getPackageName(ArticleDetailWebActivity.this), null);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Saves into the image directory under a name derived from the URL. The loading indicator
     * shows on start and clears on error or completion; progress updates are ignored.
     */
    private void downloadImage(String url) {
        EasyHttp.downLoad(url)
                .savePath(Directory.IMAGE_DIR)
                .saveName(FileUtils.getFileName(url))
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                    }

                    @Override
                    public void onComplete(String path) {
                        showComplete();
                    }
                });
    }

    /**
     * The Weibo SDK reaches these three callbacks through doResultIntent in onActivityResult.
     */
    @Override
    public void onComplete() {
        toast(R.string.share_success);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        // The failure toast appends the SDK's error code and message to the failure text.
        toast(getString(R.string.share_failed) + " Code:" + uiError.errorCode + " " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        toast(R.string.share_cancel);
    }

    /**
     * Written by the long-press permission callback and read when the save dialog is confirmed.
     */
    private String saveImageUrl;
}
