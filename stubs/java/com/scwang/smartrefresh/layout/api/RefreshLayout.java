// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): the layout as its
// listeners and header/footer creators see it.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout {

    /** The first colour is the background of the header and footer. */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);
}
