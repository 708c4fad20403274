/*
 * A RecyclerView holder whose whole item view must be a TextView; the constructor casts it once
 * and keeps it in textView.
 */
package com.sydavex.kmbfeze.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LetterHolder  extends RecyclerView.ViewHolder{
    public final TextView textView;
    public LetterHolder(View itemView) {
        super(itemView);
        textView = ((TextView) itemView);
    }
}
