/*
 * Reads the application's manifest meta-data Bundle from the PackageManager and returns typed
 * values for a key. Each getter queries the Bundle again and passes through checkMetaData, which
 * throws IllegalArgumentException when the key is absent. contains only reports whether the key is
 * present and does not throw.
 */
package com.sydavex.kmbfeze.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 获取AndroidManifest.xml中文件的信息  getMetaData
 */

public final class ManifestHelper {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data block or an unknown package yields an empty Bundle, so callers
            // never see null and an absent key simply fails containsKey.
            return applicationInfo.metaData != null ? applicationInfo.metaData : new Bundle();
        }catch (PackageManager.NameNotFoundException e){
            return new Bundle();
        }
    }

    public static Bundle checkMetaData(Context context,String key){
        Bundle metaData = getMetaData(context);
        if (!metaData.containsKey(key)) throw new IllegalArgumentException("are you ok?");
        return metaData;
    }

    public static boolean contains(Context context,String key) {
        return getMetaData(context).containsKey(key);
    }

    public static Object get(Context context,String key) {
        return checkMetaData(context,key).get(key);
    }

    /**
     * A key that exists with a different type gets Bundle's default for the getter used, such as
     * null here or 0 and false in the numeric and boolean getters, rather than an exception.
     */
    public static String getString(Context context,String key) {
        return checkMetaData(context,key).getString(key);
    }

    public static boolean getBoolean(Context context,String key) {
        return checkMetaData(context,key).getBoolean(key);
    }

    public static int getInt(Context context,String key) {
        return checkMetaData(context,key).getInt(key);
    }

    public static long getLong(Context context,String key) {
        return checkMetaData(context,key).getLong(key);
    }

    public static float getFloat(Context context,String key) {
        return checkMetaData(context,key).getFloat(key);
    }

    public static double getDouble(Context context,String key) {
        return checkMetaData(context,key).getDouble(key);
    }

}
