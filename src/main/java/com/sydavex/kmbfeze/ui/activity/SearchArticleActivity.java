/*
 * Runs an article search screen: a keyword box, a panel of past keywords and a paged result list
 * with pull-to-refresh and pull-up load-more. Pressing the keyboard's search action, tapping a
 * history entry, refreshing and loading more all lead into searchArticle. That method records the
 * keyword through saveKeyword and then requests the page held in the shared page field. The
 * response either replaces the list (page 1) or is appended to it, and decides whether the result
 * list or the empty view is shown. Clearing the box drops the results and reloads the history
 * panel from the key-value cache.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.dialog.MessageDialog;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.entity.ArticleListEntity;
import com.sydavex.kmbfeze.entity.SearchHistoryEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.KeyboardUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.ViewUtils;
import com.sydavex.kmbfeze.ui.adapter.SearchArticleAdapter;
import com.sydavex.kmbfeze.ui.adapter.SearchHistoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleActivity extends MyActivity {

    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_history)
    RecyclerView recyclerViewHistory;
    @BindView(R.id.v_search_history)
    LinearLayout vSearchHistory;
    @BindView(R.id.v_empty)
    LinearLayout vEmpty;

    private SearchArticleAdapter articleAdapter;
    private SearchHistoryAdapter historyAdapter;

    /**
     * 1-based page number sent with each request. Keyboard search, pull-to-refresh and clearing
     * the box reset it to 1, load-more raises it by one, and a failed later page lowers it again.
     */
    private int page = 1;
    private int per_page = 15;
    /**
     * Footer shown under the list once a later page comes back empty. It is created once, so the
     * same view is added and later taken off again with removeAllFooterView.
     */
    private View endFooterView;

    /**
     * Backing list shared with articleAdapter. Page 1 results replace its contents, later pages
     * are appended, and it is emptied whenever the keyword box is cleared.
     */
    private ArrayList<ArticleEntity> articleList;
    /**
     * Backing list for historyAdapter, filled from the cache by initHistoryList. saveKeyword also
     * reads it to find duplicates and may remove one entry from it.
     */
    private ArrayList<SearchHistoryEntity> historyList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_article;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initView() {
        statusBarConfig().init();
        KeyboardUtils.showKeyboard(etKeyword);
        // Inflated without a parent because it is attached later as an adapter footer.
        endFooterView = LayoutInflater.from(this).inflate(R.layout.end_footer_layout, null);
        // Both lists must exist before the two init methods below hand them to their adapters.
        articleList = new ArrayList<>();
        historyList = new ArrayList<>();
        initArticleRecyclerView();
        initHistoryRecyclerView();

        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search. The history list is reloaded first so
                // saveKeyword compares the keyword against what is stored. The footer is dropped
                // and load-more re-enabled in case an earlier search had reached its end.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initHistoryList();
                    page = 1;
                    showLoading();
                    vSearchHistory.setVisibility(View.GONE);
                    smartRefresh.setVisibility(View.VISIBLE);
                    articleAdapter.removeAllFooterView();
                    smartRefresh.setEnableLoadMore(true);
                    searchArticle();
                }
                return false;
            }
        });
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for any edit that leaves the box empty, including setText("") from the
                // clear button, so both paths reach the same reset.
                if (s.toString().length() == 0) {
                    page = 1;
                    articleList.clear();
                    smartRefresh.setVisibility(View.GONE);
                    vEmpty.setVisibility(View.GONE);
                    initHistoryList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Shows stored keywords as soon as the screen opens, before anything is typed.
        initHistoryList();
    }

    private void initHistoryList() {
        // The cache holds the JSON array of SearchHistoryEntity written by saveKeyword.
        String cacheData = MMKVUtils.getCache("search_keyword_history");
        // The panel is hidden first and shown again only when the cache parses to a non-empty
        // list. An empty or missing cache leaves historyList untouched, which is why clearing
        // history empties that list separately.
        vSearchHistory.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(cacheData)) {
            List<SearchHistoryEntity> list = FastJsonUtils.getJsonToList(cacheData, SearchHistoryEntity.class);
            if (!AppUtils.listIsEmpty(list)) {
                vSearchHistory.setVisibility(View.VISIBLE);
                historyList.clear();
                historyList.addAll(list);
                historyAdapter.setNewData(historyList);
            }
        }
    }

    // 初始化Article RecyclerView
    private void initArticleRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A 1-pixel line in colorLine with 15dp, converted to pixels, passed for both sides; it is
        // drawn under the last item too.
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.colorLine), 1, ViewUtils.dip2px(this, 15), ViewUtils.dip2px(this, 15));
        dividerDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(dividerDecoration);
        // Given the shared articleList; searchArticle passes the same list to setNewData after
        // changing it.
        articleAdapter = new SearchArticleAdapter(articleList);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleEntity articleEntity = (ArticleEntity) adapter.getItem(position);
                // A null item is ignored; otherwise the article id opens the detail page.
                if (articleEntity == null) {
                    return;
                }
                ArticleDetailWebActivity.into(SearchArticleActivity.this, articleEntity.getId());
            }
        });
        recyclerView.setAdapter(articleAdapter);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts from page 1 and removes any end footer, so more pages can
                // be loaded again.
                page = 1;
                articleAdapter.removeAllFooterView();
                smartRefresh.setEnableLoadMore(true);
                searchArticle();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before the request; onError or a parse failure steps it
                // back.
                page++;
                searchArticle();
            }
        });
        // Load-more then runs only on a pull-up gesture, not automatically when the list end comes
        // into view.
        smartRefresh.setEnableAutoLoadMore(false);
    }

    // 初始化Keyword History RecyclerView
    private void initHistoryRecyclerView() {
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        // Same divider as the result list, but with both side values set to 0.
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.colorLine), 1, 0, 0);
        dividerDecoration.setDrawLastItem(true);
        recyclerViewHistory.addItemDecoration(dividerDecoration);
        historyAdapter = new SearchHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchHistoryEntity historyEntity = (SearchHistoryEntity) adapter.getItem(position);
                // Entries with no keyword are skipped, since searchArticle would only toast on an
                // empty box.
                if (historyEntity == null || TextUtils.isEmpty(historyEntity.getKeyword())) {
                    return;
                }
                // Setting the text triggers afterTextChanged, which changes nothing because the
                // text is not empty. The cursor is then moved to the end.
                etKeyword.setText(historyEntity.getKeyword());
                etKeyword.setSelection(historyEntity.getKeyword().length());
                showLoading();
                vSearchHistory.setVisibility(View.GONE);
                smartRefresh.setVisibility(View.VISIBLE);
                articleAdapter.removeAllFooterView();
                smartRefresh.setEnableLoadMore(true);
                searchArticle();
            }
        });
        recyclerViewHistory.setAdapter(historyAdapter);
    }

    @OnClick({R.id.v_clear, R.id.tv_cancel, R.id.tv_clear_search_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_clear:
                // Clearing the text already runs the reset in afterTextChanged. The same steps
                // follow here, and the keyboard is opened again.
                etKeyword.setText("");
                page = 1;
                articleList.clear();
                smartRefresh.setVisibility(View.GONE);
                vEmpty.setVisibility(View.GONE);
                initHistoryList();
                KeyboardUtils.showKeyboard(etKeyword);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_clear_search_history:
                // Asks for confirmation before deleting history; cancel only closes the dialog.
                new MessageDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.confirm_clear_search_history)
                        .setConfirm(R.string.confirm)
                        .setCancel(R.string.cancel)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Cache and historyList are both emptied before initHistoryList.
                                // On an empty cache that method only hides the panel and would
                                // leave the old entries in the list.
                                MMKVUtils.clear("search_keyword_history");
                                historyList.clear();
                                initHistoryList();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            default:
                break;
        } // end switch
    }

    /**获取文章列表数据*/
    private void searchArticle() {
        // With an empty keyword it shows a toast, ends the loading state, goes back to the history
        // panel and sends no request.
        String keywords = etKeyword.getText().toString();
        if (TextUtils.isEmpty(keywords)) {
            toast(R.string.error_keyword_empty);
            showComplete();
            smartRefresh.setVisibility(View.GONE);
            initHistoryList();
            return;
        }
        // The keyword is stored before the request, so it enters the history even when the request
        // fails.
        saveKeyword(keywords);
        // Sends page, per_page and keywords as string query parameters; the body arrives as raw
        // JSON text.
        EasyHttp.get(Const.ARTICLE_SEARCH)
                .params("page", String.valueOf(page))
                .params("per_page", String.valueOf(per_page))
                .params("keywords", keywords)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failure on page 1 shows the empty view. A failure on a later page stops
                        // the load-more animation, keeps the items already loaded and steps the page
                        // back, so the next load-more asks for it again.
                        AppUtils.parseHttpException(SearchArticleActivity.this, e, getString(R.string.error_search_article_failed));
                        if (page == 1) {
                            vEmpty.setVisibility(View.VISIBLE);
                            smartRefresh.setVisibility(View.GONE);
                            smartRefresh.finishRefresh(false);
                        } else {
                            page--;
                            smartRefresh.finishLoadMore(false);
                        }
                        showComplete();
                    }
                    @Override
                    public void onSuccess(String response) {
                        // Ends the loading state first, so it stops even if parsing throws.
                        showComplete();
                        try {
                            ArticleListEntity listEntity = FastJsonUtils.getJsonToBean(response, ArticleListEntity.class);
                            // This local shadows the field; SearchArticleActivity.this.articleList
                            // below is the shared list.
                            List<ArticleEntity> articleList = listEntity.getData();
                            // Page 1 replaces what was shown, so the shared list is emptied before
                            // new items are added.
                            if (page == 1) {
                                smartRefresh.finishRefresh(true);
                                SearchArticleActivity.this.articleList.clear();
                            } else {
                                smartRefresh.finishLoadMore(true);
                            }
                            // An empty later page marks the end: the footer is shown and load-more
                            // is turned off until a new search or refresh turns it back on. An
                            // empty page 1 falls through to the empty view below.
                            if (!AppUtils.listIsEmpty(articleList)) {
                                SearchArticleActivity.this.articleList.addAll(articleList);
                            } else if (page > 1) {
                                articleAdapter.addFooterView(endFooterView);
                                smartRefresh.setEnableLoadMore(false);
                            }
                            // Decides on the accumulated list, not on the last page, so an empty
                            // later page keeps earlier results visible.
                            if (AppUtils.listIsEmpty(SearchArticleActivity.this.articleList)) {
                                vEmpty.setVisibility(View.VISIBLE);
                                smartRefresh.setVisibility(View.GONE);
                            } else {
                                vEmpty.setVisibility(View.GONE);
                                smartRefresh.setVisibility(View.VISIBLE);
                                articleAdapter.setNewData(SearchArticleActivity.this.articleList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error ends the refresh or load-more as a failed request does.
                            if (page == 1) {
                                vEmpty.setVisibility(View.VISIBLE);
                                smartRefresh.setVisibility(View.GONE);
                                smartRefresh.finishRefresh(false);
                            } else {
                                page--;
                                smartRefresh.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    // 保存Keyword
    private void saveKeyword(String keyword) {
        // Builds the new history newest-first: the keyword with the current time, then up to nine
        // older entries, so at most ten are stored. Example: with ten stored entries and a new
        // keyword, the first nine stored ones follow it and the tenth is dropped.
        ArrayList<SearchHistoryEntity> list = new ArrayList<>();
        if (AppUtils.listIsEmpty(historyList)) {
            SearchHistoryEntity historyEntity = new SearchHistoryEntity();
            historyEntity.setKeyword(keyword);
            historyEntity.setPostTime(System.currentTimeMillis());
            list.add(historyEntity);
        } else {
            // If the keyword is already stored, the last matching index is taken and that entry is
            // removed from historyList, so it appears only at the front. Example: searching the
            // keyword at index 3 of five entries puts it first, followed by the other four.
            int sameIndex = -1;
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).getKeyword().equals(keyword)) {
                    sameIndex = i;
                }
            }
            if (sameIndex >= 0) {
                historyList.remove(sameIndex);
            }
            SearchHistoryEntity historyEntity = new SearchHistoryEntity();
            historyEntity.setKeyword(keyword);
            historyEntity.setPostTime(System.currentTimeMillis());
            list.add(historyEntity);
            int listSize = historyList.size();
            // Caps the carried-over entries at nine, counted after any duplicate was removed.
            if (historyList.size() > 9) {
                listSize = 9;
            }
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    list.add(historyList.get(i));
                }
            }
        }
        // Written as JSON with Gson and read back by initHistoryList with FastJsonUtils. The
        // history panel is not redrawn here.
        MMKVUtils.saveCache("search_keyword_history", new Gson().toJson(list));
    }
}
