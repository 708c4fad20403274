/*
 * Lists account and app settings and tracks the login state. showLogout hides the log out row when
 * no login token is stored, both at start and on each login or logout event. The four account rows
 * go through CheckLoginManager with their target class, while the protocol and about pages open
 * directly. The version row asks the server for the latest version, saves the raw reply, and opens
 * NewVersionDialogActivity with this class's name stamped into the version entity. Only a
 * DOWNLOAD_APK event carrying that name starts a download here. Log out clears the stored login
 * data, posts LOGOUT and keeps only MainActivity.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydavex.kmbfeze.BuildConfig;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.VersionEntity;
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.VersionManager;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings: account pages (password, phone, address), feedback, user protocol, about us, the app
 * version with an update check, and log out.
 */
public class SettingActivity extends MyActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_setting_title;
    }

    @Override
    protected void initView() {
        // Shows the installed build's version name.
        tvVersion.setText(getString(R.string.setting_version_name, BuildConfig.VERSION_NAME));
    }

    @Override
    protected void initData() {
        showLogout();
    }

    /** Log out is offered only while signed in. */
    private void showLogout() {
        // An empty or missing token hides the row without leaving a gap, because GONE takes no
        // space.
        tvLogout.setVisibility(TextUtils.isEmpty(MMKVUtils.getLoginToken()) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.tv_modify_password, R.id.tv_modify_phone, R.id.tv_address, R.id.tv_feedback,
            R.id.tv_user_protocol, R.id.tv_about_us, R.id.v_version, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_password:
                // The four account pages are passed to CheckLoginManager with their class instead
                // of being started directly.
                CheckLoginManager.toTargetActivityBeforeCheckLogin(this, ModifyPasswordWebActivity.class);
                break;
            case R.id.tv_modify_phone:
                CheckLoginManager.toTargetActivityBeforeCheckLogin(this, ModifyPhoneWebActivity.class);
                break;
            case R.id.tv_address:
                CheckLoginManager.toTargetActivityBeforeCheckLogin(this, AddressWebActivity.class);
                break;
            case R.id.tv_feedback:
                CheckLoginManager.toTargetActivityBeforeCheckLogin(this, FeedbackWebActivity.class);
                break;
            case R.id.tv_user_protocol:
                UserProtocolWebActivity.into(this);
                break;
            case R.id.tv_about_us:
                AboutUsWebActivity.into(this);
                break;
            case R.id.v_version:
                checkVersion();
                break;
            case R.id.tv_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /** Asks for the latest version; a newer one opens the update dialog (answered in eventBusProcess). */
    private void checkVersion() {
        // Both callbacks clear the loading state first, before any toast or dialog appears.
        showLoading();
        EasyHttp.get(Const.CHECK_VERSION).params("type", "2").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
                AppUtils.parseHttpException(SettingActivity.this, e, getString(R.string.setting_check_version_failed));
            }

            @Override
            public void onSuccess(String s) {
                showComplete();
                try {
                    VersionEntity versionEntity = FastJsonUtils.getJsonToBean(s, VersionEntity.class);
                    // The raw reply is saved whenever parsing does not throw, whether or not an
                    // update is offered.
                    MMKVUtils.saveVersionInfo(s);
                    // Only a compareVersion result of exactly 1 opens the dialog. Any other
                    // result, or a null entity, shows the latest-version toast.
                    if (versionEntity != null && AppUtils.compareVersion(versionEntity.getAndroid_version(), BuildConfig.VERSION_NAME) == 1) {
                        // Stamps this class's name so the DOWNLOAD_APK handler below can recognise
                        // the dialog it opened.
                        versionEntity.setClazzName(SettingActivity.class.getCanonicalName());
                        Intent intent = new Intent(SettingActivity.this, NewVersionDialogActivity.class);
                        intent.putExtra(Const.VERSION_BO, versionEntity);
                        startActivity(intent);
                    } else {
                        toast(R.string.setting_latest_version);
                    }
                } catch (Exception e) {
                    // A parse or save failure is reported as a failed check.
                    toast(R.string.setting_check_version_failed);
                }
            }
        });
    }

    /** Forgets the session, tells the screens, and goes back to the main screen. */
    private void logout() {
        // Login data is cleared before LOGOUT is posted, so subscribers, including this screen's
        // showLogout, already see the signed-out state.
        MMKVUtils.clearLoginInfo();
        EventBus.getDefault().post(new MessageEvent<>(EventTag.LOGOUT));
        // Leaves closing the screens to the stack manager, keeping MainActivity.
        ActivityStackManager.getInstance().finishAllActivitiesWithout(MainActivity.class);
    }

    /**
     * Delivered on the main thread, where the view changes and the download start below must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case DOWNLOAD_APK:
                // only the update dialog this screen opened
                VersionEntity versionEntity = (VersionEntity) messageEvent.getData();
                // Ignores download requests whose entity carries another class name, so a dialog
                // opened by another screen does not start a download from here.
                if (versionEntity != null && SettingActivity.class.getCanonicalName().equals(versionEntity.getClazzName())) {
                    new VersionManager(this, versionEntity).download();
                }
                break;
            case LOGIN_SUCCESS:
            // Login and logout both re-read the token, so the log out row follows the current
            // state.
            case LOGOUT:
                showLogout();
                break;
            default:
                break;
        }
    }
}
