/*
 * Main phone sign-in screen. It supports password login, plus a code-checking branch chosen by the
 * isCaptchaLogin flag, and links to code-only login, password change, registration and the
 * country-code picker. login validates the fields for the active mode, picks the LoginTypeEnum
 * code and posts every field with the area code and JPush registration ID. On success the token
 * and phone are stored, then the IS_LOGIN_GO_TO extra read in initData decides the next step. That
 * step is either opening MainActivity, or posting a LOGIN_SUCCESS event and calling
 * ActivityStackManager to finish the sign-in activities.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.CharSequenceValidCheck;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.KeyboardUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.LoginTypeEnum;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class LoginByPhoneActivity extends MyActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.cv_get_captcha)
    CountdownView cvGetCaptcha;
    @BindView(R.id.v_password)
    RelativeLayout vPassword;
    @BindView(R.id.v_captcha)
    RelativeLayout vCaptcha;
    @BindView(R.id.iv_password_status)
    ImageView ivPasswordStatus;
    @BindView(R.id.tv_captcha_login)
    TextView tvCaptchaLogin;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    /**
     * True while etPassword shows plain text, and flipped by the iv_password_status click together
     * with its icon and input type.
     */
    private boolean isShowPassword;
    /**
     * Chooses which credential login checks and which login type code it sends.
     */
    private boolean isCaptchaLogin;
    /**
     * Read from IS_LOGIN_GO_TO with a default of true, so a launch without the extra ends in
     * MainActivity after login.
     */
    private boolean isLoginGoto;

    @Override
    protected void initView() {
        KeyboardUtils.showKeyboard(etPhone);
    }

    @Override
    protected void initData() {
        isLoginGoto = getIntent().getBooleanExtra("IS_LOGIN_GO_TO", true);
    }

    @OnClick({R.id.iv_password_status, R.id.tv_captcha_login, R.id.tv_modify_password, R.id.tv_login, R.id.tv_register, R.id.cv_get_captcha, R.id.v_country_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_get_captcha: {
                getCaptcha();
                break;
            }
            case R.id.iv_password_status: {
                // Flag, icon and input type change together so the icon matches what the field
                // shows; TYPE_CLASS_TEXT is combined with each variation because a variation alone
                // does not make a text field.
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
            }
            case R.id.tv_captcha_login: {
                // Code-only login opens on top of this screen, so its password-login link finishes
                // it and returns here.
                startActivity(LoginByCaptchaActivity.class);
                break;
            }
            case R.id.tv_modify_password: {
                startActivity(ModifyPasswordActivity.class);
                break;
            }
            case R.id.tv_login: {
                login();
                break;
            }
            case R.id.tv_register: {
                // Unlike the other links, registration opens through startActivityFinish instead
                // of startActivity.
                startActivityFinish(RegisterActivity.class);
                break;
            }
            case R.id.v_country_code: {
                startActivityForResult(CountryCodePickActivity.class, new BaseActivity.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // A picker closed without a result gives no Intent, and a missing or empty
                        // code leaves the shown one unchanged.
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
    }

    /**
     * Same flow as in LoginByCaptchaActivity: the trimmed country code goes in front of the phone
     * in mobile_phone, and each early return or request error resets the countdown view.
     */
    private void getCaptcha() {
        String phone = etPhone.getText().toString();
        String countryCode = tvCountryCode.getText().toString().trim();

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
                        AppUtils.parseHttpException(LoginByPhoneActivity.this, e, getString(R.string.get_captcha_failed));
                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                });
    }

    /**
     * Checks run in a fixed order: empty phone, phone format, then either empty captcha in captcha
     * mode or empty password and password format otherwise. The first failure shows its toast and
     * stops. Password and captcha are both posted whatever the mode, so the one not checked is
     * sent as typed, possibly empty.
     */
    private void login() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCaptcha.getText().toString();
        // Here the country code is trimmed before it is sent as area_code.
        String countryCode = tvCountryCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            toast(R.string.error_phone_empty);
            return;
        }

        if (!CharSequenceValidCheck.loginPhoneNumberCheck(phone)) {
            toast(R.string.phone_invalid);
            return;
        }

        if (isCaptchaLogin) {
            if (TextUtils.isEmpty(captcha)) {
                toast(R.string.error_captcha_empty);
                return;
            }
        } else {
            if (TextUtils.isEmpty(password)) {
                toast(R.string.error_password_empty);
                return;
            }

            if (!CharSequenceValidCheck.passwordStrCheck(password)) {
                toast(R.string.password_invalid);
                return;
            }
        }

        // The type defaults to MOBILE and becomes MOBILE_CODE only in captcha mode, e.g. with
        // isCaptchaLogin false the server gets MOBILE's code and the typed password.
        String type = LoginTypeEnum.MOBILE.getCode();
        if (isCaptchaLogin) {
            type = LoginTypeEnum.MOBILE_CODE.getCode();
        }

        // The loading indicator shown here is cleared by showComplete in onSuccess.
        showLoading();
        EasyHttp.post(Const.LOGIN)
                .params("login_third_party", type)
                .params("identification_code", "")
                .params("mobile_phone", phone)
                .params("password", password)
                .params("code", captcha)
                .params("area_code", countryCode)
                .params("registration_id", JPushInterface.getRegistrationID(this))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.parseHttpException(LoginByPhoneActivity.this, e, getString(R.string.login_failed));
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The loading state is cleared before parsing, so a bad reply still leaves
                        // the screen usable.
                        showComplete();
                        // Any exception from parsing, saving or the follow-up navigation ends in
                        // the login_failed toast.
                        try {
                            LoginAndRegisterEntity loginAndRegisterEntity = FastJsonUtils.getJsonToBean(s, LoginAndRegisterEntity.class);
                            // Token and phone are stored before either branch below runs, so both
                            // paths see the saved login.
                            MMKVUtils.saveLoginToken(loginAndRegisterEntity.getToken());
                            MMKVUtils.saveLoginPhone(phone);
                            // With isLoginGoto true the flow matches LoginByCaptchaActivity.
                            // Otherwise the screen does not open MainActivity, and LOGIN_SUCCESS
                            // reaches EventBus subscribers before finishAllActivities is called
                            // with the five sign-in-related activity classes.
                            if (isLoginGoto) {
                                startActivity(MainActivity.class);
                                loginComplete();
                            } else {
                                EventBus.getDefault().post(new MessageEvent<>(EventTag.LOGIN_SUCCESS));
                                ActivityStackManager.getInstance().finishAllActivities(LoginByPhoneActivity.class,
                                        LoginByCaptchaActivity.class, BindPhoneActivity.class,
                                        RegisterActivity.class, WelcomeActivity.class);
                            }
                        } catch (Exception e) {
                            toast(R.string.login_failed);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id that LoginByPhoneActivity_ViewBinding looks up, or
        // binding fails.
        return R.layout.activity_login_by_phone;
    }

    @Override
    protected int getTitleId() {
        // Id of the title bar inside that layout, handed to MyActivity.
        return R.id.tb_login_by_phone_title;
    }


}
