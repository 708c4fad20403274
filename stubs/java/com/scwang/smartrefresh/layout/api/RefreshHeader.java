// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a header, shown while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshHeader {

    @NonNull
    View getView();
}
