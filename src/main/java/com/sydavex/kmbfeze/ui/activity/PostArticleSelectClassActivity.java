/*
 * Shows article classes in a four-column grid, lets the user pick one, and opens
 * PostArticleActivity with the chosen class and any article detail passed in. The list is first
 * loaded from a cached JSON string and then refreshed from the server when the screen starts. Each
 * successful server load replaces both the cache and the shown data. Both load paths append an
 * extra entry with id 1, named by look_for_sb, at the end of the list. The selection is kept in
 * the adapter, and the submit button reads it from there.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.ArticleClassEntity;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.ViewUtils;
import com.sydavex.kmbfeze.ui.adapter.SelectArticleClassAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class PostArticleSelectClassActivity extends MyActivity {


    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * This one list backs the adapter; both load paths clear it and refill it in place.
     */
    private ArrayList<ArticleClassEntity> data;
    private SelectArticleClassAdapter articleClassAdapter;
    /**
     * Passed through unchanged to PostArticleActivity; it is null when the extra is absent.
     */
    private ArticleDetailEntity articleDetailEntity;

    @Override
    protected void initView() {
        data = new ArrayList<>();
        articleClassAdapter = new SelectArticleClassAdapter(data);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Adds a white divider whose size is 20dp converted to pixels.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.white), ViewUtils.dip2px(this, 20), 0, 0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(articleClassAdapter);
        articleClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                articleClassAdapter.setSelected(position);
                // A full refresh lets the previously selected cell redraw as unselected too.
                articleClassAdapter.notifyDataSetChanged();
            }
        });

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getArticleClass();
            }
        });
        smartLayout.setEnableAutoLoadMore(false);
        smartLayout.setEnableLoadMore(false);
        // autoRefresh fires onRefresh, so the server request runs on every start; because the
        // request is asynchronous, the cached list from initData is normally shown before the
        // response arrives.
        smartLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        // data and articleClassAdapter are created in initView, so this method relies on running
        // after it.
        articleDetailEntity = (ArticleDetailEntity) getIntent().getSerializableExtra("ARTICLE_DETAIL_BO");
        String cache = MMKVUtils.getCache("post_article_class_cache");
        if (!TextUtils.isEmpty(cache)) {
            List<ArticleClassEntity> list = FastJsonUtils.getJsonToList(cache, ArticleClassEntity.class);
            if (!AppUtils.listIsEmpty(list)) {
                data.clear();
                data.addAll(list);

                // The extra entry goes after the cached classes, so it is always last;
                // getArticleClass repeats these steps, and the two must stay in step.
                ArticleClassEntity articleClassEntity = new ArticleClassEntity();
                articleClassEntity.setCover("");
                articleClassEntity.setId(1);
                articleClassEntity.setName(getString(R.string.look_for_sb));
                data.add(articleClassEntity);

                articleClassAdapter.setNewData(data);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_article_select_class;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_select_class_title;
    }

    private void getArticleClass() {
        EasyHttp.get(Const.ARTICLE_CLASS)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The null check covers a response that arrives after the bound views were
                        // cleared.
                        if (smartLayout != null) {
                            smartLayout.finishRefresh(false);
                        }
                        AppUtils.parseHttpException(PostArticleSelectClassActivity.this, e, getString(R.string.error_get_article_class));
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (smartLayout != null) {
                            smartLayout.finishRefresh(true);
                        }
                        List<ArticleClassEntity> list = FastJsonUtils.getJsonToList(s, ArticleClassEntity.class);
                        // An empty or unparsable response keeps the current list and cache, so the
                        // last good list stays on screen.
                        if (!AppUtils.listIsEmpty(list)) {
                            // The raw response is cached without the appended entry, which
                            // initData adds again when it reads the cache.
                            MMKVUtils.saveCache("post_article_class_cache", s);
                            data.clear();
                            data.addAll(list);

                            ArticleClassEntity articleClassEntity = new ArticleClassEntity();
                            articleClassEntity.setCover("");
                            articleClassEntity.setId(1);
                            articleClassEntity.setName(getString(R.string.look_for_sb));
                            data.add(articleClassEntity);

                            articleClassAdapter.setNewData(data);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Any value above -1 counts as a selection; otherwise the user is prompted to choose.
        if (articleClassAdapter.getSelected() > -1) {
            ArticleClassEntity articleClassEntity = articleClassAdapter.getItem(articleClassAdapter.getSelected());
            // getItem can return null for a position outside the list, in which case nothing
            // opens.
            if (articleClassEntity != null) {
                PostArticleActivity.into(this, articleClassEntity, articleDetailEntity);
            }

        } else {
            toast(R.string.please_select_article_class);
        }
    }

    /**
     * Starts this screen with an optional article detail, which is forwarded to
     * PostArticleActivity after a class is chosen.
     */
    public static void into(Context context, ArticleDetailEntity articleDetailEntity) {
        Intent intent = new Intent();
        intent.setClass(context, PostArticleSelectClassActivity.class);
        intent.putExtra("ARTICLE_DETAIL_BO", articleDetailEntity);
        context.startActivity(intent);
    }
}
