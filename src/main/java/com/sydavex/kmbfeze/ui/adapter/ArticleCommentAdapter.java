/*
 * Binds each comment record to a row of the comment list layout, filling the commenter's avatar
 * and nickname, the comment body and a formatted creation time.
 */
package com.sydavex.kmbfeze.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.CommentEntity;
import com.sydavex.kmbfeze.entity.UserEntity;
import com.sydavex.kmbfeze.helper.DateUtils;
import com.sydavex.kmbfeze.helper.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ArticleCommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public ArticleCommentAdapter(@Nullable List<CommentEntity> data) {
        super(R.layout.item_article_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        // 加载评论用户头像
        CircleImageView avatarView = helper.getView(R.id.iv_avatar);
        UserEntity user = item.getUser();
        // With no user the avatar load gets null and the name is set to an empty string, so a
        // reused row does not keep the previous commenter's picture and name.
        if (user != null) {
            ImageLoader.loadImage(avatarView, user.getAvatar());
            helper.setText(R.id.tv_name, user.getNick_name());
        } else {
            ImageLoader.loadImage(avatarView, null);
            helper.setText(R.id.tv_name, "");
        }

        //内容
        helper.setText(R.id.tv_content, item.getContent());

        //时间
        helper.setText(R.id.tv_time, DateUtils.formatTime(item.getCreated_at()));

    }

}
