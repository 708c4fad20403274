/*
 * Builds the home screen: a top image banner, an announcement flipper, a horizontal strip of
 * article categories, and two paged article lists (hot and newest) held in a ViewPager under a tab
 * indicator. Pull-to-refresh reloads the unread badge, announcements, banner, categories and page
 * 1 of the current tab, while pull-up loads that tab's next page. The field tabIndex is shared
 * state: every refresh, load-more, like or collect response and scroll-to-top reads it to pick the
 * list it acts on. Like, collect and share pass the chosen article through the articleEntity
 * field, and EventBus messages keep like, collect and counter values in step across both lists.
 * initData relies on the pager, lists and refresh layout that initView builds.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.dialog.MessageDialog;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyLazyFragment;
import com.sydavex.kmbfeze.entity.AnnouncementEntity;
import com.sydavex.kmbfeze.entity.ArticleClassEntity;
import com.sydavex.kmbfeze.entity.ArticleDetailEntity;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.entity.ArticleListEntity;
import com.sydavex.kmbfeze.entity.BannerEntity;
import com.sydavex.kmbfeze.entity.ImageEntity;
import com.sydavex.kmbfeze.entity.MessageUnreadEntity;
import com.sydavex.kmbfeze.entity.ShareEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.BannerGoUtils;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.FileUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.MarketUtils;
import com.sydavex.kmbfeze.helper.ShareUtils;
import com.sydavex.kmbfeze.helper.ViewUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.helper.config.ShareTypeEnum;
import com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.ClassifiedArticleActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.MyMessageWebActivity;
import com.sydavex.kmbfeze.ui.activity.SearchArticleActivity;
import com.sydavex.kmbfeze.ui.activity.WelcomeActivity;
import com.sydavex.kmbfeze.ui.adapter.HomeFunctionAdapter;
import com.sydavex.kmbfeze.ui.adapter.HomeInfoAdapter;
import com.sydavex.kmbfeze.ui.adapter.ImageBannerTopAdapter;
import com.sydavex.kmbfeze.ui.adapter.ViewPagerAdapter;
import com.sydavex.kmbfeze.widget.ScaleTransitionPagerTitleView;
import com.sydavex.kmbfeze.widget.XCollapsingToolbarLayout;
import com.sydavex.kmbfeze.widget.popupwindow.PopWindowItemClickListener;
import com.sydavex.kmbfeze.widget.popupwindow.SharePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PopWindowItemClickListener so the share popup reports the chosen target here.
 * Implements OnScrimsListener so the collapsing toolbar can show or hide the back-to-top button.
 */
public class HomeFragment extends MyLazyFragment<MainActivity> implements PopWindowItemClickListener, XCollapsingToolbarLayout.OnScrimsListener {

