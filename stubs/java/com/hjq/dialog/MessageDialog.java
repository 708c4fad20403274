// Stand-in for the dialog library (com.hjq.dialog): a message dialog with confirm and cancel buttons,
// shown as an androidx AlertDialog.
package com.hjq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

public final class MessageDialog {

    public interface OnListener {

        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public static final class Builder {

        private final Context mContext;
        private CharSequence mTitle, mMessage;
        private CharSequence mConfirm = "确定", mCancel = "取消";
        private OnListener mListener;
        private int mGravity = Gravity.CENTER;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int id) {
            mTitle = mContext.getText(id);
            return this;
        }

        public Builder setMessage(int id) {
            mMessage = mContext.getText(id);
            return this;
        }

        public Builder setConfirm(int id) {
            mConfirm = mContext.getText(id);
            return this;
        }

        public Builder setCancel(int id) {
            mCancel = mContext.getText(id);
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

        public Dialog show() {
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setMessage(mMessage)
                    .setPositiveButton(mConfirm, (d, which) -> {
                        if (mListener != null) {
                            mListener.onConfirm((Dialog) d);
                        }
                    })
                    .setNegativeButton(mCancel, (d, which) -> {
                        if (mListener != null) {
                            mListener.onCancel((Dialog) d);
                        }
                    })
                    .setOnCancelListener(d -> {
                        if (mListener != null) {
                            mListener.onCancel((Dialog) d);
                        }
                    })
                    .create();
            dialog.getWindow().setGravity(mGravity);
            dialog.show();
            return dialog;
        }
    }
}
