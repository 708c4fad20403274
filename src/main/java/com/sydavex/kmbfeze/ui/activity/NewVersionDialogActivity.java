/*
 * Shows a new-version prompt built from a VersionEntity passed in the intent under VERSION_BO, and
 * lets the user cancel or update. initData fills in the title and the release notes, and it hides
 * the cancel button and its divider when the force-upgrade field is "2". The update button does
 * one of two things. When the upgrade-method field is "2", it opens a browser on the download URL.
 * Otherwise it asks for storage permissions and then hands the entity to the download code through
 * a DOWNLOAD_APK event. The cancel, browser and download paths each post an EventBus event and
 * then finish, and back presses are ignored.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.VersionEntity;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.helper.config.UrlConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版本信息
 */
public class NewVersionDialogActivity extends MyActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_version_dialog;
    }

    @Override
    protected void initView() {

    }

    @BindView(R.id.tv_version_title)
    TextView tvVersionTitle;
    @BindView(R.id.tv_version_information)
    TextView tvVersionInformation;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.line_vertical)
    View lineVertical;
    @BindView(R.id.tv_version_download)
    TextView tvVersionDownload;


    /**
     * Null when the intent lacks the extra. In that case initData returns early, the views keep
     * their layout defaults, and the download button does nothing.
     */
    private VersionEntity versionEntity;
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            versionEntity = (VersionEntity) intent.getSerializableExtra("VERSION_BO");
        }

        if (versionEntity == null){
            return;
        }

        // The version string fills the format placeholder of latest_version_introduction.
        String versionTitle = String.format(getString(R.string.latest_version_introduction), versionEntity.getAndroid_version());
        tvVersionTitle.setText(versionTitle);
        tvVersionInformation.setText(versionEntity.getAndroid_remark());

        //强制更新
        if ("2".equalsIgnoreCase(versionEntity.getAndroid_force_upgrade())){
            // With cancel and its divider gone, download is the only button left, and
            // onBackPressed ignores back. So this screen can only be left through the download
            // flow.
            tvCancel.setVisibility(View.GONE);
            lineVertical.setVisibility(View.GONE);
        }else {
            tvCancel.setVisibility(View.VISIBLE);
            lineVertical.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initOrientation() {

    }

    /**
     * Left empty so that the back key never closes the prompt. Leaving goes through onViewClicked.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick({R.id.tv_cancel, R.id.tv_version_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // When the force-upgrade field is "2" this posts FORCE_UPDATE_TO_EXIT, and
                // otherwise CANCEL_UPDATE. The screen finishes in both cases.
                if(versionEntity != null && "2".equalsIgnoreCase(versionEntity.getAndroid_force_upgrade())){
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.FORCE_UPDATE_TO_EXIT));
                }else{
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.CANCEL_UPDATE));
                }
                finish();
                break;
            case R.id.tv_version_download:
                if(versionEntity == null){
                    return;
                }
                String downloadUrl = versionEntity.getAndroid_url();
                // Upgrade method "2" sends the user to a browser instead of downloading inside the
                // app.
                if("2".equalsIgnoreCase(versionEntity.getAndroid_upgrade_method())){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if(!TextUtils.isEmpty(downloadUrl)){
                        if (downloadUrl.contains("http")){
                            Uri content_url = Uri.parse(versionEntity.getAndroid_url());
                            intent.setData(content_url);
                        }else {
                            Uri content_url = Uri.parse("http://" + versionEntity.getAndroid_url());
                            intent.setData(content_url);
                        }
                    }else{
                        Uri content_url = Uri.parse(UrlConfig.webUrl);
                        intent.setData(content_url);
                    }


                    startActivity(intent);
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.GO_WEB_UPDATE));
                    finish();
                }else{
                    startDownload();
                }
                break;
        }
    }

    /**
     * Both storage permissions must appear in the granted list before directories are prepared,
     * DOWNLOAD_APK is posted and the screen finishes. A partial grant or a denial leaves the
     * prompt open with nothing posted.
     */
    private void startDownload() {
        XXPermissions.with(this)
                .constantRequest()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Directory.initDirectory();
                            if (versionEntity != null){
                                EventBus.getDefault().post(new MessageEvent<>(EventTag.DOWNLOAD_APK, versionEntity));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
    }
}
