/*
 * Binds article categories to entries of the home function strip, showing each name and cover
 * image and setting every entry's width to a fifth of the screen width.
 */
package com.sydavex.kmbfeze.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleClassEntity;
import com.sydavex.kmbfeze.helper.ViewUtils;
import com.sydavex.kmbfeze.helper.image.ImageLoader;

import java.util.List;

public class HomeFunctionAdapter extends BaseQuickAdapter<ArticleClassEntity, BaseViewHolder> {

    public HomeFunctionAdapter(@Nullable List<ArticleClassEntity> data) {
        super(R.layout.item_home_function, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleClassEntity item) {
        //功能名称
        helper.setText(R.id.tv_function, item.getName());

        //功能图
        ImageView function = helper.getView(R.id.iv_function);
        ImageLoader.loadImage(function, item.getCover());

        //设置item view 宽度,使其对齐
        LinearLayout contentView = helper.getView(R.id.v_item_content);
        // The cast only holds while v_item_content is the row's root view, since only a direct
        // child of the RecyclerView carries RecyclerView.LayoutParams; anything else throws
        // ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) contentView.getLayoutParams();
        // Integer division; for example, a 1080 px wide screen gives 216 px per entry, so five
        // entries fill one screen width.
        layoutParams.width = ViewUtils.getScreenWidth(mContext) / 5;
        contentView.setLayoutParams(layoutParams);

    }

}
