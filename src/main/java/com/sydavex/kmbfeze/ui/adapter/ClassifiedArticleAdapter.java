/*
 * Binds articles to rows of a categorised list: author name, title, time, view count and a media
 * area laid out by show_type and thumbnail count. One thumbnail goes to a single image view, two
 * or more go to a multi-image widget capped at three, and none leaves only the divider. Video
 * articles without thumbnails fall back to their cover image. Tapping an image in the multi-image
 * widget opens the article's detail page by its id.
 */
package com.sydavex.kmbfeze.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.ArticleEntity;
import com.sydavex.kmbfeze.entity.ImageEntity;
import com.sydavex.kmbfeze.entity.UserEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.DateUtils;
import com.sydavex.kmbfeze.helper.config.ArticleTypeEnum;
import com.sydavex.kmbfeze.helper.image.ImageLoader;
import com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity;
import com.sydavex.kmbfeze.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassifiedArticleAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public ClassifiedArticleAdapter(@Nullable List<ArticleEntity> data) {
        super(R.layout.item_classified_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticleEntity item) {
        //姓名
        UserEntity user = item.getUser();
        // The name view is written only when the article has a user.
        if (user != null) {
            helper.setText(R.id.tv_name, user.getNick_name());
        }

        //标题
        TextView titleView = helper.getView(R.id.tv_title);
        titleView.setText(item.getTitle());

        //时间
        helper.setText(R.id.tv_time, DateUtils.formatTime(item.getCreated_at()));
        //浏览量
        helper.setText(R.id.tv_see_count, mContext.getString(R.string.view_count, item.getPage_view()));

        ImageView imageView = helper.getView(R.id.iv_image);
        MultiImageView multiImageView = helper.getView(R.id.miv_image);
        View videoView = helper.getView(R.id.v_video);
        View dividerView = helper.getView(R.id.v_one_image_divider);
        // The listener is rebuilt on every bind and captures this row's item, so a reused row
        // opens the article it now shows.
        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArticleDetailWebActivity.into(mContext, item.getId());
            }
        });
        // All four media views are hidden first so each branch turns on only what it needs. A
        // show_type matching neither image nor video leaves the whole area empty. The video view
        // stays hidden for every type here.
        videoView.setVisibility(View.GONE);
        multiImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        if (ArticleTypeEnum.IMAGE.getCode() == item.getShow_type()) {
            List<ImageEntity> thumb = item.getThumb();
            //文章类型为图片
            if (AppUtils.listIsEmpty(thumb)) {
                multiImageView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                // Exactly one thumbnail uses the single image view with the divider.
                if (thumb.size() == 1) {
                    multiImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(imageView, thumb.get(0).getPicture_url());
                } else {
                    // With two or more thumbnails the divider stays hidden from the reset above.
                    multiImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    int size = thumb.size();
                    // At most three thumbnails are shown; for example, 5 thumbnails copy indices 0
                    // to 2, while 2 thumbnails copy both.
                    if (thumb.size() > 3) {
                        size = 3;
                    }
                    // The trimmed entries go into a new list, so the item's own thumbnail list is
                    // not cut down.
                    ArrayList<ImageEntity> images = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        images.add(thumb.get(i));
                    }
                    multiImageView.setList(images);
                }
            }
        } else if (ArticleTypeEnum.VIDEO.getCode() == item.getShow_type()) {
            //文章类型为视频
            List<ImageEntity> thumb = item.getThumb();
            // A video article with no thumbnails shows its cover in the single image view when
            // there is one, and otherwise only the divider.
            if (AppUtils.listIsEmpty(thumb)) {
                if (!TextUtils.isEmpty(item.getVideo_cover())) {
                    multiImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(imageView, item.getVideo_cover());
                } else {
                    multiImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                // When thumbnails exist, a video article is laid out just like an image article.
                if (thumb.size() == 1) {
                    multiImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(imageView, thumb.get(0).getPicture_url());
                } else {
                    multiImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    int size = thumb.size();
                    if (thumb.size() > 3) {
                        size = 3;
                    }
                    ArrayList<ImageEntity> images = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        images.add(thumb.get(i));
                    }
                    multiImageView.setList(images);
                }
            }
        }

    }

}
