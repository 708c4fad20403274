/*
 * Shows the user agreement page in a web view inside a modal dialog with confirm and cancel
 * buttons. Callers attach optional listeners through chained setters and then show the dialog.
 * onCreate builds the views, and each button click runs its listener, if one is set, and then
 * dismisses the dialog.
 */
package com.sydavex.kmbfeze.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

public class AgreementDialog extends Dialog {
    private BridgeWebView webView;
    private TextView tvConfirm;
    private TextView tvCancel;
    private OnClickConfirmListener onClickConfirmListener;
    private OnClickCancelListener onClickCancelListener;

    /**
     * Returns this so both listeners can be set in one chained expression before show.
     */
    public AgreementDialog setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
        return this;
    }
    public AgreementDialog setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }
    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agreement_dialog);
        // Back presses and taps outside cannot close the dialog, so it ends only through the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        webView=findViewById(R.id.wv_web_view);
        tvConfirm=  findViewById(R.id.tv_confirm);
        tvCancel=findViewById(R.id.tv_cancel);
        // The page is loaded on each onCreate, and its address comes from Const.
        webView.loadUrl(Const.USER_PROTOCOL_URL);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after show still
                // takes effect; with none set, a click only dismisses.
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.clickConfirm();
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCancelListener != null) {
                    onClickCancelListener.clickCancel();
                }
                dismiss();
            }
        });

    }

    public interface OnClickConfirmListener {
        void clickConfirm();
    }
    public interface OnClickCancelListener {
        void clickCancel();

    }

}
