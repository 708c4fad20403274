/*
 * Shows each saved search keyword as one item_search_history row; the base adapter holds the list
 * and calls convert for each bound row.
 */
package com.sydavex.kmbfeze.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryEntity, BaseViewHolder> {

    public SearchHistoryAdapter(@Nullable List<SearchHistoryEntity> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchHistoryEntity item) {
        // Only the keyword is bound, and it goes to setText unchanged.
        helper.setText(R.id.tv_keyword, item.getKeyword());
    }
}
