// Stand-in for the TitleBar library (com.hjq.bar): clicks on the three parts of a TitleBar.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
