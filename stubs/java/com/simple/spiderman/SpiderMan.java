// Stand-in for the SpiderMan crash screen (com.simple.spiderman): crashes take Android's own course.
package com.simple.spiderman;

import android.content.Context;

public class SpiderMan {

    public static void init(Context context) {
    }
}
