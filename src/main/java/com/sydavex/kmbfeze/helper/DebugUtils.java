package com.sydavex.kmbfeze.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * debug tools
 */
public final class DebugUtils {
    /**
     * is debug or not
     *
     * @param context
     * @return true: debug, false: release
     */
    public static boolean isDebug(Context context) {
        // Reads the debuggable flag from the installed app's info, not from build constants;
        // returns false when no application info is available.
        return context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
