/*
 * Binds each search-result article to an item_search_article row, filling in its title, formatted
 * creation time, view count, category name and author nickname. The quick-adapter base class calls
 * convert for each row as it is bound or recycled.
 */
package com.sydavex.kmbfeze.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleClassEntity;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.entity.UserEntity;
import com.sydavex.kmbfeze.helper.DateUtils;

import java.util.List;

public class SearchArticleAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public SearchArticleAdapter(@Nullable List<ArticleEntity> data) {
        super(R.layout.item_search_article, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticleEntity item) {

        // Both nested objects may be null, so they are read once here and checked below.
        UserEntity  user= item.getUser();
        ArticleClassEntity    classEntity= item.getClassX();
        // Title, time and view count are always set; the category and author below are emptied
        // when missing.
        helper.setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_time, DateUtils.formatTime(item.getCreated_at()))
                .setText(R.id.tv_see_count, mContext.getString(R.string.view_count,item.getPage_view()));
        // Recycled holders keep the previous row's text, so the else branches clear it rather than
        // leave another article's category or author showing.
        if(classEntity!=null){
            helper.setText(R.id.tv_article_class,classEntity.getName());
        } else {
            helper.setText(R.id.tv_article_class, "");
        }
        if(user!=null){
            helper.setText(R.id.tv_name,user.getNick_name());
        } else {
            helper.setText(R.id.tv_name, "");
        }
    }
}
