package com.sydavex.kmbfeze.helper;

import android.content.Context;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The home top banner: screen width less its 15 dp side margins, at a 5:2 aspect ratio.
     */
    public static int getTopAdBannerHeight(Context context) {
        return (getScreenWidth(context) - dip2px(context, 30)) * 2 / 5;
    }
}
