/*
 * Set-up runs in three steps: initView builds the tab fragments and pager, registers Weibo sharing
 * and opens the two Flutter channels; initData then follows any tapped ad, opens a pending detail
 * target and asks for the unread count and push id. Later, regaining window focus reads the
 * clipboard, and EventBus events drive sign-in, sign-out, unread refresh and tab switching. Share
 * results come back through onActivityResult to either the Weibo or the QQ SDK. State is shared
 * with the application (the pending detail target and the register-tip flag), with MMKVUtils
 * (token and share code) and through the static clipboard text and Flutter channels.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hjq.dialog.MessageDialog;
import com.hjq.widget.NoScrollViewPager;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.common.MyLazyFragment;
import com.sydavex.kmbfeze.entity.BannerEntity;
import com.sydavex.kmbfeze.entity.BootstrapEntity;
import com.sydavex.kmbfeze.entity.GoToDetailEntity;
import com.sydavex.kmbfeze.entity.LauncherGoEntity;
import com.sydavex.kmbfeze.entity.MessageUnreadEntity;
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.helper.BannerGoUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.ui.fragment.BidFragment;
import com.sydavex.kmbfeze.ui.fragment.HomeFragment;
import com.sydavex.kmbfeze.ui.fragment.MineFragment;
import com.sydavex.kmbfeze.ui.fragment.PostFragment;
import com.sydavex.kmbfeze.ui.fragment.ServiceFragment;
import com.sydavex.kmbfeze.widget.RedDotView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: five tabs (home, service, post, bid, mine) in a pager that does not swipe,
 * switched by the bottom bar. It opens the start-up target (ad tap, deep link, copied link), keeps
 * the unread-message dot, answers login requests and hosts the share callbacks of its tabs.
 */
public class MainActivity extends MyActivity implements WbShareCallback {

