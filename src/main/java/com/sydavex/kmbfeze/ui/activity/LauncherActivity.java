/*
 * Runs the launch screen: it captures an invite code or a detail target from a deep link or the
 * clipboard, gets consent and permissions, checks for an update, then shows an optional startup
 * image before opening MainActivity. Navigation is a chain of asynchronous steps:
 * showAgreementDialog calls checkVersion, which either opens the update dialog or calls
 * gotoQueryAdImage; that waits 1.5 s and calls queryStartupImages, which either starts the
 * countdown in showAdTimer or calls gotoMain. Event bus messages from the update flow resume or
 * end the chain. Every timer subscription is kept in timers so onDestroy can cancel navigation
 * still pending.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.entity.BootstrapEntity;
import com.sydavex.kmbfeze.entity.GoToDetailEntity;
import com.sydavex.kmbfeze.entity.LauncherGoEntity;
import com.sydavex.kmbfeze.entity.VersionEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.VersionManager;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.helper.image.ImageLoader;
import com.sydavex.kmbfeze.ui.dialog.AgreementDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LauncherActivity extends MyActivity {

    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    /**
     * Cached in initView; receives the share code, the register-tip flag and the detail target
     * found at launch.
     */
    private MyApplication myApplication;
    private Observable<Long> adObservable;
    private VersionEntity versionEntity;
    /**
     * Once disposed in onDestroy, any subscription added later is disposed immediately, so a late
     * timer cannot navigate.
     */
    private final CompositeDisposable timers = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initView() {
        // A launcher MAIN intent arriving while this activity is not the task root means the task
        // already holds other screens; finishing here leaves those in front, and the return skips
        // the whole startup chain.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (action != null) {
                    if (action.equals(Intent.ACTION_MAIN)) {
                        finish();
                        return;
                    }
                }
            }
        }
        myApplication = getMyApplication();
        // Starts the consent, version and navigation chain; the link parsing below still runs in
        // this same call.
        showAgreementDialog(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String type = uri.getQueryParameter("type");
                // Type "1" carries an invite share code, which is saved and turns on the register
                // tip. Any other type is a detail target: for example type=2&id=15 yields id 15
                // and type 2. A missing or non-numeric value makes Integer.valueOf throw, the
                // exception is caught, and no target is set.
                if ("1".equals(type)) {
                    String shareCode = uri.getQueryParameter("share_code");
                    Log.e("shareCode", String.valueOf(shareCode));
                    MMKVUtils.saveShareCode(shareCode);
                    myApplication.setShowRegisterTip(true);
                } else {
                    String id = uri.getQueryParameter("id");
                    GoToDetailEntity goToDetailEntity = new GoToDetailEntity();
                    try {
                        goToDetailEntity.setId(Integer.valueOf(id));
                        goToDetailEntity.setType(Integer.valueOf(type));
                        myApplication.setGotoDetail(goToDetailEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // After one second the clipboard's first item is read; its text is kept in
        // MainActivity.cliptext even when it is not JSON.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        CharSequence text = clipData.getItemAt(0).getText();
                        MainActivity.cliptext = text.toString();
                        if (!TextUtils.isEmpty(text.toString())) {
                            // The JSON follows the same type rules as the deep link; because this
                            // runs a second later, a clipboard detail target replaces one set from
                            // the link.
                            LauncherGoEntity launcherGoEntity = FastJsonUtils.getJsonToBean(text.toString(), LauncherGoEntity.class);
                            if (launcherGoEntity != null) {
                                String type = launcherGoEntity.getType();
                                if ("1".equals(type)) {
                                    String shareCode = launcherGoEntity.getShare_code();
                                    Log.e("shareCode", String.valueOf(shareCode));
                                    MMKVUtils.saveShareCode(shareCode);
                                    myApplication.setShowRegisterTip(true);
                                } else {
                                    String id = launcherGoEntity.getId();
                                    GoToDetailEntity goToDetailEntity = new GoToDetailEntity();
                                    goToDetailEntity.setId(Integer.valueOf(id));
                                    goToDetailEntity.setType(Integer.valueOf(type));
                                    myApplication.setGotoDetail(goToDetailEntity);
                                }
                                // Overwriting the clipboard with empty text stops the same payload
                                // from being applied on the next launch; a failed number
                                // conversion jumps to the catch first, leaving the clipboard as it
                                // was.
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                                if (clipboardManager.hasPrimaryClip()) {
                                    clipboardManager.getPrimaryClip().getItemAt(0).getText();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as an item with no text, is only logged and the launch
                    // continues.
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private void gotoQueryAdImage() {
        // The subscription joins timers, so leaving the screen within the 1.5 s cancels the image
        // query.
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timers.add(d);
            }

            @Override
            public void onNext(Long tick) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                queryStartupImages();
            }
        });
    }

    private void queryStartupImages() {
        EasyHttp.get(Const.START_UP).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed request still reaches MainActivity, after gotoMain's own 1.5 s wait, so
                // this path takes at least 3 s plus the request time.
                gotoMain();
            }

            @Override
            public void onSuccess(String s) {
                List<BootstrapEntity> bootstrapEntityList = FastJsonUtils.getJsonToList(s, BootstrapEntity.class);
                if (!AppUtils.listIsEmpty(bootstrapEntityList) && imageView != null) {
                    // Only the first entry with status 1 is shown; an empty list, a missing image
                    // view or no active entry falls back to gotoMain.
                    for (BootstrapEntity entity : bootstrapEntityList) {
                        if (entity.getStatus() == 1) {
                            ImageLoader.loadImage(MyApplication.getApplication(), imageView, entity.getPicture());
                            showAdTimer(entity);
                            return;
                        }
                    }
                    // no active startup image
                    gotoMain();
                } else {
                    gotoMain();
                }
            }
        });
    }

    private void showAdTimer(BootstrapEntity entity) {
        if (entity != null && imageView != null) {
            // The image is clickable only when an entry was given; a tap opens MainActivity with
            // the entry as the "GO_AD_BO" extra and finishes this screen.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("GO_AD_BO", entity);
                    intent.setClass(MyApplication.getApplication(), MainActivity.class);
                    startActivityFinish(intent);
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_HOME_DATA));
                }
            });
        }
        tvTimer.setVisibility(View.VISIBLE);
        // Setting 3 before the first tick keeps the label from being blank during the first
        // second.
        tvTimer.setText(getString(R.string.countdown_timer, 3));
        // interval emits 0, 1, 2, 3 one second apart and 3 - t maps them to 3, 2, 1, 0, so the
        // label reads 3 for about two seconds, then 2, 1, 0, and completion after about four
        // seconds opens MainActivity. Ticks are observed on the main thread because they update a
        // view.
        adObservable = Observable.interval(1, TimeUnit.SECONDS).take(4).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long time) throws Exception {
                return 3 - time;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        adObservable.subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timers.add(d);
            }

            @Override
            public void onNext(Long aLong) {
                if (tvTimer != null) {
                    tvTimer.setText(getString(R.string.countdown_timer, aLong));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // A cleared tvTimer field skips the navigation.
                if (tvTimer != null) {
                    startActivityFinish(MainActivity.class);
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_HOME_DATA));
                }
            }
        });
    }

    private void gotoMain() {
        // Keeps the launch screen up for 1.5 s before opening MainActivity; the subscription is
        // cancelled with the others in onDestroy.
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timers.add(d);
            }

            @Override
            public void onNext(Long tick) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                startActivityFinish(MainActivity.class);
                //刷新APP的数据
                EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_HOME_DATA));
            }
        });
    }

    private void showAgreementDialog(Activity activity) {
        // First launch: Confirm requests permissions, clears the flag and checks the version;
        // Cancel keeps the flag set and finishes, so the dialog appears again next launch. Later
        // launches request the same permissions and check the version at once. In both paths
        // checkVersion runs without waiting for the permission answer.
        boolean isFirstLaunch = MMKVUtils.isFirstLaunch();
        if (isFirstLaunch) {
            new AgreementDialog(this).setOnClickConfirmListener(new AgreementDialog.OnClickConfirmListener() {
                @Override
                public void clickConfirm() {
                    XXPermissions.with(activity)
                            .permission(Permission.READ_PHONE_STATE, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // Directory setup needs both storage permissions; the
                                    // phone-state grant plays no part in it.
                                    if (granted.contains(Permission.WRITE_EXTERNAL_STORAGE) && granted.contains(Permission.READ_EXTERNAL_STORAGE)) {
                                        Directory.initDirectory();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    toast("未授权权限，app部分功能可能不可用！");
                                }
                            });
                    MMKVUtils.saveFirstLaunch(false);
                    checkVersion();
                }
            }).setOnClickCancelListener(new AgreementDialog.OnClickCancelListener() {
                @Override
                public void clickCancel() {
                    MMKVUtils.saveFirstLaunch(true);
                    finish();
                }
            }).show();
        } else {
            XXPermissions.with(activity)
                    .permission(Permission.READ_PHONE_STATE, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (granted.contains(Permission.WRITE_EXTERNAL_STORAGE) && granted.contains(Permission.READ_EXTERNAL_STORAGE)) {
                                Directory.initDirectory();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            toast("未授权权限，app部分功能可能不可用！");
                        }
                    });
            checkVersion();
        }
    }

    private void checkVersion() {
        EasyHttp.get(Const.CHECK_VERSION).params("type", "2").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                gotoQueryAdImage();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    // The raw response is saved only when parsing did not throw; parse or
                    // comparison errors fall to the catch and continue to the startup image.
                    versionEntity = FastJsonUtils.getJsonToBean(s, VersionEntity.class);
                    MMKVUtils.saveVersionInfo(s);
                    if (versionEntity != null) {
                        String versionName = AppUtils.getVersionName(LauncherActivity.this);
                        int result = AppUtils.compareVersion(versionEntity.getAndroid_version(), versionName);
                        // Only a comparison result of exactly 1 opens the update dialog, and any
                        // other result continues to the startup image. The class name tags the
                        // entity so a later DOWNLOAD_APK event is acted on by this screen alone;
                        // while the dialog is open the chain waits for an event in
                        // eventBusProcess.
                        if (result == 1) {
                            versionEntity.setClazzName(LauncherActivity.class.getCanonicalName());
                            Intent intent = new Intent();
                            intent.putExtra("VERSION_BO", versionEntity);
                            intent.setClass(LauncherActivity.this, NewVersionDialogActivity.class);
                            startActivity(intent);
                        } else {
                            gotoQueryAdImage();
                        }
                    } else {
                        gotoQueryAdImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    gotoQueryAdImage();
                }
            }
        });
    }

    @Override
    protected void initOrientation() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_timer)
    public void onViewClicked() {
        // Skip button: goes straight to MainActivity, and any pending timers are cancelled by
        // onDestroy.
        startActivityFinish(MainActivity.class);
        EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_HOME_DATA));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        // DOWNLOAD_APK starts the download only for an entity tagged with this class name; either
        // cancel tag resumes the chain at the startup image step; GO_WEB_UPDATE finishes without
        // opening MainActivity. Other tags are ignored.
        switch (messageEvent.getTag()) {
            case DOWNLOAD_APK:
                VersionEntity versionEntity = (VersionEntity) messageEvent.getData();
                if (LauncherActivity.class.getCanonicalName().equals(versionEntity.getClazzName())) {
                    VersionManager versionManager = new VersionManager(this, versionEntity);
                    versionManager.download();
                }
                break;
            case CANCEL_UPDATE_DIALOG:
            case CANCEL_UPDATE:
                gotoQueryAdImage();
                break;
            case GO_WEB_UPDATE:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super cancels the pending delays and the countdown, so no
        // startActivityFinish runs for a destroyed screen.
        timers.dispose();
        super.onDestroy();
    }
}
