/*
 * Base class for bottom-sheet dialogs that reapplies the same setup whenever content is set. The
 * setup makes the sheet background transparent and adds a behavior callback that keeps the sheet
 * expanded while it is dragged and dismisses it once hidden. Each setContentView overload calls
 * setConfig after the superclass has placed the content.
 */
package com.sydavex.kmbfeze.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sydavex.kmbfeze.R;

import java.lang.reflect.Field;

/**
 * 底部dialog 弹出基类
 */

public class BaseBottomDialog extends BottomSheetDialog {

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        // setConfig looks up the sheet view, so it runs only after the content has been placed.
        super.setContentView(view);
        setConfig();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        setConfig();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setConfig();
    }

    /**
     * 透明背景；拖动时展开，隐藏时关闭
     */
    private void setConfig() {
        //获取到BottomSheetDialogView
        View bottomSheet = this.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }

        // The behavior is read from the private mBehavior field by reflection. If that field is
        // absent or inaccessible, the stack trace is printed and only the background change stays
        // applied.
        try {
            // 通过反射取得BottomSheetDialog内部的behavior
            Field mBehaviorField = BottomSheetDialog.class.getDeclaredField("mBehavior");
            mBehaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorField.get(this);

            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                    // Switching any drag to expanded stops a swipe from lowering the sheet, and
                    // reaching hidden by any other route closes the dialog.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                       dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
