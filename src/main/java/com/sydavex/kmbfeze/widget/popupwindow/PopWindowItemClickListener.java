package com.sydavex.kmbfeze.widget.popupwindow;

/**
 * Receives the position of the item picked in a popup window.
 */
public interface PopWindowItemClickListener {

    void itemOnClickListenerBottomPop(int position);
}
