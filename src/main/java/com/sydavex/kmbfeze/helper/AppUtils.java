/*
 * Provides static helpers: a null-or-empty list check, turning a failed HTTP call into one toast
 * on an activity, and reading this app's version code, version name and package name. It also
 * compares dotted version strings and checks whether a running task belongs to this package. The
 * three package lookups share getPackageInfo and catch its NullPointerException to return a
 * default.
 */
package com.sydavex.kmbfeze.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.helper.config.Error200Entity;
import com.sydavex.kmbfeze.helper.config.Error422Entity;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.helper.config.ResponseCodeEnum;
import com.zhouyou.http.exception.ApiException;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class AppUtils {

    /**
     * 列表是否为空
     */
    public static boolean listIsEmpty(List list) {
        // Null and empty lists count alike; a list holding only nulls counts as non-empty.
        return list == null || list.isEmpty();
    }

    /**
     * 处理http error返回的信息
     *
     * @param activity
     * @param e
     * @param defaultErrorMessage
     */
    public static void parseHttpException(MyActivity activity, ApiException e, String defaultErrorMessage) {
        // Runs before any branch, so the loading state ends even when e is null.
        activity.showComplete();
        // Only an HttpException cause with the PARAMS_INVALID code is parsed for field errors
        // here.
        if (null != e && e.getCause() instanceof HttpException &&
                e.getCode() == ResponseCodeEnum.PARAMS_INVALID.getCode()) {
            HttpException httpEx = (HttpException) e.getCause();
            String jsonErr = null;
            if (null != httpEx && null != httpEx.response() && null != httpEx.response().errorBody()) {
                try {
                    jsonErr = httpEx.response().errorBody().string();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(jsonErr)) {
                // The body is parsed into Error422Entity, and its errors value is then parsed
                // again into a map of message lists.
                Error422Entity error422Entity = FastJsonUtils.getJsonToBean(jsonErr, Error422Entity.class);
                Map<String, List<String>> map = FastJsonUtils.getJsonToMap(error422Entity.getErrors());
                if (null != map && !map.isEmpty()) {
                    // 提示第一条非空的错误信息
                    for (String key : map.keySet()) {
                        // Keys follow the map's own order, and only the first message of the first
                        // non-empty list is shown; for {a: [], b: ["bad phone"]} it toasts bad
                        // phone. If every list is empty, no toast appears.
                        List<String> list = map.get(key);
                        if (!listIsEmpty(list)) {
                            activity.toast(list.get(0));
                            break;
                        }
                    }
                } else {
                    activity.toast(defaultErrorMessage);
                }
            } else {
                activity.toast(defaultErrorMessage);
            }
        } else if (null != e && e.getCause() instanceof HttpException &&
                (e.getCode() == ResponseCodeEnum.SUCCESS.getCode() ||
                        e.getCode() == ResponseCodeEnum.UNAUTHORIZED.getCode())) {
            // SUCCESS and UNAUTHORIZED codes share this path, which parses the body as
            // Error200Entity instead.
            HttpException httpEx = (HttpException) e.getCause();
            String jsonErr = null;
            if (null != httpEx && null != httpEx.response() && null != httpEx.response().errorBody()) {
                try {
                    jsonErr = httpEx.response().errorBody().string();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(jsonErr)) {
                Error200Entity error200Entity = FastJsonUtils.getJsonToBean(jsonErr, Error200Entity.class);
                if(null != error200Entity) {
                    if (!TextUtils.isEmpty(error200Entity.getMessage())) {
                        // A message containing Unauthenticated. posts NEED_LOGIN on the default
                        // EventBus and shows a fixed string resource instead of the server text.
                        if (error200Entity.getMessage().contains("Unauthenticated.")) {
                            EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, true));
                            activity.toast(R.string.freeze_or_not_login);
                        } else {
                            activity.toast(error200Entity.getMessage());
                        }
                    } else {
                        activity.toast(defaultErrorMessage);
                    }
                } else {
                    activity.toast(defaultErrorMessage);
                }
            } else {
                activity.toast(defaultErrorMessage);
            }
        } else {
            // Null exceptions, non-HTTP causes and any other codes end here.
            activity.toast(defaultErrorMessage);
        }
    }

    /**
     * 获取当前版本号
     */
    public static int getVersionCode(Context context) {
        try {
            // A failed lookup surfaces as a NullPointerException, which is caught here, so 0 is
            // returned.
            return getPackageInfo(context).versionCode;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前版本号名字
     */
    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * 获取当前应用包名
     */
    public static String getPackageName(Context context) {
        try {
            return getPackageInfo(context).packageName;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // An empty string marks a failed lookup; isAppRunning then compares task packages against
        // it.
        return "";
    }

    /**
     * 获取包管理
     *
     * @throws NullPointerException
     */
    public static PackageInfo getPackageInfo(Context context) throws NullPointerException {
        PackageInfo pi = null;

        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            throw new NullPointerException();//提醒调用方捕获
        }
        return pi;
    }

    /**
     * Returns 1, 0 or -1 as version1 is newer than, equal to or older than version2. Parts split
     * on dots or underscores are compared as longs from left to right, and leftover parts count
     * only if one is above zero. For example, 1.2.10 vs 1.2.9 gives 10 - 9 = 1, so 1; 1.2.0 vs 1.2
     * leaves only a zero, so 0. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }

        // 三位无点的版本号（如 100）转成 1.0.0
        if (version1.length() == 3 && !version1.contains(".")) {
            // Each character is followed by a dot and the trailing dot is dropped, so 123 becomes
            // 1.2.3; values such as 12 or 1000 stay unchanged.
            char[] cs = version1.toCharArray();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < cs.length; i++) {
                buf.append(cs[i]).append(".");
            }
            version1 = buf.deleteCharAt(buf.length() - 1).toString();
        }

        // Same expansion for version2, so 210 vs 2.0.9 compares 2.1.0 with 2.0.9.
        if (version2.length() == 3 && !version2.contains(".")) {
            char[] cs = version2.toCharArray();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < cs.length; i++) {
                buf.append(cs[i]).append(".");
            }
            version2 = buf.deleteCharAt(buf.length() - 1).toString();
        }

        String[] version1Array = version1.split("[._]");
        String[] version2Array = version2.split("[._]");

        int minIndex = Math.min(version1Array.length, version2Array.length);
        long diff = 0;
        int index = 0;

        for (; index < minIndex; index++) {
            // The first non-zero difference ends the loop and alone decides the sign.
            diff = Long.parseLong(version1Array[index]) - Long.parseLong(version2Array[index]);
            if (diff != 0) {
                break;
            }
        }

        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Long.parseLong(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Long.parseLong(version2Array[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    //判断app是否在运行
    public static boolean isAppRunning(Context context) {
        String packageName = getPackageName(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This deprecated call may list only the caller's own tasks on newer platforms; at most
        // 100 are asked for.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            // Any listed task whose base activity is in this package counts, whether it is in the
            // foreground or not.
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
