/*
 * Lists article categories as item_select_article_class rows and enables only the row whose
 * adapter position equals the stored selected index; every other row is disabled.
 */
package com.sydavex.kmbfeze.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleClassEntity;

import java.util.List;

public class SelectArticleClassAdapter extends BaseQuickAdapter<ArticleClassEntity, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so at first no row is enabled.
     */
    private int selected=-1;
    public SelectArticleClassAdapter(@Nullable List<ArticleClassEntity> data) {
        super(R.layout.item_select_article_class, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticleClassEntity item) {
        helper.setText(R.id.cb_article_class,item.getName());
        if (selected == helper.getAdapterPosition())
            helper.setEnabled(R.id.cb_article_class,true);
        else
            helper.setEnabled(R.id.cb_article_class,false);
    }

    /**
     * This only stores the index. Rows change only when convert runs again, so the caller must
     * trigger a rebind.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
    public int getSelected(){
        return selected;
    }
}
