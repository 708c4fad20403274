package com.sydavex.kmbfeze.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.kmbfeze.R;

/**
 * Holder of a country row: its name and its dialling code.
 */
public class VH extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final TextView tvCode;

    public VH(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        tvCode = itemView.findViewById(R.id.tv_code);
    }
}
