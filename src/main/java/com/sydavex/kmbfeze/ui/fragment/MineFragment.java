/*
 * Drives the profile tab: a pull-to-refresh layout fetches the user's profile over HTTP and fills
 * in the avatar, display name and two counters, while clicks on the menu rows open the matching
 * screens. initView has to run before initData, because initView creates the share popup and the
 * messaging API client, and initData starts the first refresh. EventBus events, delivered on the
 * main thread, re-run the refresh after login or an avatar upload and clear the shown profile on
 * logout. The share link is built from the loaded profile id and kept in shareUrl, which the
 * popup's item callback reads when the user picks a share target.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyLazyFragment;
import com.sydavex.kmbfeze.entity.MyBasicInfoCacheEntity;
import com.sydavex.kmbfeze.entity.MyBasicInfoEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.ShareUtils;
import com.sydavex.kmbfeze.helper.SpannableStringBuilderUtils;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.helper.image.ImageLoader;
import com.sydavex.kmbfeze.ui.activity.IntegralDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.MyArticleWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyBasicInfoWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyBidWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyCollectionWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyCommentWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyLikeWebActivity;
import com.sydavex.kmbfeze.ui.activity.SettingActivity;
import com.sydavex.kmbfeze.widget.popupwindow.PopWindowItemClickListener;
import com.sydavex.kmbfeze.widget.popupwindow.SharePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import io.flutter.embedding.android.FlutterActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Typed on MainActivity so getBindingActivity() can supply the share handler and listener used
 * when sharing; the fragment also acts as the share popup's item-click listener.
 */
