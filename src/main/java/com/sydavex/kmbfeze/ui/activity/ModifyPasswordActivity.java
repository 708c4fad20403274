/*
 * Resets the account password natively using a country code, a phone number, an SMS captcha and a
 * new password. The captcha button checks the phone number and posts the country code joined to
 * the phone to GET_CAPTCHA. Save checks all fields and posts them to FORGET_PASSWORD, this time
 * sending the area code and the phone as separate parameters. The country code is chosen in
 * CountryCodePickActivity and returned through a result callback. isShowPassword tracks whether
 * the password field currently shows plain text.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.base.BaseActivity;
import com.hjq.widget.CountdownView;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.CharSequenceValidCheck;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.KeyboardUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

// native 修改密码
public class ModifyPasswordActivity extends MyActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.cv_get_captcha)
    CountdownView cvGetCaptcha;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_status)
    ImageView ivPasswordStatus;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    /**
     * False until the first toggle. Each toggle flips it and sets the icon and the input type
     * together, so the three stay in step.
     */
    private boolean isShowPassword;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Puts focus and the keyboard on the phone field, the first field the form expects.
        KeyboardUtils.showKeyboard(etPhone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_modify_password_title;
    }

    @OnClick({R.id.tv_save,R.id.iv_password_status,R.id.cv_get_captcha,R.id.v_country_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                save();
                break;
            case R.id.iv_password_status:
                if (isShowPassword) {
                    isShowPassword = false;
                    ivPasswordStatus.setImageResource(R.mipmap.hide_password);
                    // The input class must be OR-ed with the variation; a variation alone does not
                    // select the text class, and the masking would not apply.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isShowPassword = true;
                    ivPasswordStatus.setImageResource(R.mipmap.show_password);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.cv_get_captcha:
                getCaptcha();
                break;
            case R.id.v_country_code:
                startActivityForResult(CountryCodePickActivity.class, new BaseActivity.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // data is null when the picker closes without returning a result; the code
                        // already shown is then kept.
                        if (data == null) return;
                        String countryCodeStr = data.getStringExtra("COUNTRY_CODE");
                        // An empty or missing COUNTRY_CODE extra also leaves the current text
                        // unchanged.
                        if (!TextUtils.isEmpty(countryCodeStr)) {
                            tvCountryCode.setText(countryCodeStr);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    // 保存密码
    private void save() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCaptcha.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        // The checks run in a fixed order and stop at the first failure: empty phone, then empty
        // captcha, then empty password, then phone format, then password format. For example, if
        // both phone and password are empty, only error_phone_empty is shown.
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
        // The loading view is hidden by showComplete in onSuccess; the error path passes the
        // failure to parseHttpException along with the modify_password_failed fallback text.
        showLoading();
        // Unlike the captcha request, the country code goes in its own area_code parameter, and
        // mobile_phone is the bare number.
        EasyHttp.post(Const.FORGET_PASSWORD)
                .params("area_code", countryCode)
                .params("mobile_phone", phone)
                .params("code", captcha)
                .params("password", password)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.parseHttpException(ModifyPasswordActivity.this, e, getString(R.string.modify_password_failed));
                    }
                    @Override
                    public void onSuccess(String response) {
                        showComplete();
                        toast(R.string.modify_password_success);
                        // Closes this screen only after the server has accepted the new password.
                        finish();
                    }
                });
    }

    // 获取验证码
    private void getCaptcha() {
        String countryCode = tvCountryCode.getText().toString();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.error_phone_empty);
            // The countdown button is reset on each early return and on a request error, so a
            // request that failed or was never sent does not leave it in its counting state.
            cvGetCaptcha.resetState();
            return;
        }
        if (!CharSequenceValidCheck.loginPhoneNumberCheck(phone)) {
            toast(R.string.phone_invalid);
            cvGetCaptcha.resetState();
            return;
        }
        EasyHttp.post(Const.GET_CAPTCHA)
                .params("mobile_phone", countryCode+phone)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        cvGetCaptcha.resetState();
                        AppUtils.parseHttpException(ModifyPasswordActivity.this, e, getString(R.string.get_captcha_failed));
                    }
                    @Override
                    public void onSuccess(String response) {
                    }
                });
    }
}