    /** Clipboard text already taken (by LauncherActivity or here), so it is not handled twice. */
    public static String cliptext;
    /** Channels to the Flutter shop and order pages (EJournalViewPage tells them "addrBack"). */
    public static BasicMessageChannel<String> basicMessageChannelShop;
    /**
     * Static, so each new main screen replaces both channels with ones on its own new engines.
     */
    public static BasicMessageChannel<String> basicMessageChannelOrder;

    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.rdv_home)
    RedDotView rdvHome;
    @BindView(R.id.rdv_service)
    RedDotView rdvService;
    @BindView(R.id.rdv_post)
    RedDotView rdvPost;
    @BindView(R.id.rdv_bid)
    RedDotView rdvBid;
    @BindView(R.id.rdv_mine)
    RedDotView rdvMine;
    @BindView(R.id.main_global)
    RelativeLayout globalView;

    /**
     * List order fixes the tab index: 0 home, 1 service, 2 post, 3 bid, 4 mine; the pager,
     * setCurrentTab, onViewClicked and onKeyDown all rely on it.
     */
    private final List<MyLazyFragment<?>> mFragments = new ArrayList<>();
    /**
     * Weibo share API, registered in initView; tabs reach it through getShareHandler and
     * onActivityResult hands it Weibo results.
     */
    private IWBAPI shareHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // One main screen only: the login screens start a new one, which replaces the old one.
        ActivityStackManager.getInstance().finishAllActivities(MainActivity.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initView() {
        mFragments.add(HomeFragment.newInstance());
        mFragments.add(ServiceFragment.newInstance());
        mFragments.add(PostFragment.newInstance());
        mFragments.add(BidFragment.newInstance());
        mFragments.add(MineFragment.newInstance());
        mViewPager.setAdapter(new MainPagerAdapter());
        // every tab keeps its page (and web view) while the others are shown
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        // Must follow setAdapter, as it moves the pager and reads the fragment list for the
        // status-bar choice.
        setCurrentTab(0);

        shareHandler = WBAPIFactory.createWBAPI(this);
        shareHandler.registerApp(this, MyApplication.getInstance().getWeiboAuthInfo());
        // Each channel sits on a FlutterEngine made here; the names "shop" and "shopOrder" are the
        // channel names the Dart side must listen on.
        basicMessageChannelShop = new BasicMessageChannel<>(new FlutterEngine(this).getDartExecutor(), "shop", StringCodec.INSTANCE);
        basicMessageChannelOrder = new BasicMessageChannel<>(new FlutterEngine(this).getDartExecutor(), "shopOrder", StringCodec.INSTANCE);
    }

    @Override
    protected void initData() {
        // the start-up picture that was tapped goes where a banner would
        BootstrapEntity ad = (BootstrapEntity) getIntent().getSerializableExtra(Const.GO_AD_BO);
        // Null when the screen was started without a tapped start-up picture.
        if (ad != null) {
            BannerGoUtils.go(this, ad);
        }
        // The unread count and push id are only requested here and again on LOGIN_SUCCESS; both
        // return early when no token is saved.
        openGotoDetail();
        getUnread();
        refreshJpushId();
    }

    @OnClick({R.id.rdv_home, R.id.rdv_service, R.id.rdv_post, R.id.rdv_bid, R.id.rdv_mine})
    public void onViewClicked(View view) {
        // Each bottom-bar view maps to the pager position of its fragment in mFragments.
        switch (view.getId()) {
            case R.id.rdv_home:
                setCurrentTab(0);
                break;
            case R.id.rdv_service:
                setCurrentTab(1);
                break;
            case R.id.rdv_post:
                setCurrentTab(2);
                break;
            case R.id.rdv_bid:
                setCurrentTab(3);
                break;
            case R.id.rdv_mine:
                setCurrentTab(4);
                break;
            default:
                break;
        }
    }

    private void setCurrentTab(int index) {
        mViewPager.setCurrentItem(index);
        // Exactly one tab shows as checked; e.g. index 3 checks rdvBid and unchecks the other
        // four.
        RedDotView[] tabs = {rdvHome, rdvService, rdvPost, rdvBid, rdvMine};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setRadioTabChecked(i == index);
        }
        // tabs with their own title bar want a white status bar, the others the app colour
        if (mFragments.get(index).isStatusBarEnabled()) {
            statusBarConfig().init();
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            View decor = getWindow().getDecorView();
            // Clears only the light-status-bar flag, so the icons draw light on the app colour
            // while other UI flags stay as they were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The detail screen a deep link or a copied link asked for (type codes as BannerGoUtils), once.
     */
    private void openGotoDetail() {
        GoToDetailEntity detail = getMyApplication().getGotoDetail();
        if (detail == null) {
            return;
        }
        // Cleared before navigating, so a later call (such as from checkClipboard) does not open
        // the same target again.
        getMyApplication().setGotoDetail(null);
        BannerEntity target = new BannerEntity();
        target.setType(detail.getType());
        target.setTarget_id(detail.getId());
        BannerGoUtils.go(this, target);
    }

    /**
     * A link copied while the app was away (LauncherGoEntity JSON, read like LauncherActivity
     * does): a share code asks the user to register, anything else opens its detail screen.
     */
    private void checkClipboard() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            // Nothing to take: no clip, no items, or a first item without text.
            if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
                return;
            }
            String text = clipData.getItemAt(0).getText().toString();
            // Text already taken, here or at launch, is skipped, so focus changes do not handle
            // one link twice.
            if (TextUtils.isEmpty(text) || text.equals(cliptext)) {
                return;
            }
            // Stored before parsing, so text that is not a LauncherGoEntity is also not parsed
            // again on the next focus.
            cliptext = text;
            LauncherGoEntity launcherGoEntity = FastJsonUtils.getJsonToBean(text, LauncherGoEntity.class);
            if (launcherGoEntity == null) {
                return;
            }
            // Type "1" is an invite: the share code is saved and the flag set, so showRegisterTip
            // can offer registration now or on HOME_DATA_LOADED.
            if ("1".equals(launcherGoEntity.getType())) {
                MMKVUtils.saveShareCode(launcherGoEntity.getShare_code());
                getMyApplication().setShowRegisterTip(true);
                showRegisterTip();
            } else {
                GoToDetailEntity goToDetailEntity = new GoToDetailEntity();
                // Integer.valueOf throws on a missing or non-numeric id or type; the catch then
                // skips the clipboard clear below.
                goToDetailEntity.setId(Integer.valueOf(launcherGoEntity.getId()));
                goToDetailEntity.setType(Integer.valueOf(launcherGoEntity.getType()));
                getMyApplication().setGotoDetail(goToDetailEntity);
                openGotoDetail();
            }
            // Emptied only after the link was handled, so neither this screen nor a later start
            // picks it up again.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Invited by a share code and not signed in: offers to register (once). */
    private void showRegisterTip() {
        // Needs both the flag and no saved token; the flag is cleared before the dialog shows, so
        // the offer appears once.
        if (!getMyApplication().isShowRegisterTip() || !TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
            return;
        }
        getMyApplication().setShowRegisterTip(false);
        new MessageDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.main_register_tip)
                .setConfirm(R.string.register)
                .setCancel(R.string.later)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(RegisterActivity.class);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /** Unread messages as the count on the home tab (the message box is on the home page). */
    private void getUnread() {
        if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
            rdvHome.setRedDotVisible(false);
            return;
        }
        // Only asked when a token is saved; a failed request leaves the dot as it was.
        EasyHttp.get(Const.UNREAD_MESSAGE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            MessageUnreadEntity entity = FastJsonUtils.getJsonToBean(s, MessageUnreadEntity.class);
                            // rdvHome is checked because the reply can arrive after the views are
                            // gone.
                            if (entity != null && rdvHome != null) {
                                int count = entity.getCount();
                                rdvHome.setRedDotVisible(count > 0);
                                if (count > 0) {
                                    // Example: 150 unread shows "99", 5 shows "5" and 0 hides the
                                    // dot without setting a count.
                                    rdvHome.setRetDotCount(count > 99 ? "99" : String.valueOf(count));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** Tells the server this device's push id, when signed in and the push service gave one. */
    private void refreshJpushId() {
        String registrationId = JPushInterface.getRegistrationID(this);
        // The registration id is empty until the push service has registered this device; then
        // nothing is sent and LOGIN_SUCCESS or the next start tries again.
        if (TextUtils.isEmpty(MMKVUtils.getLoginToken()) || TextUtils.isEmpty(registrationId)) {
            return;
        }
        EasyHttp.post(Const.REFRESH_JPUSH_ID)
                .params("registration_id", registrationId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        // The raw MessageEvent is subscribed, so every tag arrives here and getData is untyped;
        // tags not listed are ignored.
        switch (messageEvent.getTag()) {
            case NEED_LOGIN:
                // Data TRUE means the session ended; null, false or any other data means a page
                // asked for a login.
                if (Boolean.TRUE.equals(messageEvent.getData())) {
                    // the session is gone (refused token, password changed): sign in again
                    if (!TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                        MMKVUtils.clearLoginInfo();
                        // LOGOUT is posted only when a token was saved, so listeners, this one
                        // included (it hides the dot), hear of it once per session.
                        EventBus.getDefault().post(new MessageEvent<>(EventTag.LOGOUT));
                    }
                    // Every screen but this one is closed and the welcome screen opens on top of
                    // it.
                    ActivityStackManager.getInstance().finishAllActivitiesWithout(MainActivity.class);
                    startActivity(WelcomeActivity.class);
                } else {
                    // a page needs a login: back to it afterwards (LOGIN_SUCCESS)
                    Intent intent = new Intent(this, WelcomeActivity.class);
                    intent.putExtra(Const.IS_LOGIN_GO_TO, false);
                    startActivity(intent);
                }
                break;
            case LOGIN_SUCCESS:
                // A new session may have unread messages and needs this device's push id sent.
                getUnread();
                refreshJpushId();
                break;
            case LOGOUT:
                rdvHome.setRedDotVisible(false);
                break;
            case NEW_MESSAGE:
                getUnread();
                break;
            case INTO_HOME_FRAGMENT:
                setCurrentTab(0);
                break;
            case HOME_DATA_LOADED:
                // The invite offer waits for the home data, so the dialog comes up over a loaded
                // home page.
                showRegisterTip();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the clipboard can only be read while the window has focus
        if (hasFocus) {
            checkClipboard();
        }
    }

    /** Back goes to the current tab first (a web tab steps back through its pages). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current tab's fragment sees the key first, but only once its view exists; a true
        // reply consumes the key.
        MyLazyFragment<?> fragment = mFragments.isEmpty() ? null : mFragments.get(mViewPager.getCurrentItem());
        if (fragment != null && fragment.getView() != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public IWBAPI getShareHandler() {
        return shareHandler;
    }

    public IUiListener getShareQQListener() {
        return iShareQQListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo results are told apart by their intent action; anything else, including null data,
        // goes to the QQ SDK with iShareQQListener.
        if (data != null && "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(data.getAction())) {
            shareHandler.doResultIntent(data, this);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, iShareQQListener);
        }
    }

    @Override
    public void onComplete() {
        // Weibo share result, reported through WbShareCallback after doResultIntent.
        toast(R.string.share_success);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        toast(getString(R.string.share_failed) + " Code:" + uiError.errorCode + " " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        toast(R.string.share_cancel);
    }

    /**
     * QQ share results: of the three outcomes, only cancelling shows a toast.
     */
    private final IUiListener iShareQQListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
            toast(R.string.share_cancel);
        }
    };

    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter() {
            // With this behaviour the pager tells each tab through setUserVisibleHint when it is
            // shown or hidden.
            super(getSupportFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView, so the pager shows the same fragments that
            // onKeyDown and setCurrentTab use.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
