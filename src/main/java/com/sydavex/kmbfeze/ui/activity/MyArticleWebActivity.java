/*
 * Shows the user's article list as a web page and turns its bridge calls into native navigation.
 * "getToken" returns the stored login token as JSON. "goArticle" and "goPublish" both expect a
 * JSON object with a positive id. "goArticle" opens the article detail page directly. "goPublish"
 * first fetches the article from the server and then opens the class-selection step of the posting
 * flow with the result.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

// 我的文章WebActivity
public class MyArticleWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MY_ARTICLE_URL);
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // When data is empty, neither branch runs and the page never gets a reply.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        // The id must parse and be greater than zero; a null result or an id of 0
                        // or less sends "go article failed".
                        if (idEntity != null && idEntity.getId() > 0) {
                            ArticleDetailWebActivity.into(MyArticleWebActivity.this, idEntity.getId());
                            function.onCallBack("go article success");
                        } else {
                            function.onCallBack("go article failed");
                        }
                    } catch (Exception e) {
                        // Malformed JSON that makes the parser throw is reported to the page as a
                        // failure instead of escaping the handler.
                        function.onCallBack("go article failed");
                    }
                }
            }
        });
        mWebView.registerHandler("goPublish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            queryArticleDetail(idEntity.getId());
                            // The success reply goes out as soon as the request starts, before the
                            // server answers; a later request error is shown only natively,
                            // through parseHttpException.
                            function.onCallBack("go article success");
                        } else {
                            function.onCallBack("go article failed");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go article failed");
                    }
                }
            }
        });
    }

    // 查询后台文章数据
    private void queryArticleDetail(int id) {
        // Both callbacks call showComplete first, so the loading view is hidden whether the
        // request succeeds or fails.
        showLoading();
        // The id is sent as a query parameter string; for example, id 42 is sent as id=42.
        EasyHttp.get(Const.ARTICLE_SHOW)
                .params("id", String.valueOf(id))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(MyArticleWebActivity.this, e, getString(R.string.error_query_article_detail));
                    }

                    @Override
                    public void onSuccess(String response) {
                        showComplete();
                        ArticleDetailEntity detailEntity = FastJsonUtils.getJsonToBean(response, ArticleDetailEntity.class);
                        // If the response does not parse into an ArticleDetailEntity, the loading
                        // view is hidden and nothing else happens.
                        if (detailEntity != null) {
                            PostArticleSelectClassActivity.into(MyArticleWebActivity.this, detailEntity);
                        }
                    }
                });
    }

    public static void into(Context context) {
        // Plain explicit intent with no extras; without a new-task flag, the caller should be an
        // Activity.
        Intent intent = new Intent();
        intent.setClass(context, MyArticleWebActivity.class);
        context.startActivity(intent);
    }
}
