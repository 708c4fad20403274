/*
 * Persists login, invitation, first-launch and version data as key-value pairs in the default MMKV
 * instance, and each writer calls commit after its change. Every method opens that same default
 * instance, so all keys share one namespace. The string getters return an empty string for a
 * missing key, and getVersionInfo parses the stored JSON back into a VersionEntity.
 */
package com.sydavex.kmbfeze.helper;

import android.text.TextUtils;

import com.sydavex.kmbfeze.entity.VersionEntity;
import com.tencent.mmkv.MMKV;

public class MMKVUtils {

    public static void saveLoginToken(String token) {
        MMKV kv = MMKV.defaultMMKV();
        // The stored value carries the Bearer prefix: saveLoginToken("abc") makes getLoginToken
        // return "Bearer abc", so callers must pass the raw token only.
        kv.encode("token", "Bearer " + token);
        kv.commit();
    }

    public static String getLoginToken() {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeString("token", "");
    }

    public static void saveLoginPhone(String phone) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("phone", phone);
        kv.commit();
    }

    public static String getLoginPhone() {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeString("phone", "");
    }

    public static void clearLoginInfo() {
        MMKV kv = MMKV.defaultMMKV();
        kv.remove("token");
        kv.remove("phone");
        kv.commit();
    }

    public static void clear(String key) {
        MMKV kv = MMKV.defaultMMKV();
        kv.remove(key);
        kv.commit();
    }

    /**
     * Arbitrary keys land in the same store as token, phone, shareCode, firstLaunch and
     * versionInfo, so reusing one of those names overwrites that entry.
     */
    public static void saveCache(String key, String value) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(key, value);
        kv.commit();
    }

    public static String getCache(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeString(key, "");
    }

    public static void saveShareCode(String invitationCode) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("shareCode", invitationCode);
        kv.commit();
    }

    public static String getShareCode() {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeString("shareCode", "");
    }

    public static boolean isFirstLaunch() {
        MMKV kv = MMKV.defaultMMKV();
        // Returns true until saveFirstLaunch has stored a value.
        return kv.decodeBool("firstLaunch", true);
    }

    public static void saveFirstLaunch(boolean first) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("firstLaunch", first);
        kv.commit();
    }


    public static void saveVersionInfo(String version) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("versionInfo", version);
        kv.commit();
    }

    public static VersionEntity getVersionInfo() {
        MMKV kv = MMKV.defaultMMKV();
        String version = kv.decodeString("versionInfo","");
        // An empty or missing entry ends in null, and so does JSON that fails to parse.
        if (!TextUtils.isEmpty(version)){
            try {
                return FastJsonUtils.getJsonToBean(version, VersionEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
