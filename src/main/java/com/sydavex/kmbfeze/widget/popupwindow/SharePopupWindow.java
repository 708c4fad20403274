package com.sydavex.kmbfeze.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sydavex.kmbfeze.R;

/**
 * Share picker shown at the bottom of a screen. A tapped channel reports its position to the
 * listener: 0 WeChat friend, 1 WeChat moments, 2 Weibo, 3 QQ, 4 QQ zone. The listener dismisses
 * the window; cancel and a touch outside just dismiss it.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Context context, final PopWindowItemClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_share_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        ViewGroup items = getContentView().findViewById(R.id.v_share_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            final int position = i;
            items.getChildAt(i).setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemOnClickListenerBottomPop(position);
                }
            });
        }
        getContentView().findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }
}
