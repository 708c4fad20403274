// Stand-in for the dialog library (com.hjq.dialog): a menu dialog listing texts to pick from,
// shown as an androidx AlertDialog.
package com.hjq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class MenuDialog {

    public interface OnListener {

        void onSelected(Dialog dialog, int position, String string);

        void onCancel(Dialog dialog);
    }

    public static final class Builder {

        private final Context mContext;
        private CharSequence mCancel = "取消";
        private List<String> mList = new ArrayList<>();
        private OnListener mListener;
        private int mGravity = Gravity.BOTTOM;
        private int mAnimStyle;

        public Builder(Context context) {
            mContext = context;
        }

        /** null shows no cancel button. */
        public Builder setCancel(CharSequence text) {
            mCancel = text;
            return this;
        }

        public Builder setList(List<String> list) {
            mList = list;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setAnimStyle(int id) {
            mAnimStyle = id;
            return this;
        }

        public Dialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setItems(mList.toArray(new CharSequence[0]), (d, which) -> {
                        if (mListener != null) {
                            mListener.onSelected((Dialog) d, which, mList.get(which));
                        }
                    })
                    .setOnCancelListener(d -> {
                        if (mListener != null) {
                            mListener.onCancel((Dialog) d);
                        }
                    });
            if (mCancel != null) {
                builder.setNegativeButton(mCancel, (d, which) -> {
                    if (mListener != null) {
                        mListener.onCancel((Dialog) d);
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(mGravity);
            // With no animation style set, this stub keeps the window's default animation, whereas
            // the library picks one from the gravity, such as a slide from the bottom for
            // Gravity.BOTTOM.
            if (mAnimStyle != 0) {
                dialog.getWindow().setWindowAnimations(mAnimStyle);
            }
            dialog.show();
            return dialog;
        }
    }
}
