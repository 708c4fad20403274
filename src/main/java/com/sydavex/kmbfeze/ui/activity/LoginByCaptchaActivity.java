/*
 * Phone-and-code sign-in screen. getCaptcha asks the server to send a one-time code to the entered
 * number. login then posts the phone, the code and the area code to the login endpoint. Both
 * methods read the same bound views and check the phone for emptiness and format before any
 * request. A successful reply is parsed into LoginAndRegisterEntity, the token and phone are
 * stored through MMKVUtils, MainActivity is opened and loginComplete runs. The country-code picker
 * writes its choice into tvCountryCode, which each request reads only when it is sent.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * The view fields are assigned by LoginByCaptchaActivity_ViewBinding from the layout named in
 * getLayoutId, and its unbind sets them back to null.
 */
public class LoginByCaptchaActivity extends MyActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.cv_get_captcha)
    CountdownView cvGetCaptcha;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    @Override
    protected void initView() {
        // Puts focus on the phone field and raises the keyboard as soon as the screen is built,
        // since both actions start from the phone number.
        KeyboardUtils.showKeyboard(etPhone);
    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves four views and the switch chooses by view id, so a new clickable view
     * needs its id both in this list and in a case below.
     */
    @OnClick({R.id.cv_get_captcha, R.id.tv_password_login, R.id.tv_login, R.id.v_country_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_get_captcha: {
                getCaptcha();
                break;
            }
            case R.id.tv_password_login: {
                // Closing this screen returns to the previous one on the stack, which is how the
                // password-login link works here.
                finish();
                break;
            }
            case R.id.tv_login: {
                login();
                break;
            }
            case R.id.v_country_code: {
                startActivityForResult(CountryCodePickActivity.class, new BaseActivity.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // A picker closed without a result delivers no Intent, and the displayed
                        // code stays as it was.
                        if (data == null) {
                            return;
                        }
                        String countryCode = data.getStringExtra("COUNTRY_CODE");
                        // A missing or empty extra also leaves the current code in place, so only
                        // a real pick replaces it.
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
     * Requests a code for the phone with the trimmed country code put in front of it, e.g. a shown
     * code " +44 " and phone "7700900123" are posted as mobile_phone "+447700900123". Every early
     * return calls resetState, so the countdown button can be pressed again after bad input.
     */
    private void getCaptcha() {
        String phone = etPhone.getText().toString();
        String countryCode = tvCountryCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            toast(R.string.error_phone_empty);
            cvGetCaptcha.resetState();
            return;
        }

        // The format rule lives in CharSequenceValidCheck, and login runs the same check again.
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
                        // A failed request also resets the countdown so a new code can be asked
                        // for at once, and the error goes to AppUtils.parseHttpException with
                        // get_captcha_failed as the default message.
                        cvGetCaptcha.resetState();
                        AppUtils.parseHttpException(LoginByCaptchaActivity.this, e, getString(R.string.get_captcha_failed));
                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                });
    }

    /**
     * Checks empty phone, phone format and empty code in that order, and stops at the first
     * failure with its own toast. Unlike getCaptcha, the area code goes in its own field and the
     * phone is sent without it, while password and identification_code are sent as empty strings.
     */
    private void login() {

        String phone = etPhone.getText().toString();
        String code = etCaptcha.getText().toString();
        String countryCode = tvCountryCode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            toast(R.string.error_phone_empty);
            return;
        }

        if (!CharSequenceValidCheck.loginPhoneNumberCheck(phone)) {
            toast(R.string.phone_invalid);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            toast(R.string.error_captcha_empty);
            return;
        }

        // login_third_party carries this LoginTypeEnum code, the same value LoginByPhoneActivity
        // sends when its isCaptchaLogin flag is true.
        String type = LoginTypeEnum.MOBILE_CODE.getCode();
        showLoading();
        // registration_id sends the device's JPush registration ID along with the credentials.
        EasyHttp.post(Const.LOGIN)
                .params("area_code", countryCode)
                .params("login_third_party", type)
                .params("identification_code", "")
                .params("mobile_phone", phone)
                .params("password", "")
                .params("code", code)
                .params("registration_id", JPushInterface.getRegistrationID(this))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.parseHttpException(LoginByCaptchaActivity.this, e, getString(R.string.login_failed));
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The loading state is cleared before parsing, so a reply that fails to
                        // parse still leaves the screen usable.
                        showComplete();
                        // Any exception from parsing or saving ends in the login_failed toast, and
                        // no step after the failing one runs.
                        try {
                            LoginAndRegisterEntity loginAndRegisterEntity = FastJsonUtils.getJsonToBean(s, LoginAndRegisterEntity.class);
                            // Token and phone are stored before MainActivity starts, so both are
                            // already saved when it opens.
                            MMKVUtils.saveLoginToken(loginAndRegisterEntity.getToken());
                            MMKVUtils.saveLoginPhone(phone);
                            startActivity(MainActivity.class);
                            loginComplete();
                        } catch (Exception e) {
                            toast(R.string.login_failed);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id that LoginByCaptchaActivity_ViewBinding looks up, or
        // binding fails.
        return R.layout.activity_login_by_captcha;
    }

    @Override
    protected int getTitleId() {
        // Id of the title bar inside that layout, handed to MyActivity.
        return R.id.tb_captcha_login_title;
    }

}
