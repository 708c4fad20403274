/*
 * Builds a grid of square images from a list of ImageEntity, with three cells to a row. Each
 * setList call clears the view and rebuilds every row and cell, and hands each cell's URL to
 * ImageLoader. A tap on a cell passes that cell's index in the list to whichever listener is set
 * when the tap happens.
 */
package com.sydavex.kmbfeze.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydavex.kmbfeze.entity.ImageEntity;
import com.sydavex.kmbfeze.helper.image.ImageLoader;

import java.util.List;

/**
 * Square images in rows of three (a short last row keeps the same cell size); a tap reports the
 * image's position.
 */
public class MultiImageView extends LinearLayout {

    private static final int COLUMNS = 3;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setList(List<ImageEntity> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        // 4 dp turned into pixels and truncated; for example, a density of 2.75 gives 11 px.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on, so seven images give rows of 3, 3 and
            // 1.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top gap, so there is no space above the grid.
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
                // A weight sum of 3 keeps the cells in a short last row from stretching across the
                // whole row.
                row.setWeightSum(COLUMNS);
            }
            ImageView imageView = new ImageView(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The width spec is passed as the height spec too, so each cell is as tall as
                    // it is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The lambda captures a final copy of i, so each cell reports its own index.
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
            // Zero width with weight 1 splits the row's width among the cells.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // Only cells after the first in a row get a left gap, so rows stay flush with the
            // view's edges.
            params.leftMargin = i % COLUMNS == 0 ? 0 : gap;
            row.addView(imageView, params);
            ImageLoader.loadImage(imageView, list.get(i).getPicture_url());
        }
    }
}