    @BindView(R.id.tb_home_title)
    TitleBar tbHomeTitle;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.app_bar)
    AppBarLayout appbar;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.recycler_function)
    RecyclerView recyclerFunction;
    @BindView(R.id.filpper)
    ViewFlipper filpper;
    @BindView(R.id.v_notice)
    LinearLayout vNotice;
    @BindView(R.id.banner_top)
    MZBannerView bannerTop;
    @BindView(R.id.v_touch_into)
    View vTouchInto;

    @BindView(R.id.collapsing_toolbar)
    XCollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.v_parent)
    RelativeLayout vParent;
    @BindView(R.id.iv_unread_message)
    ImageView ivUnreadMessage;
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;

    /**
     * Pages of the ViewPager in fixed order: index 0 is the hot page and index 1 the newest page.
     * This order must match tabList and the meaning of tabIndex.
     */
    private ArrayList<View> items = new ArrayList();
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Each list has its own end footer. An Android View can have only one parent, so one footer
     * cannot serve both adapters.
     */
    private View hotEndFooterView, newestEndFooterView;
    private RecyclerView recyclerViewHot, recyclerViewNewest;
    private HomeFunctionAdapter homeFunctionAdapter;
    private HomeInfoAdapter hotListAdapter, newestListAdapter;
    /**
     * These lists are the adapters' backing data. After each append, the same list object is
     * handed back with setNewData, so clear() and addAll() on these fields change what the lists
     * show.
     */
    private ArrayList<ArticleEntity> hotDataList, newestDataList;
    /**
     * tabIndex is 0 for hot and 1 for newest. Page counters are 1-based, and a request with page 1
     * is treated as a refresh that replaces the list. Later pages are appended, 15 items per
     * request.
     */
    private int tabIndex = 0, hot_page = 1, hot_per_page = 15, newest_page = 1, newest_per_page = 15;
    private ArrayList<String> tabList;
    /**
     * The End flags turn true once a page after the first comes back empty, and onRefresh clears
     * them for the tab it reloads. The Refresh flags are set true by the login, logout and refresh
     * events, and set false when a page with data arrives.
     */
    private boolean isHotEnd = false, isNewestEnd = false, isHotRefresh = true, isNewestRefresh = true;
    /**
     * Holds the last parsed response from the share endpoint. It is overwritten on each share
     * request.
     */
    private ShareEntity shareEntity;
    /**
     * The article most recently liked, collected or shared from either list. doShare and
     * queryShareInfo read it.
     */
    private ArticleEntity articleEntity;
    private SharePopupWindow sharePopupWindow;
    /**
     * Created and registered in initView. Passed to ShareUtils for the WX_FRIEND and WX_PYQ share
     * targets.
     */
    private IWXAPI weixinAPI;
    // Touch positions used to detect a left swipe on the function list
    float posX = 0.0F;
    float curPosX = 0.0F;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Order matters here: the two page views and their RecyclerViews are created first, then wired
     * into the adapter and pager before initTab binds the indicator to that pager. It also
     * configures the banner, the share popup, the title-bar search action and the swipe gesture on
     * the category strip.
     */
    @Override
    protected void initView() {
        // The back-to-top button starts hidden. Only onScrimsStateChange makes it visible again.
        if (ivTop != null) {
            ivTop.setVisibility(View.GONE);
        }

        // Inflated with a null parent because ViewPagerAdapter attaches the views as pages later.
        // Each layout is expected to contain a RecyclerView with id recycler_view.
        View hotView = LayoutInflater.from(getBindingActivity()).inflate(R.layout.fragment_hot, null);
        recyclerViewHot = hotView.findViewById(R.id.recycler_view);
        View newestView = LayoutInflater.from(getBindingActivity()).inflate(R.layout.fragment_newest, null);
        recyclerViewNewest = newestView.findViewById(R.id.recycler_view);

        hotEndFooterView = LayoutInflater.from(getBindingActivity()).inflate(R.layout.end_footer_layout, null);
        newestEndFooterView = LayoutInflater.from(getBindingActivity()).inflate(R.layout.end_footer_layout, null);

        items.add(hotView);
        items.add(newestView);

        viewPagerAdapter = new ViewPagerAdapter(items);
        // Swiping to a page stores its index and starts a refresh, so each time a tab is selected
        // its first page is reloaded.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                tabIndex = i;
                smartRefresh.autoRefresh();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewpager.setAdapter(viewPagerAdapter);
        // The limit equals the page count (2), so both pages stay attached. Their lists and scroll
        // positions survive switching tabs.
        viewpager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        initTab();

        collapsingToolbar.setOnScrimsListener(this);

        bannerTop.setIndicatorVisible(false);
        // The banner auto-advances every 5000 ms once start() is called. That happens in
        // showTopBanner and onResume.
        bannerTop.setDelayedTime(5000);
        bannerTop.setIndicatorVisible(true);
        bannerTop.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        bannerTop.setIndicatorRes(R.drawable.banner_top_unselected, R.drawable.banner_top_selected);

        // Passing this routes the popup's item taps to itemOnClickListenerBottomPop.
        sharePopupWindow = new SharePopupWindow(getBindingActivity(), this);
        weixinAPI = WXAPIFactory.createWXAPI(getBindingActivity(), "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        weixinAPI.registerApp("YOUR_WECHAT_APP_ID");

        // The title bar is looked up through getTitleId. Only the right action does anything: it
        // opens the search screen.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View view) {
                }

                @Override
                public void onTitleClick(View view) {
                }

                @Override
                public void onRightClick(View view) {
                    startActivity(SearchArticleActivity.class);
                }
            });
        }

        // The listener only watches the gesture. Because onInterceptTouchEvent returns false, taps
        // and horizontal scrolling still reach the category list.
        recyclerFunction.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        posX = e.getX();
                        curPosX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosX = e.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Fires only on a leftward drag longer than 80 px that included at least
                        // one MOVE. Example: DOWN at x=300 and last MOVE at x=150 give -150, which
                        // is below 0 and has magnitude 150 > 80, so it fires. A plain tap leaves
                        // curPosX at 0 and fails the first test. A drag from 300 to 400 gives +100
                        // and is ignored.
                        if (curPosX > 0 && curPosX - posX < 0 && Math.abs(curPosX - posX) > 80) {
                            // The swipe always opens the categories screen at position 0 with the
                            // first category, and passes the full category list. A null first item
                            // (an empty strip) does nothing.
                            ArticleClassEntity entity = homeFunctionAdapter.getItem(0);
                            if (entity != null) {
                                // Both positions are zeroed before launching, so the same values
                                // cannot satisfy the check again on a later UP.
                                posX = 0;
                                curPosX = 0;
                                ClassifiedArticleActivity.into(getBindingActivity(), 0, entity, (ArrayList<ArticleClassEntity>) homeFunctionAdapter.getData());
                            }
                        }
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
    }

    /**
     * Builds the two tab titles in the same order as the pages. ViewPagerHelper.bind keeps the
     * indicator in step with swipes, while title clicks drive the pager directly.
     */
    private void initTab() {
        tabList = new ArrayList<>();
        tabList.add(getString(R.string.hot));
        tabList.add(getString(R.string.newest));

        CommonNavigator commonNavigator = new CommonNavigator(getBindingActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 when tabList is null, so the navigator draws no titles instead of
                // failing.
                return tabList == null ? 0 : tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, stores the index and refreshes. Tapping
                        // the title that is already selected still reloads page 1 of that tab.
                        viewpager.setCurrentItem(index);
                        tabIndex = index;
                        smartRefresh.autoRefresh();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 30dp long and 3dp
                // high, rather than stretching it to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Both titles return the same weight, so they split the navigator's width equally.
                return 2;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * The data lists are created before the RecyclerView setup because the adapters are
     * constructed with them. Listeners are attached before autoRefresh, which triggers the first
     * load through onRefresh.
     */
    @Override
    protected void initData() {
        hotDataList = new ArrayList<>();
        newestDataList = new ArrayList<>();

        // Sets up the category strip with an empty adapter. getArticleClass replaces it once
        // categories arrive.
        initFunctionRecyclerView(6);
        initHotRecyclerView();
        initNewestRecyclerView();

        // Syncs tabIndex with the pager in case it is not on page 0.
        tabIndex = viewpager.getCurrentItem();
        // These three requests are also repeated by the onRefresh that autoRefresh fires below,
        // which additionally loads the unread count and the first article page.
        getAnnouncement();
        getBanner();
        getArticleClass();

        // A refresh resets paging only for the visible tab. The other tab keeps its page number,
        // end flag and footer until it is selected, which triggers its own refresh.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUnread();
                getAnnouncement();
                getBanner();
                getArticleClass();
                if (tabIndex == 0) {
                    hot_page = 1;
                    isHotEnd = false;
                    // Removing the end footer and re-enabling load-more undoes the end-of-list
                    // state set in getArticleList.
                    hotListAdapter.removeAllFooterView();
                    smartRefresh.setEnableLoadMore(true);
                } else {
                    newest_page = 1;
                    isNewestEnd = false;
                    newestListAdapter.removeAllFooterView();
                    smartRefresh.setEnableLoadMore(true);
                }
                getArticleList();
            }
        });

        // The page number is advanced before the request. getArticleList's onError steps it back,
        // so a failed load-more retries the same page next time.
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (tabIndex == 0) {
                    hot_page++;
                } else {
                    newest_page++;
                }
                getArticleList();
            }
        });
        // Load-more runs only when the user pulls up, not automatically when the list reaches its
        // bottom.
        smartRefresh.setEnableAutoLoadMore(false);
        smartRefresh.autoRefresh();
    }

    /**
     * Replaces every flipper child with one TextView per announcement, and each tap is routed
     * through BannerGoUtils. An empty list would leave the flipper empty, but getAnnouncement only
     * calls this with a non-empty list.
     */
    private void showNotice(List<AnnouncementEntity> list) {
        filpper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // A final copy per iteration lets each click listener capture its own announcement.
            final AnnouncementEntity entity = list.get(i);
            TextView textView = (TextView) LayoutInflater.from(getBindingActivity()).inflate(R.layout.text_home_advertising, null);
            textView.setText(entity.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerGoUtils.go(getBindingActivity(), entity);
                }
            });
            filpper.addView(textView);
        }
    }

    /**
     * Lays out the category strip horizontally, with a new layout manager and adapter each time it
     * is called. getArticleClass calls it on every successful load, so earlier adapters are simply
     * replaced.
     */
    private void initFunctionRecyclerView(int spanCount) {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBindingActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerFunction.setLayoutManager(linearLayoutManager);

        homeFunctionAdapter = new HomeFunctionAdapter(null);
        homeFunctionAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // A tap opens the categories screen at the tapped position and passes the whole
                // category list. Positions that yield no item are ignored.
                ArticleClassEntity entity = (ArticleClassEntity) adapter.getItem(position);
                if (entity != null) {
                    ClassifiedArticleActivity.into(getBindingActivity(), position, entity, (ArrayList<ArticleClassEntity>) homeFunctionAdapter.getData());
                }
            }
        });
        recyclerFunction.setAdapter(homeFunctionAdapter);
    }

    /**
     * Vertical hot list with dividers between items but not after the last one. Like and collect
     * need a stored login token; with an empty token they open WelcomeActivity instead. Share
     * works without login.
     */
    private void initHotRecyclerView() {
        recyclerViewHot.setLayoutManager(new LinearLayoutManager(getBindingActivity()));

        // The arguments are divider color, 1 px height, and 15dp insets on the left and right.
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.colorLine), 1, ViewUtils.dip2px(getBindingActivity(), 15), ViewUtils.dip2px(getBindingActivity(), 15));
        dividerDecoration.setDrawLastItem(false);
        recyclerViewHot.addItemDecoration(dividerDecoration);

        hotListAdapter = new HomeInfoAdapter(hotDataList);
        hotListAdapter.setOnOperationClickListener(new HomeInfoAdapter.OnOperationClickListener() {
            @Override
            public void like(ArticleEntity entity) {
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    startActivity(WelcomeActivity.class);
                } else {
                    // The article is stored in a field for doLike and doCollect, which keep it for
                    // their own response, and for the share callbacks, which read it when the
                    // response arrives.
                    articleEntity = entity;
                    doLike();
                }
            }

            // Sharing needs no login. doShare only opens the target popup, and the share request
            // is sent after a target is chosen.
            @Override
            public void share(ArticleEntity entity) {
                articleEntity = entity;
                doShare();
            }

            @Override
            public void collect(ArticleEntity entity) {
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    startActivity(WelcomeActivity.class);
                } else {
                    articleEntity = entity;
                    doCollect();
                }
            }
        });
        hotListAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // This local name shadows the field. Opening an article's detail does not change
                // the article that like, collect or share act on.
                ArticleEntity articleEntity = (ArticleEntity) adapter.getItem(position);
                if (articleEntity == null) {
                    return;
                }
                ArticleDetailWebActivity.into(getBindingActivity(), articleEntity.getId());
            }
        });
        recyclerViewHot.setAdapter(hotListAdapter);
    }

    /**
     * Same setup as the hot list, for the newest tab. Its like, collect and share callbacks write
     * the same articleEntity field, so whichever list was touched last decides what doShare and
     * queryShareInfo use.
     */
    private void initNewestRecyclerView() {
        recyclerViewNewest.setLayoutManager(new LinearLayoutManager(getBindingActivity()));

        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.colorLine), 1, ViewUtils.dip2px(getBindingActivity(), 15), ViewUtils.dip2px(getBindingActivity(), 15));
        dividerDecoration.setDrawLastItem(false);
        recyclerViewNewest.addItemDecoration(dividerDecoration);

        newestListAdapter = new HomeInfoAdapter(newestDataList);
        newestListAdapter.setOnOperationClickListener(new HomeInfoAdapter.OnOperationClickListener() {
            @Override
            public void like(ArticleEntity entity) {
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    startActivity(WelcomeActivity.class);
                } else {
                    articleEntity = entity;
                    doLike();
                }
            }

            @Override
            public void share(ArticleEntity entity) {
                articleEntity = entity;
                doShare();
            }

            @Override
            public void collect(ArticleEntity entity) {
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    startActivity(WelcomeActivity.class);
                } else {
                    articleEntity = entity;
                    doCollect();
                }
            }
        });
        newestListAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                ArticleEntity articleEntity = (ArticleEntity) adapter.getItem(position);
                if (articleEntity == null) {
                    return;
                }
                ArticleDetailWebActivity.into(getBindingActivity(), articleEntity.getId());
            }
        });
        recyclerViewNewest.setAdapter(newestListAdapter);
    }

    /**
     * Hides the banner when the list is empty, otherwise loads the pages, starts autoplay and
     * resizes the banner. It runs from a network callback, so the null check and the catch let a
     * late response return without effect.
     */
    public void showTopBanner(List<BannerEntity> list) {
        try {
            if (bannerTop == null) {
                return;
            }
            bannerTop.setVisibility(AppUtils.listIsEmpty(list) ? View.GONE : View.VISIBLE);
            bannerTop.setPages(list, new MZHolderCreator<ImageBannerTopAdapter>() {
                @Override
                public ImageBannerTopAdapter createViewHolder() {
                    return new ImageBannerTopAdapter(0);
                }
            });
            bannerTop.start();
            // Assumes the banner's parent is a LinearLayout. Any other parent would throw
            // ClassCastException, which the catch absorbs after the pages are already set.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerTop.getLayoutParams();
            layoutParams.height = ViewUtils.getTopAdBannerHeight(getBindingActivity());
            bannerTop.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Errors are ignored. The notice strip is made visible only when at least one announcement
     * parses; an empty or failed response leaves it as it was.
     */
    private void getAnnouncement() {
        try {
            EasyHttp.get(Const.ANNOUNCEMENT)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onSuccess(String response) {
                            List<AnnouncementEntity> list = FastJsonUtils.getJsonToList(response, AnnouncementEntity.class);
                            if (!AppUtils.listIsEmpty(list)) {
                                try {
                                    vNotice.setVisibility(View.VISIBLE);
                                    showNotice(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for banners with recommend=1. The list, empty or not, goes to showTopBanner, which
     * hides the banner when nothing comes back.
     */
    private void getBanner() {
        try {
            EasyHttp.get(Const.BANNER)
                    .params("recommend", "1")
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                List<BannerEntity> list = FastJsonUtils.getJsonToList(response, BannerEntity.class);
                                showTopBanner(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The category strip is hidden on a request error or an empty result. When categories arrive,
     * the recycler is rebuilt and the new list is set as its data.
     */
    private void getArticleClass() {
        try {
            EasyHttp.get(Const.ARTICLE_CLASS)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            try {
                                recyclerFunction.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                List<ArticleClassEntity> list = FastJsonUtils.getJsonToList(response, ArticleClassEntity.class);
                                if (!AppUtils.listIsEmpty(list)) {
                                    recyclerFunction.setVisibility(View.VISIBLE);
                                    initFunctionRecyclerView(list.size());
                                    homeFunctionAdapter.setNewData(list);
                                } else {
                                    recyclerFunction.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the unread badge. A count above 99 shows as "99": 150 becomes "99", 7 becomes "7",
     * and 0 or below hides the badge. A null parse result leaves the badge unchanged, and parse
     * exceptions are dropped without logging.
     */
    private void getUnread() {
        try {
            EasyHttp.get(Const.UNREAD_MESSAGE)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                MessageUnreadEntity unreadEntity = FastJsonUtils.getJsonToBean(response, MessageUnreadEntity.class);
                                if (unreadEntity != null) {
                                    int count = unreadEntity.getCount();
                                    if (count > 0) {
                                        tvUnreadCount.setVisibility(View.VISIBLE);
                                        String countStr = count > 99 ? "99" : String.valueOf(count);
                                        tvUnreadCount.setText(countStr);
                                    } else {
                                        tvUnreadCount.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page for the current tab. Both branches call the same endpoint, with show_index
     * "1" for hot and "2" for newest. Page 1 finishes the refresh and replaces the list, while
     * later pages finish load-more and append.
     */
    private void getArticleList() {
        if (tabIndex == 0) {
            EasyHttp.get(Const.ARTICLE_HOT)
                    .params("page", String.valueOf(hot_page))
                    .params("per_page", String.valueOf(hot_per_page))
                    .params("show_index", "1")
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            try {
                                // A failed first page ends the refresh as failed. A failed later
                                // page steps the counter back, so the next pull retries it.
                                // Example: hot_page 3 fails, drops back to 2, and the next pull-up
                                // requests 3 again.
                                if (hot_page == 1) {
                                    smartRefresh.finishRefresh(false);
                                } else {
                                    hot_page--;
                                    smartRefresh.finishLoadMore(false);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                ArticleListEntity articleListEntity = FastJsonUtils.getJsonToBean(response, ArticleListEntity.class);
                                // The list is cleared and redrawn before appending, so a refresh
                                // replaces old items instead of adding to them.
                                if (hot_page == 1) {
                                    smartRefresh.finishRefresh(true);
                                    hotDataList.clear();
                                    hotListAdapter.notifyDataSetChanged();
                                } else {
                                    smartRefresh.finishLoadMore(true);
                                }
                                // Posted after every successful hot response, whether or not it
                                // carried items. The newest branch does not post it.
                                EventBus.getDefault().post(new MessageEvent(EventTag.HOME_DATA_LOADED));
                                // An empty page after the first marks the end: it adds the footer
                                // and turns load-more off. Example: hot_page 4 returns no items,
                                // so the footer appears and hot_page stays 4 until onRefresh
                                // resets it to 1. An empty first page just leaves the list empty.
                                if (AppUtils.listIsEmpty(articleListEntity.getData())) {
                                    if (hot_page > 1) {
                                        isHotEnd = true;
                                        hotListAdapter.addFooterView(hotEndFooterView);
                                        smartRefresh.setEnableLoadMore(false);
                                    }
                                } else {
                                    isHotRefresh = false;
                                    // Appends, then hands the same list back to the adapter so it
                                    // redraws with the merged data.
                                    hotDataList.addAll(articleListEntity.getData());
                                    hotListAdapter.setNewData(hotDataList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            EasyHttp.get(Const.ARTICLE_HOT)
                    .params("page", String.valueOf(newest_page))
                    .params("per_page", String.valueOf(newest_per_page))
                    .params("show_index", "2")
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            try {
                                if (newest_page == 1) {
                                    smartRefresh.finishRefresh(false);
                                } else {
                                    newest_page--;
                                    smartRefresh.finishLoadMore(false);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                // The list is cleared before the response is parsed. If parsing
                                // then fails, the catch leaves the newest list empty.
                                if (newest_page == 1) {
                                    newestDataList.clear();
                                    newestListAdapter.notifyDataSetChanged();
                                    smartRefresh.finishRefresh(true);
                                } else {
                                    smartRefresh.finishLoadMore(true);
                                }
                                ArticleListEntity articleListEntity = FastJsonUtils.getJsonToBean(response, ArticleListEntity.class);
                                // Same end-of-list rule as the hot branch, using newest_page,
                                // isNewestEnd and the newest footer.
                                if (AppUtils.listIsEmpty(articleListEntity.getData())) {
                                    if (newest_page > 1) {
                                        isNewestEnd = true;
                                        newestListAdapter.addFooterView(newestEndFooterView);
                                        smartRefresh.setEnableLoadMore(false);
                                    }
                                } else {
                                    isNewestRefresh = false;
                                    newestDataList.addAll(articleListEntity.getData());
                                    newestListAdapter.setNewData(newestDataList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

    }

    /**
     * Reports the opposite of the superclass's setting for this screen.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Banner autoplay runs only while the fragment is resumed. onPause pauses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        bannerTop.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerTop.pause();
    }

    /**
     * iv_top scrolls the current list back to the top. The unread icon opens the messages screen,
     * going through CheckLoginManager's login check first.
     */
    @OnClick({R.id.iv_top, R.id.iv_unread_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                click2Top();
                break;
            case R.id.iv_unread_message:
                CheckLoginManager.toTargetActivityBeforeCheckLogin(getBindingActivity(), MyMessageWebActivity.class);
                break;
        }
    }

    /**
     * When the first visible item is at position 1 or later, it smooth-scrolls to 0 and expands
     * the app bar only after the scroll settles. Otherwise, including an empty list where the
     * first visible position is -1, it expands the app bar at once. A layout manager that is not a
     * LinearLayoutManager does nothing.
     */
    private void click2Top() {
        if (tabIndex == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerViewHot.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition >= 1) {
                    // Expanding only after the scroll reaches idle keeps the two animations from
                    // overlapping. The listener removes itself so it fires once per tap.
                    recyclerViewHot.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                appbar.setExpanded(true, true);
                                recyclerViewHot.removeOnScrollListener(this);
                            }
                        }
                    });
                    recyclerViewHot.smoothScrollToPosition(0);
                } else {
                    appbar.setExpanded(true, true);
                }
            }
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerViewNewest.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition >= 1) {
                    recyclerViewNewest.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                appbar.setExpanded(true, true);
                                recyclerViewNewest.removeOnScrollListener(this);
                            }
                        }
                    });
                    recyclerViewNewest.smoothScrollToPosition(0);
                } else {
                    appbar.setExpanded(true, true);
                }
            }
        }
    }

    /**
     * Runs on the main thread. Login, logout and refresh requests reload the visible tab. Like and
     * collect notices copy the new state onto the matching entry in both lists. NEW_MESSAGE
     * reloads the badge, and REFRESH_ARTICLE expects an Integer article id as its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent event) {
        switch (event.getTag()) {
            case LOGIN_SUCCESS:
            case LOGOUT:
            case REFRESH_HOME_DATA:
                isHotRefresh = true;
                isNewestRefresh = true;
                smartRefresh.autoRefresh();
                break;
            case ARTICLE_NOTICE_LIKE:
                ArticleDetailEntity articleDetailEntity = (ArticleDetailEntity) event.getData();
                if (articleDetailEntity != null) {
                    for (ArticleEntity entity : hotDataList) {
                        // Each loop stops at the first entry with the same id, so at most one
                        // entry per list is updated. Both adapters are redrawn even when nothing
                        // matched.
                        if (entity.getId() == articleDetailEntity.getId()) {
                            entity.setIs_like(articleDetailEntity.getIs_like());
                            entity.setLike(articleDetailEntity.getLike());
                            break;
                        }
                    }
                    hotListAdapter.notifyDataSetChanged();
                    for (ArticleEntity entity : newestDataList) {
                        if (entity.getId() == articleDetailEntity.getId()) {
                            entity.setIs_like(articleDetailEntity.getIs_like());
                            entity.setLike(articleDetailEntity.getLike());
                            break;
                        }
                    }
                    newestListAdapter.notifyDataSetChanged();
                }
                break;
            case ARTICLE_NOTICE_COLLECT:
                articleDetailEntity = (ArticleDetailEntity) event.getData();
                if (articleDetailEntity != null) {
                    for (ArticleEntity entity : hotDataList) {
                        if (entity.getId() == articleDetailEntity.getId()) {
                            entity.setIs_collect(articleDetailEntity.getIs_collect());
                            break;
                        }
                    }
                    hotListAdapter.notifyDataSetChanged();
                    for (ArticleEntity entity : newestDataList) {
                        if (entity.getId() == articleDetailEntity.getId()) {
                            entity.setIs_collect(articleDetailEntity.getIs_collect());
                            break;
                        }
                    }
                    newestListAdapter.notifyDataSetChanged();
                }
                break;
            case NEW_MESSAGE:
                getUnread();
                break;
            case REFRESH_ARTICLE:
                refreshArticle((Integer) event.getData());
                break;
        }
    }

    /**
     * Fetches one article's current detail and copies like state, like count, collect state, page
     * views and share count onto the first entry with that id in each list. A null parse result
     * changes nothing.
     */
    private void refreshArticle(int articleId) {
        EasyHttp.get(Const.ARTICLE_SHOW)
                .params("id", String.valueOf(articleId))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                    }

                    @Override
                    public void onSuccess(String response) {
                        showComplete();
                        ArticleDetailEntity articleDetailEntity = FastJsonUtils.getJsonToBean(response, ArticleDetailEntity.class);
                        if (articleDetailEntity == null) {
                            return;
                        }
                        for (ArticleEntity entity : hotDataList) {
                            if (entity.getId() == articleDetailEntity.getId()) {
                                entity.setIs_like(articleDetailEntity.getIs_like());
                                entity.setLike(articleDetailEntity.getLike());
                                entity.setIs_collect(articleDetailEntity.getIs_collect());
                                entity.setPage_view(articleDetailEntity.getPage_view());
                                entity.setShare(articleDetailEntity.getShare());
                                break;
                            }
                        }
                        hotListAdapter.notifyDataSetChanged();
                        for (ArticleEntity entity : newestDataList) {
                            if (entity.getId() == articleDetailEntity.getId()) {
                                entity.setIs_like(articleDetailEntity.getIs_like());
                                entity.setLike(articleDetailEntity.getLike());
                                entity.setIs_collect(articleDetailEntity.getIs_collect());
                                entity.setPage_view(articleDetailEntity.getPage_view());
                                entity.setShare(articleDetailEntity.getShare());
                                break;
                            }
                        }
                        newestListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sends the same like operation whether the article is liked or not, and flips the local state
     * only on success. Example: is_like 1 with like 10 becomes like 9 and is_like 0; is_like 0
     * with like 10 becomes like 11 and is_like 1. The error message is chosen from the state
     * before the call, as an undo-like or a like failure.
     */
    private void doLike() {
        final ArticleEntity articleEntity = this.articleEntity;
        if (articleEntity == null) {
            return;
        }
        EasyHttp.post(Const.ARTICLE_OPERATE)
                .params("article_id", String.valueOf(articleEntity.getId()))
                .params("operate_type", "like")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        if (articleEntity.getIs_like() == 1) {
                            AppUtils.parseHttpException(getBindingActivity(), e, getString(R.string.error_undo_like_failed));
                        } else {
                            AppUtils.parseHttpException(getBindingActivity(), e, getString(R.string.error_like_failed));
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        showComplete();
                        if (articleEntity.getIs_like() == 1) {
                            articleEntity.setLike(articleEntity.getLike() - 1);
                            articleEntity.setIs_like(0);
                        } else {
                            articleEntity.setLike(articleEntity.getLike() + 1);
                            articleEntity.setIs_like(1);
                        }
                        // The current tab's list is assumed to hold the changed object itself, so
                        // it only needs a redraw. The other list gets the new values copied onto
                        // its entry with the same id.
                        if (tabIndex == 0) {
                            hotListAdapter.notifyDataSetChanged();
                            for (ArticleEntity entity : newestDataList) {
                                if (entity.getId() == articleEntity.getId()) {
                                    entity.setIs_like(articleEntity.getIs_like());
                                    entity.setLike(articleEntity.getLike());
                                    break;
                                }
                            }
                            newestListAdapter.notifyDataSetChanged();
                        } else {
                            newestListAdapter.notifyDataSetChanged();
                            for (ArticleEntity entity : hotDataList) {
                                if (entity.getId() == articleEntity.getId()) {
                                    entity.setIs_like(articleEntity.getIs_like());
                                    entity.setLike(articleEntity.getLike());
                                    break;
                                }
                            }
                            hotListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Works like doLike with the collect operation, but toggles only is_collect: 1 becomes 0 and 0
     * becomes 1, with no counter. Success syncs the other tab's list by id in the same way.
     */
    public void doCollect() {
        final ArticleEntity articleEntity = this.articleEntity;
        if (articleEntity == null) {
            return;
        }
        EasyHttp.post(Const.ARTICLE_OPERATE)
                .params("article_id", String.valueOf(articleEntity.getId()))
                .params("operate_type", "collect")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        if (articleEntity.getIs_collect() == 1) {
                            AppUtils.parseHttpException(getBindingActivity(), e, getString(R.string.error_undo_collect_failed));
                        } else {
                            AppUtils.parseHttpException(getBindingActivity(), e, getString(R.string.error_collect_failed));
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        showComplete();
                        if (articleEntity.getIs_collect() == 1) {
                            articleEntity.setIs_collect(0);
                        } else {
                            articleEntity.setIs_collect(1);
                        }
                        if (tabIndex == 0) {
                            hotListAdapter.notifyDataSetChanged();
                            for (ArticleEntity entity : newestDataList) {
                                if (entity.getId() == articleEntity.getId()) {
                                    entity.setIs_collect(articleEntity.getIs_collect());
                                    break;
                                }
                            }
                            newestListAdapter.notifyDataSetChanged();
                        } else {
                            newestListAdapter.notifyDataSetChanged();
                            for (ArticleEntity entity : hotDataList) {
                                if (entity.getId() == articleEntity.getId()) {
                                    entity.setIs_collect(articleEntity.getIs_collect());
                                    break;
                                }
                            }
                            hotListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Does nothing until an article has been chosen. Otherwise it shows the share popup at the
     * bottom of the root layout.
     */
    private void doShare() {
        if (articleEntity == null) {
            return;
        }
        sharePopupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses the popup first, then maps popup positions 0 to 4 to the WX_FRIEND, WX_PYQ, WEIBO,
     * QQ and QQ_ZONE share types. Any other position sends no request.
     */
    @Override
    public void itemOnClickListenerBottomPop(int position) {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        switch (position) {
            case 0:
                queryShareInfo(ShareTypeEnum.WX_FRIEND.getCode());
                break;
            case 1:
                queryShareInfo(ShareTypeEnum.WX_PYQ.getCode());
                break;
            case 2:
                queryShareInfo(ShareTypeEnum.WEIBO.getCode());
                break;
            case 3:
                queryShareInfo(ShareTypeEnum.QQ.getCode());
                break;
            case 4:
                queryShareInfo(ShareTypeEnum.QQ_ZONE.getCode());
                break;
        }
    }

    /**
     * Posts the article id and share type, then hands the returned title, description and link to
     * the ShareUtils call for that type. It reads articleEntity without a null check, relying on
     * doShare having refused to open the popup when it was null.
     */
    private void queryShareInfo(String type) {
        showLoading();
        EasyHttp.post(Const.ARTICLE_SHARE)
                .params("article_id", String.valueOf(articleEntity.getId()))
                .params("share_type", type)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(getBindingActivity(), e, getString(R.string.error_query_share_info));
                    }

                    @Override
                    public void onSuccess(String response) {
                        showComplete();
                        shareEntity = FastJsonUtils.getJsonToBean(response, ShareEntity.class);
                        if (shareEntity == null) {
                            return;
                        }
                        // Collects the picture URLs from the response's images. Only the QQ_ZONE
                        // branch uses them, and the list stays empty when there are no images.
                        ArrayList<String> urls = new ArrayList<>();
                        if (!AppUtils.listIsEmpty(shareEntity.getImages())) {
                            for (ImageEntity imageEntity : shareEntity.getImages()) {
                                urls.add(imageEntity.getPicture_url());
                            }
                        }
                        if (type.equals(ShareTypeEnum.WX_FRIEND.getCode())) {
                            // WX_FRIEND and WX_PYQ share through the same call and differ only in
                            // the last argument, 0 or 1.
                            ShareUtils.shareWeb2Weixin(getBindingActivity(), shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), weixinAPI, 0);
                        } else if (type.equals(ShareTypeEnum.WX_PYQ.getCode())) {
                            ShareUtils.shareWeb2Weixin(getBindingActivity(), shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), weixinAPI, 1);
                        } else if (type.equals(ShareTypeEnum.WEIBO.getCode())) {
                            ShareUtils.shareWeb2Weibo(getBindingActivity(), getBindingActivity().getShareHandler(), shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url());
                        } else if (type.equals(ShareTypeEnum.QQ.getCode())) {
                            ShareUtils.shareWeb2QQ(getBindingActivity(), shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), getBindingActivity().getShareQQListener());
                        } else if (type.equals(ShareTypeEnum.QQ_ZONE.getCode())) {
                            ShareUtils.share2QQZone(getBindingActivity(), shareEntity.getTitle(), shareEntity.getDesc(), urls, shareEntity.getShare_url(), getBindingActivity().getShareQQListener());
                        }
                    }
                });
    }

    /**
     * Offers to open the app's market page for rating. Confirm opens the listing for this app's
     * own package name, cancel just closes the dialog, and both dismiss it.
     */
    private void showMarketScoreTip() {
        new MessageDialog.Builder(getBindingActivity())
                .setTitle(R.string.tip)
                .setMessage(R.string.score_tip)
                .setConfirm(R.string.go_to_score)
                .setCancel(R.string.later)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        MarketUtils.toMarket(getBindingActivity(), AppUtils.getPackageName(getBindingActivity()), null);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Downloads the URL into Directory.IMAGE_DIR under the file name derived from the URL. The
     * loading state shows from start until completion or error, and progress updates are ignored.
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
                    public void onComplete(String path) {
                        showComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                    }
                });
    }

    /**
     * The back-to-top button is visible only while the collapsing layout reports its scrims as
     * shown. The null checks cover calls that arrive when the view is not bound.
     */
    @Override
    public void onScrimsStateChange(boolean shown) {
        try {
            if (shown) {
                if (ivTop != null) {
                    ivTop.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivTop != null) {
                    ivTop.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout inflated for this fragment; it must contain every view bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * The id of the TitleBar bound to tbHomeTitle. initView registers its search action through
     * getTitleBar().
     */
    @Override
    protected int getTitleId() {
        return R.id.tb_home_title;
    }
}
