/*
 * Runs the register screen: the user enters a phone number, captcha and password, may pick a
 * country code on CountryCodePickActivity, asks for a captcha, then submits. onViewClicked
 * dispatches the taps bound to six views. getCaptcha and commit each check input in a fixed order
 * and stop at the first failure with a toast, before any network call. On a successful register
 * response the token is parsed and saved, the stored share code is cleared and
 * ModifyNameWebActivity is opened. isShowPassword records whether the password field currently
 * shows plain text.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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

/**
 *
 * 注册
 */
public class RegisterActivity extends MyActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.cv_get_captcha)
    CountdownView cvGetCaptcha;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.iv_password_status)
    ImageView ivPasswordStatus;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    /**
     * Starts false, so the first tap on ivPasswordStatus switches the field to visible-password
     * input and the show_password icon.
     */
    private boolean isShowPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        initTvUserProtocol();
        KeyboardUtils.showKeyboard(etPhone); //弹出软键盘
    }

    private void initTvUserProtocol() {
        // Colors the resource text blue from the first '《' through the first '》'. Example: for
        // "agree《Terms》", '《' is at 5 and '》' at 11, so the span runs from 5 to 12; because the
        // end is exclusive, both brackets are blue. The resource must contain both brackets in
        // that order, or setSpan gets a negative start or an end before the start and throws.
        String string = getString(R.string.register_user_protocol);
        // 设置字体颜色
        SpannableString spannableString = new SpannableString(string);
        int startProtocol = string.indexOf('《');
        // endProtocol的个数和字符长度需要+1
        int endProtocol = string.indexOf('》') + 1;
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startProtocol, endProtocol, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvUserProtocol.setText(spannableString);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.cv_get_captcha, R.id.tv_user_protocol, R.id.iv_password_status, R.id.tv_register, R.id.tv_login, R.id.v_country_code})
    public void onViewClicked(View view) {
        // Each case matches an id listed in @OnClick; an id added there without a case here is
        // bound but does nothing.
        switch (view.getId()) {
            case R.id.cv_get_captcha:
                getCaptcha();
                break;
            case R.id.tv_user_protocol:
                UserProtocolWebActivity.into(this);
                break;
            case R.id.iv_password_status:
                // Both branches keep TYPE_CLASS_TEXT and change only the variation, and the icon
                // and flag are updated together so they stay in step with the field.
                if (isShowPassword) {
                    isShowPassword = false;
                    ivPasswordStatus.setImageResource(R.mipmap.hide_password);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isShowPassword = true;
                    ivPasswordStatus.setImageResource(R.mipmap.show_password);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tv_register:
                commit();
                break;
            case R.id.tv_login:
                startActivityFinish(WelcomeActivity.class);
                break;
            case R.id.v_country_code:
                // 国家列表选择
                startActivityForResult(CountryCodePickActivity.class, new BaseActivity.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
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
        }
    }

    //是否同意协议并勾选
    private boolean isAgreeProtocol() {
        return checkbox.isChecked();
    }

    /**
     * Checks run in order: the protocol box, then empty phone, captcha and password, then phone
     * format and password strength, and only the first failing check is shown. Example: with the
     * box ticked, an empty captcha and a malformed phone, the user sees the empty-captcha toast,
     * since emptiness is checked before format.
     */
    private void commit() {
        if (!isAgreeProtocol()) {
            toast(R.string.please_agree_protocol_tip);
            return;
        }
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCaptcha.getText().toString();
        // The country code goes in its own area_code field here, while getCaptcha prefixes it onto
        // the phone number.
        String countryCode = tvCountryCode.getText().toString();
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
        showLoading();
        EasyHttp.post(Const.REGISTER)
                .params("area_code", countryCode)
                .params("login_third_party", LoginTypeEnum.MOBILE.getCode())
                .params("identification_code", "")
                .params("mobile_phone", phone)
                .params("code", captcha)
                .params("password", password)
                .params("registration_id", JPushInterface.getRegistrationID(RegisterActivity.this))
                .params("share_code", MMKVUtils.getShareCode())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.parseHttpException(RegisterActivity.this, e, getString(R.string.register_failed));
                    }

                    @Override
                    public void onSuccess(String response) {
                        showComplete();
                        // A response that fails to parse, or any error while saving, is shown as a
                        // failed register, and the user stays on this screen.
                        try {
                            LoginAndRegisterEntity loginAndRegisterEntity = FastJsonUtils.
                                    getJsonToBean(response, LoginAndRegisterEntity.class);
                            MMKVUtils.saveLoginToken(loginAndRegisterEntity.getToken());
                            // The share code is cleared only after the token is saved, so a
                            // response that fails to parse keeps it for the next attempt.
                            MMKVUtils.saveShareCode(""); // 注册成功之后将分享码清空
                            startActivity(ModifyNameWebActivity.class); // 跳转到昵称修改界面
                            toast(R.string.register_success);
                        } catch (Exception e) {
                            toast(R.string.register_failed);
                        }
                    }
                });
    }

    /**
     * Checks only that the phone is present and valid; the password, captcha field and protocol
     * box do not matter here. Every failure path, local or from the server, calls
     * cvGetCaptcha.resetState(), while a successful response is ignored and leaves its state
     * alone.
     */
    private void getCaptcha() {
        String countryCode = tvCountryCode.getText().toString();
        String phone = etPhone.getText().toString();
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
                .params("mobile_phone", countryCode + phone)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        cvGetCaptcha.resetState();
                        AppUtils.parseHttpException(RegisterActivity.this, e, getString(R.string.get_captcha_failed));
                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_register_title;
    }
}
