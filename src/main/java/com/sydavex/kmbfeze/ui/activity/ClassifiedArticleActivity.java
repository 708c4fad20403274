/*
 * Shows a paged list of articles for one article class, fetched from the article search endpoint,
 * and lets the user switch class by a horizontal swipe or by picking from a menu opened from the
 * title. initData reads the starting class, the class list and its position from the intent extras
 * that into() writes, and initView builds the list and asks the refresh layout for its first
 * refresh. Every class switch follows the same reset: clear the adapter, remove footers, set page
 * back to 1, then trigger a refresh whose listener calls queryClassifiedArticle. The shared page
 * counter is advanced by load-more and rolled back when a request fails. A REFRESH_ARTICLE event
 * re-fetches one article and copies its counters into the loaded list.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.dialog.MenuDialog;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.ArticleClassEntity;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.entity.ArticleListEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.BuildGestureExt;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.ViewUtils;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.ui.adapter.ClassifiedArticleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassifiedArticleActivity extends MyActivity {

    @BindView(R.id.tv_title_class)
    TextView tvTitleClass;
    @BindView(R.id.tb_classified_article_title)
    TitleBar tbClassifiedArticleTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.v_parent)
    RelativeLayout vParent;
    @BindView(R.id.v_empty)
    LinearLayout vEmpty;
    @BindView(R.id.iv_top)
    ImageView ivTop;

    /**
     * Index into articleClassList of the class being shown; the swipe and menu handlers keep it in
     * step with articleClassEntity.
     */
    private int showPosition = 0;

    private ClassifiedArticleAdapter articleAdapter;
    private ArrayList<ArticleEntity> articleList;
    private ArrayList<ArticleClassEntity> articleClassList;
    private ArticleClassEntity articleClassEntity;
    /**
     * Names of articleClassList in the same order, so a menu position also indexes
     * articleClassList.
     */
    private ArrayList<String> classDescList = new ArrayList<>();

    /**
     * One-based page sent to the server: page 1 replaces the list, any higher page appends to it.
     */
    private int page = 1;
    /**
     * Page size sent as per_page with every search request.
     */
    private int per_page = 15;
    /**
     * Footer added once a load-more page comes back empty, marking the end of the list.
     */
    private View endFooterView;
    private Handler handler;

    private GestureDetector gestureDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classified_article;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_classified_article_title;
    }

    @Override
    protected void initView() {
        ivTop.setVisibility(View.GONE);
        articleList = new ArrayList<>();
        handler = new Handler();
        tbClassifiedArticleTitle.setLineVisible(true);
        endFooterView = LayoutInflater.from(this).inflate(R.layout.end_footer_layout, null);
        initArticleRecyclerView();
        // A LEFT swipe moves to the next class and a RIGHT swipe to the previous one, bounded by
        // the list ends; with 3 classes at position 2, another LEFT swipe does nothing.
        gestureDetector = new BuildGestureExt(this, new BuildGestureExt.OnGestureResult() {
            @Override
            public void onGestureResult(int direction) {
                if (direction == BuildGestureExt.LEFT) {
                    if (showPosition < articleClassList.size() - 1) {
                        showPosition += 1;
                        articleClassEntity = articleClassList.get(showPosition);
                        tvTitleClass.setText(articleClassEntity.getName());
                        // Clearing the adapter and footers before the refresh keeps the previous
                        // class's articles and end footer from showing under the new title.
                        vEmpty.setVisibility(View.GONE);
                        articleAdapter.setNewData(null);
                        articleAdapter.removeAllFooterView();
                        smartRefresh.setVisibility(View.VISIBLE);
                        page = 1;
                        // The refresh runs 400 ms later on the handler; the try/catch stops an
                        // exception from escaping the posted Runnable.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    smartRefresh.autoRefresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 400);
                    }
                } else if (direction == BuildGestureExt.RIGHT) {
                    if (showPosition > 0) {
                        showPosition -= 1;
                        articleClassEntity = articleClassList.get(showPosition);
                        tvTitleClass.setText(articleClassEntity.getName());
                        vEmpty.setVisibility(View.GONE);
                        articleAdapter.setNewData(null);
                        articleAdapter.removeAllFooterView();
                        smartRefresh.setVisibility(View.VISIBLE);
                        page = 1;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    smartRefresh.autoRefresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 400);
                    }
                }
            }
        }).build();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Every touch goes to the gesture detector before normal dispatch, so swipes are seen even
     * when the list underneath consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    protected void initData() {
        // The extra keys here must match those written by into().
        articleClassEntity = (ArticleClassEntity) getIntent().getSerializableExtra("ARTICLE_CLASS_BO");
        if (articleClassEntity != null) {
            tvTitleClass.setText(articleClassEntity.getName());
        }

        articleClassList = (ArrayList<ArticleClassEntity>) getIntent().getSerializableExtra("ARTICLE_CLASS_LIST_BO");
        if (!AppUtils.listIsEmpty(articleClassList)) {
            for (ArticleClassEntity bo : articleClassList) {
                classDescList.add(bo.getName());
            }
        }

        // Falls back to the first class when no position was passed.
        showPosition = getIntent().getIntExtra("POSITION", 0);
    }

    private void initArticleRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Divider with height 1 in the line colour and 15 dp, converted to pixels, of inset on
        // each side.
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.colorLine), 1, ViewUtils.dip2px(this, 15), ViewUtils.dip2px(this, 15));//分割线
        dividerDecoration.setDrawLastItem(true);//是否绘制最后一条的底部Divider
        recyclerView.addItemDecoration(dividerDecoration);
        articleAdapter = new ClassifiedArticleAdapter(articleList);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleEntity entity = (ArticleEntity) adapter.getItem(position);
                if (entity != null) {
                    ArticleDetailWebActivity.into(ClassifiedArticleActivity.this, entity.getId());
                }
            }
        });
        recyclerView.setAdapter(articleAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Shows the back-to-top button only after the estimated scroll distance passes 250
                // px.
                int distance = getScrollDistance();
                if (distance > 250) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
            }
        });

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, removes the end footer and turns load-more back
                // on, since an empty later page turns it off.
                page = 1;
                articleAdapter.removeAllFooterView();
                smartRefresh.setEnableLoadMore(true);
                queryClassifiedArticle();
            }
        });

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; the failure paths in
                // queryClassifiedArticle undo this so the same page is retried.
                page += 1;
                queryClassifiedArticle();
            }
        });
        // With auto load-more off, more pages load only when the user pulls up at the end of the
        // list.
        smartRefresh.setEnableAutoLoadMore(false);
        smartRefresh.autoRefresh();
    }

    private int getScrollDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibleChildView = recyclerView.getChildAt(0);
        if (layoutManager != null && firstVisibleChildView != null) {
            // Estimates scroll distance as if every row had the height of the first visible one:
            // with first visible index 3, row height 200 and decorated bottom 120, it gives 4 ×
            // 200 − 120 = 680.
            return (layoutManager.findFirstVisibleItemPosition() + 1) * (firstVisibleChildView.getHeight()) - layoutManager.getDecoratedBottom(firstVisibleChildView);
        }
        // Returns 0 when there are no children yet or no layout manager.
        return 0;
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right button opens the class picker for posting an article, behind a
        // login check.
        CheckLoginManager.toTargetActivityBeforeCheckLogin(this, PostArticleSelectClassActivity.class);
    }

    @OnClick(R.id.tv_title_class)
    public void onViewClicked() {
        // The menu opens only when both the class list and its names are present.
        if (AppUtils.listIsEmpty(articleClassList) || AppUtils.listIsEmpty(classDescList)) {
            return;
        }
        new MenuDialog.Builder(this)
                .setCancel(null)
                // 设置null表示不显示取消按钮
                .setList(classDescList)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(Dialog dialog, int position, String string) {
                        tvTitleClass.setText(string);
                        // The selected position indexes articleClassList because classDescList was
                        // built from it in the same order.
                        articleClassEntity = articleClassList.get(position);
                        showPosition = position;
                        vEmpty.setVisibility(View.GONE);
                        articleAdapter.setNewData(null);
                        articleAdapter.removeAllFooterView();
                        smartRefresh.setVisibility(View.VISIBLE);
                        page = 1;
                        smartRefresh.autoRefresh();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .setGravity(Gravity.CENTER)
                .setAnimStyle(android.R.style.Animation_Toast)
                .show();
    }

    private void queryClassifiedArticle() {
        // Without a class there is nothing to search for, so no request is sent.
        if (articleClassEntity == null) {
            return;
        }
        GetRequest request = EasyHttp.get(Const.ARTICLE_SEARCH)
                .params("page", String.valueOf(page))
                .params("per_page", String.valueOf(per_page))
                .params("class_id", String.valueOf(articleClassEntity.getId()));
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.parseHttpException(ClassifiedArticleActivity.this, e, getString(R.string.error_query_article_list_failed));
                // A failed first page shows the empty view; a failed later page rolls page back so
                // the next pull-up asks for the same page again.
                if (page == 1) {
                    vEmpty.setVisibility(View.VISIBLE);
                    smartRefresh.finishRefresh(false);
                } else {
                    page -= 1;
                    smartRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ArticleListEntity entity = FastJsonUtils.getJsonToBean(response, ArticleListEntity.class);
                    List<ArticleEntity> dataList = entity.getData();
                    if (page == 1) {
                        smartRefresh.finishRefresh(true);
                        // Clearing on page 1 makes a refresh replace the list instead of appending
                        // to it.
                        articleList.clear();
                    } else {
                        smartRefresh.finishLoadMore(true);
                    }
                    if (!AppUtils.listIsEmpty(dataList)) {
                        articleList.addAll(dataList);
                    } else {
                        // An empty later page means the end was reached: show the end footer and
                        // stop further load-more; an empty first page falls through to the empty
                        // view below.
                        if (page > 1) {
                            articleAdapter.addFooterView(endFooterView);
                            smartRefresh.setEnableLoadMore(false);
                        }
                    }
                    // Shows the empty view instead of the refresh layout when nothing has been
                    // loaded, otherwise hands the accumulated list to the adapter.
                    if (AppUtils.listIsEmpty(articleList)) {
                        vEmpty.setVisibility(View.VISIBLE);
                        smartRefresh.setVisibility(View.GONE);
                    } else {
                        vEmpty.setVisibility(View.GONE);
                        smartRefresh.setVisibility(View.VISIBLE);
                        articleAdapter.setNewData(articleList);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or applying the response is handled like a
                    // request error, and on page 1 the refresh layout is hidden too.
                    e.printStackTrace();
                    if (page == 1) {
                        vEmpty.setVisibility(View.VISIBLE);
                        smartRefresh.setVisibility(View.GONE);
                        smartRefresh.finishRefresh(false);
                    } else {
                        page -= 1;
                        smartRefresh.finishLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Starts this screen with the initial class, the full class list and that class's index, read
     * back in initData.
     */
    public static void into(Context context, int position, ArticleClassEntity articleClassEntity, ArrayList<ArticleClassEntity> articleClassEntityArrayList) {
        Intent intent = new Intent(context, ClassifiedArticleActivity.class);
        intent.putExtra("POSITION", position);
        intent.putExtra("ARTICLE_CLASS_BO", articleClassEntity);
        intent.putExtra("ARTICLE_CLASS_LIST_BO", articleClassEntityArrayList);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_top)
    public void onClickedTop() {
        recyclerView.smoothScrollToPosition(0);
    }


    /**
     * Runs on the main thread; only REFRESH_ARTICLE is handled, and its data must be an Integer
     * article id or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent eventObject) {
        switch (eventObject.getTag()) {
            case REFRESH_ARTICLE:
                int articleId = (int) eventObject.getData();
                refreshArticle(articleId);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one article's details and copies the like, collect, view and share values onto the
     * matching loaded entry; only the first entry with that id is updated, and the list is redrawn
     * even if none matched.
     */
    private void refreshArticle(int articleId) {
        GetRequest request = EasyHttp.get(Const.ARTICLE_SHOW)
                .params("id", String.valueOf(articleId));
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
            }

            @Override
            public void onSuccess(String response) {
                showComplete();
                ArticleDetailEntity entity = FastJsonUtils.getJsonToBean(response, ArticleDetailEntity.class);
                if (entity == null) {
                    return;
                }
                for (ArticleEntity bo : articleList) {
                    if (bo.getId() == entity.getId()) {
                        bo.setIs_like(entity.getIs_like());
                        bo.setLike(entity.getLike());
                        bo.setIs_collect(entity.getIs_collect());
                        bo.setPage_view(entity.getPage_view());
                        bo.setShare(entity.getShare());
                        break;
                    }
                }
                articleAdapter.notifyDataSetChanged();
            }
        });
    }
}
