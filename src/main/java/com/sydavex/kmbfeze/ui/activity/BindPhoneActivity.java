/*
 * Posts a phone number, SMS captcha and password to the register endpoint, optionally linked to a
 * third-party login passed in through the intent. initData reads the login type and identification
 * code once, and commit later substitutes the mobile login type and an empty code when they are
 * absent. Clicks from the bound views all arrive at onViewClicked. It dispatches to getCaptcha,
 * commit, the password-visibility toggle, navigation, or the country-code picker, whose result
 * replaces the text in tvCountryCode. Both network calls read that text back, so whatever the
 * label shows at click time is what gets sent.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hjq.base.BaseActivity;
import com.hjq.widget.CountdownView;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.LoginAndRegisterEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.CharSequenceValidCheck;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.KeyboardUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.LoginTypeEnum;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

public class BindPhoneActivity extends MyActivity {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.cv_get_captcha)
    CountdownView cvGetCaptcha;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    /**
     * 是否显示密码
     */
    private boolean isShowPassword;
    @BindView(R.id.iv_password_status)
    ImageView ivPasswordStatus;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    /**未绑定手机的第三方登录类型*/
    private String loginType;
    /**未绑定手机的第三方登录标识码*/
    private String thirdLoginCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        KeyboardUtils.showKeyboard(etPhone);
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_bind_phone_title;
    }

    /**
     * Both extras may be null when the screen is opened without a third-party login; commit covers
     * that case rather than failing here.
     */
    @Override
    protected void initData() {
        //取出第三方登录类型
        loginType = getIntent().getStringExtra("LOGIN_TYPE");
        //取出第三方登录标识码
        thirdLoginCode = getIntent().getStringExtra("THIRD_LOGIN_CODE");
    }


    @OnClick({R.id.cv_get_captcha, R.id.iv_password_status, R.id.tv_complete, R.id.tv_login, R.id.tv_user_protocol, R.id.v_country_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.cv_get_captcha:
                getCaptcha();
                break;
            //密码可见切换图标
            case R.id.iv_password_status:
                // isShowPassword starts false, so the first tap reveals the text and shows the
                // show_password icon; each later tap flips the flag, the icon and the input type
                // together.
                if (isShowPassword) {
                    isShowPassword = false;
                    ivPasswordStatus.setImageResource(R.mipmap.hide_password);
                    // setInputType replaces the whole type, so the text class is combined with the
                    // password variation on every switch.
                    etPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                } else {
                    isShowPassword = true;
                    ivPasswordStatus.setImageResource(R.mipmap.show_password);
                    etPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }
                break;
            //完成
            case R.id.tv_complete:
                //提交表单
                commit();
                break;

            case R.id.tv_login:
                //跳转到登录页面
                startActivity(LoginByPhoneActivity.class);
                break;

            case R.id.tv_user_protocol:
                UserProtocolWebActivity.into(this);
                break;

            case R.id.v_country_code:
                /**
                 * 选择国家区号
                 */
                startActivityForResult(CountryCodePickActivity.class, new BaseActivity.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // A picker closed without a result gives null data and leaves the current
                        // code; an empty code is ignored too, so tvCountryCode only ever changes
                        // to a non-empty value.
                        if (data == null) {
                            return;
                        }
                        String countryCode = data.getStringExtra("COUNTRY_CODE");
                        if (!TextUtils.isEmpty(countryCode)) {
                            tvCountryCode.setText(countryCode);
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    // 是否同意协议
    private boolean isAgreeProtocol(){
        return checkbox.isChecked();
    }


    /**
     * 提交表单
     */
    private void commit(){
        //判断是否同意用户协议
        if(!isAgreeProtocol()){
            // Checks run in a fixed order and stop at the first failure with one toast: agreement
            // first, then empty phone, captcha and password, then phone format and password
            // format.
            toast(R.string.please_agree_protocol_tip);
            return;
        }

        // The country code is taken from the label text exactly as displayed, with no validation
        // here.
        String countryCode = tvCountryCode.getText().toString();
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCaptcha.getText().toString();
        //判断手机号、验证码和密码是否为空
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.error_phone_empty);
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            toast(R.string.error_captcha_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.error_password_empty);
            return;
        }
        if (!CharSequenceValidCheck.loginPhoneNumberCheck(phone)) {
            toast(R.string.phone_invalid);
            return;
        }
        if (!CharSequenceValidCheck.passwordStrCheck(password)) {
            toast(R.string.password_invalid);
            return;
        }

        // 加载进度框
        showLoading();

        // With no third-party data, login_third_party falls back to the mobile login code and
        // identification_code to an empty string, so a plain phone sign-up and a third-party bind
        // share this one request; registration_id is the device's JPush id.
        EasyHttp.post(Const.REGISTER)
                .params("area_code",countryCode)
                .params("login_third_party",TextUtils.isEmpty(loginType) ? LoginTypeEnum.MOBILE.getCode() : loginType)
                .params("identification_code",TextUtils.isEmpty(thirdLoginCode) ? "" : thirdLoginCode)
                .params("mobile_phone",phone)
                .params("code",captcha)
                .params("password",password)
                .params("registration_id",JPushInterface.getRegistrationID(this))
                .params("share_code",MMKVUtils.getShareCode())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.parseHttpException(BindPhoneActivity.this, e, getString(R.string.bind_phone_failed));
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The token is saved first, so if parsing the response or reading the
                        // token throws, the catch shows the failure toast and the phone and share
                        // code stay untouched; showComplete runs after the try either way, closing
                        // the loading dialog.
                        try {
                            // 成功后保存token
                            MMKVUtils.saveLoginToken(FastJsonUtils.getJsonToBean(response, LoginAndRegisterEntity.class).getToken());

                            // 保存手机号
                            MMKVUtils.saveLoginPhone(phone);

                            // 清空分享码
                            MMKVUtils.saveShareCode("");

                            // 跳转到名字设置界面
                            startActivity(ModifyNameWebActivity.class);
                            toast(R.string.bind_phone_success);
                        } catch (Exception e) {
                            toast(R.string.bind_phone_failed);
                        }
                        // 关闭进度框
                        showComplete();
                    }
                });

    }

    /**
     * 获取验证码
     */
    private void getCaptcha(){
        // Unlike commit, which sends area_code separately, this joins country code and phone into
        // one mobile_phone value: a label of "+1" and phone "2345" are sent as "+12345".
        String countryCode = tvCountryCode.getText().toString();
        String phone = etPhone.getText().toString();
        // Every rejection resets cvGetCaptcha before returning, as the network error below does
        // too; a successful response needs no handling.
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.error_phone_empty);
            cvGetCaptcha.resetState();
            return;
        }
        if (!CharSequenceValidCheck.loginPhoneNumberCheck(phone)) {
            toast(R.string.phone_invalid);
            cvGetCaptcha.resetState();
            return;
        }

        EasyHttp.post(Const.GET_CAPTCHA)
                .params("mobile_phone",countryCode+phone)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        cvGetCaptcha.resetState();
                        AppUtils.parseHttpException(BindPhoneActivity.this, e, getString(R.string.get_captcha_failed));
                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });
    }
}
