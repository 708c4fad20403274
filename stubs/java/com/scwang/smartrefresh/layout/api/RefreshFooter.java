// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a footer, shown while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshFooter {

    @NonNull
    View getView();
}