public class MineFragment extends MyLazyFragment<MainActivity> implements PopWindowItemClickListener {
    /**
     * Anchor view for showing the share popup at the bottom of the screen.
     */
    @BindView(R.id.v_parent)
    LinearLayout vParent;
    /**
     * Hidden in initView when the version-check response carries one specific config value.
     */
    @BindView(R.id.tv_my_bid)
    TextView tvBid;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_my_articles)
    TextView tvMyArticles;
    @BindView(R.id.tv_my_comments)
    TextView tvMyComments;
    @BindView(R.id.tv_my_share_app)
    TextView tvShareApp;
    /**
     * Its refresh callback is the only place queryMyInfo is started.
     */
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    /**
     * Created in initView with this fragment as listener, so a tapped item comes back through
     * itemOnClickListenerBottomPop.
     */
    private SharePopupWindow sharePopupWindow;
    /**
     * Null until a profile load succeeds and set back to null on logout.
     */
    private String shareUrl;
    /**
     * Created and registered once in initView, then passed to the share calls for positions 0 and
     * 1.
     */
    private IWXAPI weixinAPI;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // The version check runs each time the view is set up; an error does nothing, so the bid
        // row stays visible.
        EasyHttp.get(Const.CHECK_VERSION)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        smartLayout.finishRefresh(true);
                        JSONObject json = JSONObject.parseObject(s);
                        String config = json.getString("ios_config");
                        // Only the exact string "307" hides the bid entry; any other value leaves
                        // the row as laid out.
                        if (config.equals("307")) {
                            tvBid.setVisibility(View.GONE);
                        }
                    }
                });
        // Both counters start at zero until queryMyInfo fills them from the profile's cache
        // object.
        tvMyArticles.setText(SpannableStringBuilderUtils.getMineRedBoldStyle(getString(R.string.my_articles, 0)));
        tvMyComments.setText(SpannableStringBuilderUtils.getMineRedBoldStyle(getString(R.string.my_comments, 0)));
        sharePopupWindow = new SharePopupWindow(getBindingActivity(), this);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        weixinAPI = WXAPIFactory.createWXAPI(getBindingActivity(), "WX_APP_ID_PLACEHOLDER", true);
        // 将应用的appId注册到微信
        weixinAPI.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void initData() {
        // Every pull-down and every autoRefresh() call lands here and reloads the profile.
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                queryMyInfo();
            }
        });
        // Only pull-down is used; the list has no paging.
        smartLayout.setEnableLoadMore(false);
        // Starts the first load without a user gesture by triggering the refresh listener set
        // above.
        smartLayout.autoRefresh();
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    /**
     * ButterKnife wires all ten ids to this method through MineFragment_ViewBinding; the switch
     * picks the destination by the clicked view's id.
     */
    @OnClick({R.id.tv_my_bid, R.id.tv_my_order, R.id.tv_my_setting, R.id.tv_my_articles, R.id.tv_my_comments, R.id.tv_my_share_app, R.id.tv_my_like, R.id.tv_my_collection, R.id.v_user_info, R.id.tv_my_service_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_user_info:          // 个人资料
                MyBasicInfoWebActivity.into(getBindingActivity());
                break;
            case R.id.tv_my_bid:    // 我的竞价
                MyBidWebActivity.into(getBindingActivity());
                break;
            case R.id.tv_my_order:    // 我的订单
                // The order screen is a Flutter activity that reuses the engine cached under
                // "shopOrder", so that engine must already be in the engine cache when this runs.
                startActivity(
                        FlutterActivity.withCachedEngine("shopOrder").build(getContext()));
                break;
            case R.id.tv_my_service_order:    // 我的服务订单
                IntegralDetailWebActivity.into(getBindingActivity());
                break;
            case R.id.tv_my_articles:    // 我的说说
                MyArticleWebActivity.into(getBindingActivity());
                break;
            case R.id.tv_my_comments:    // 我的评论
                MyCommentWebActivity.into(getBindingActivity());
                break;
            case R.id.tv_my_share_app:    // 分享APP
                // Shows the popup pinned to the bottom of the root layout; the chosen item arrives
                // later in itemOnClickListenerBottomPop.
                sharePopupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_my_like:
                MyLikeWebActivity.into(getBindingActivity());
                break;
            case R.id.tv_my_setting:    // 设置
                SettingActivity.into(getBindingActivity());
                break;
            case R.id.tv_my_collection:    // 我的收藏
                MyCollectionWebActivity.into(getBindingActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the profile and always ends the refresh: true on success, or false after the error
     * is reported, so the layout shows the failed state.
     */
    private void queryMyInfo() {
        EasyHttp.get(Const.USER_INFO)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.parseHttpException(getBindingActivity(), e, "");
                        smartLayout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(String s) {
                        smartLayout.finishRefresh(true);
                        try {
                            // A parse failure is swallowed, and a null result is skipped, so the
                            // previous display and shareUrl stay as they were.
                            MyBasicInfoEntity basicInfoEntity = FastJsonUtils.getJsonToBean(s, MyBasicInfoEntity.class);
                            if (basicInfoEntity != null) {
                                showMyInfo(basicInfoEntity);
                                // The link is the fixed base followed by the user id; for example,
                                // id 42 gives SHARE_APP_URL + "42".
                                shareUrl = Const.SHARE_APP_URL + basicInfoEntity.getId();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Runs on the main thread, which the view updates below require; the case labels are
     * MessageEvent tag values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case LOGIN_SUCCESS:  // 登录成功
                // Reloads the profile so the newly logged-in user's data replaces whatever was
                // shown.
                smartLayout.autoRefresh();
                break;
            // Resets the avatar, name, counters and shareUrl to their state before a profile loads.
            case LOGOUT: // 退出登录清除用户数据
                ivAvatar.setImageResource(R.mipmap.default_avatar);
                tvName.setText("");
                shareUrl = null;
                tvMyArticles.setText(SpannableStringBuilderUtils.getMineRedBoldStyle(getString(R.string.my_articles, 0)));
                tvMyComments.setText(SpannableStringBuilderUtils.getMineRedBoldStyle(getString(R.string.my_comments, 0)));
                break;
            // Refetches the profile so the new avatar URL is loaded into ivAvatar.
            case UPLOAD_AVATAR_SUCCESS:
                smartLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * An empty avatar falls back to the default image, a null cache leaves both counters
     * unchanged, and an empty nickname shows the mobile phone number instead.
     */
    private void showMyInfo(MyBasicInfoEntity basicInfoEntity) {
        if (TextUtils.isEmpty(basicInfoEntity.getAvatar())) {
            ivAvatar.setImageResource(R.mipmap.default_avatar);
        } else {
            ImageLoader.loadImage(ivAvatar, basicInfoEntity.getAvatar());
        }
        MyBasicInfoCacheEntity cache = basicInfoEntity.getCache();
        if (cache != null) {
            // The articles counter takes article_count and the comments counter takes
            // article_comments_count.
            tvMyArticles.setText(SpannableStringBuilderUtils.getMineRedBoldStyle(getString(R.string.my_articles, cache.getArticle_count())));
            tvMyComments.setText(SpannableStringBuilderUtils.getMineRedBoldStyle(getString(R.string.my_comments, cache.getArticle_comments_count())));
        }
        if (TextUtils.isEmpty(basicInfoEntity.getNick_name())) {
            tvName.setText(basicInfoEntity.getMobile_phone());
        } else {
            tvName.setText(basicInfoEntity.getNick_name());
        }
    }

    /**
     * The popup is dismissed first, then the position picks the target: 0 and 1 go through
     * weixinAPI with the last argument 0 or 1, 2 uses the activity's share handler, and 3 and 4
     * use the activity's QQ listener.
     */
    @Override
    public void itemOnClickListenerBottomPop(int position) {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        // Positions outside 0 to 4 only close the popup; every branch sends the same two texts and
        // shareUrl, which is null until a profile has loaded.
        switch (position) {
            case 0:        //微信好友
                ShareUtils.shareWeb2Weixin(getBindingActivity(), "明星都在用的娱乐APP，一起来看看吧~", "晓娱，明星都在用的娱乐APP", shareUrl, weixinAPI, 0);
                break;
            case 1:        //微信朋友圈
                ShareUtils.shareWeb2Weixin(getBindingActivity(), "明星都在用的娱乐APP，一起来看看吧~", "晓娱，明星都在用的娱乐APP", shareUrl, weixinAPI, 1);
                break;
            case 2:        //微博
                ShareUtils.shareWeb2Weibo(getBindingActivity(), getBindingActivity().getShareHandler(), "明星都在用的娱乐APP，一起来看看吧~", "晓娱，明星都在用的娱乐APP", shareUrl);
                break;
            case 3:        //QQ朋友
                ShareUtils.shareWeb2QQ(getBindingActivity(), "明星都在用的娱乐APP，一起来看看吧~", "晓娱，明星都在用的娱乐APP", shareUrl, getBindingActivity().getShareQQListener());
                break;
            case 4:        //QQ空间
                ShareUtils.share2QQZone(getBindingActivity(), "明星都在用的娱乐APP，一起来看看吧~", "晓娱，明星都在用的娱乐APP", null, shareUrl, getBindingActivity().getShareQQListener());
                break;
        }
    }
}
