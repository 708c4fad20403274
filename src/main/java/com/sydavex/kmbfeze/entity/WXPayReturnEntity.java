/*
 * Wraps the WeChat Pay parameters in one nested PayParamsBean under pay_params; the outer object
 * holds nothing else. All seven parameters are kept as strings exactly as received, with no
 * parsing or checks, so a caller can pass them on unchanged.
 */
package com.sydavex.kmbfeze.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * WeChat Pay order answered by the pay paths when pay_type is WeChat.
 */
public class WXPayReturnEntity implements Serializable {

    private static final long serialVersionUID = 3120954938815262218L;

    /**
     * Stays null until set, for example when the parsed reply has no pay_params key, so callers
     * check it before reading any field.
     */
    private PayParamsBean pay_params;

    public PayParamsBean getPay_params() {
        return pay_params;
    }

    public void setPay_params(PayParamsBean pay_params) {
        this.pay_params = pay_params;
    }

    /**
     * Every field keeps the name of its JSON key, apart from packageX.
     */
    public static class PayParamsBean implements Serializable {

        private static final long serialVersionUID = -6795237460384185617L;

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a string rather than a number, so it is passed on exactly as received.
         */
        private String timestamp;
        /**
         * package is a Java keyword, so the field takes another name, and fastjson's JSONField
         * binds it to the key package when reading and writing.
         */
        @JSONField(name = "package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
