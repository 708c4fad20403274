/*
 * Carries release information for two platforms as a serializable bean. It holds a class name,
 * then for iOS and Android each a version string, a download URL, a remark, a config string and a
 * force-upgrade flag. Android also has an upgrade-method string. Every field is a String,
 * including the flags, so callers parse or compare the values themselves.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class VersionEntity  implements Serializable{

    private static final long serialVersionUID = -1324690577150993961L;
    /**
     * 新版本类名
     */
    private String clazzName;
    /**
     * 最新的iOS版本号
     */
    private String ios_version;
    /**
     * iOS下载链接
     */
    private String ios_url;
    /**
     * iOS config text kept as an opaque string; this bean neither parses nor checks it.
     */
    private String ios_config;
    private String ios_remark;
    /**
     * Force-upgrade flag held as a String, not a boolean, so null, empty and any other value must
     * be interpreted by the reader.
     */
    private String ios_force_upgrade;
    // Android
    /**
     * 最新的Android版本号
     */
    private String android_version;
    /**
     * Android下载链接
     */
    private String android_url;
    /**
     * Same string-typed flag as ios_force_upgrade; turning it into true or false is up to the
     * caller.
     */
    private String android_force_upgrade;
    /**
     * 升级方式
     */
    private String android_upgrade_method;
    /**
     * 版本内容
     */
    private String android_remark;
    /**
     * Android config text, paired with ios_config and stored as given.
     */
    private String android_config;

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getIos_config() {
        return ios_config;
    }

    public void setIos_config(String ios_config) {
        this.ios_config = ios_config;
    }

    public String getIos_remark() {
        return ios_remark;
    }

    public void setIos_remark(String ios_remark) {
        this.ios_remark = ios_remark;
    }

    public String getIos_force_upgrade() {
        return ios_force_upgrade;
    }

    public void setIos_force_upgrade(String ios_force_upgrade) {
        this.ios_force_upgrade = ios_force_upgrade;
    }

    /**
     * Returns the raw version string, which may be null; AppUtils.compareVersion throws a
     * NullPointerException if it gets null as its first argument.
     */
    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getAndroid_force_upgrade() {
        return android_force_upgrade;
    }

    public void setAndroid_force_upgrade(String android_force_upgrade) {
        this.android_force_upgrade = android_force_upgrade;
    }

    public String getAndroid_upgrade_method() {
        return android_upgrade_method;
    }

    public void setAndroid_upgrade_method(String android_upgrade_method) {
        this.android_upgrade_method = android_upgrade_method;
    }

    public String getAndroid_remark() {
        return android_remark;
    }

    public void setAndroid_remark(String android_remark) {
        this.android_remark = android_remark;
    }

    public String getAndroid_config() {
        return android_config;
    }

    public void setAndroid_config(String android_config) {
        this.android_config = android_config;
    }
}
