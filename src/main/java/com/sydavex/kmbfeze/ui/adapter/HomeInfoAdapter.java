/*
 * Binds articles in the home feed: author, time, title, share, like and view counts, the collect
 * and like state icons, and a media area chosen by show_type. Collect, like and share taps are
 * only forwarded to the one OnOperationClickListener set through the setter. The adapter does not
 * change counts or icons on a tap itself. Image articles hand their whole thumbnail list to the
 * multi-image widget. Video articles show either a cover with a play icon or, with no cover, the
 * article's video HTML in an X5 web view.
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
import com.sydavex.kmbfeze.widget.X5WebView;
import com.tencent.smtt.sdk.WebSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//首页咨询列表
public class HomeInfoAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    /**
     * May be null; each click handler checks it at tap time, so taps do nothing until a listener
     * is set, and one set after binding still takes effect.
     */
    private OnOperationClickListener onOperationClickListener;

    public HomeInfoAdapter(@Nullable List<ArticleEntity> data) {
        super(R.layout.item_article, data);
    }

    public void setOnOperationClickListener(OnOperationClickListener onOperationClickListener) {
        this.onOperationClickListener = onOperationClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticleEntity item) {
        UserEntity user = item.getUser();
        // With no user both name and avatar are cleared, so a reused row does not show the
        // previous author.
        if (user != null) {
            helper.setText(R.id.tv_name, user.getNick_name());

            CircleImageView avatarView = helper.getView(R.id.civ_avatar);
            ImageLoader.loadImage(avatarView, user.getAvatar());
        } else {
            helper.setText(R.id.tv_name, "");
            ImageLoader.loadImage(helper.getView(R.id.civ_avatar), null);
        }

        helper.setText(R.id.tv_time, DateUtils.formatTime(item.getCreated_at()))
                .setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_share_count, String.valueOf(item.getShare()))
                .setText(R.id.tv_like_count, String.valueOf(item.getLike()))
                .setText(R.id.tv_see_count, String.valueOf(item.getPage_view()));

        ImageView collectionImg = helper.getView(R.id.iv_collection);
        // Only an is_collect value of 1 shows the red icon; any other value shows the gray one.
        if (item.getIs_collect() == 1) {
            //已收藏
            collectionImg.setImageResource(R.mipmap.collection_red);
        } else {
            collectionImg.setImageResource(R.mipmap.collection_gray);
        }

        final TextView shareView = helper.getView(R.id.tv_share_count);
        final TextView likeView = helper.getView(R.id.tv_like_count);

        // The click handlers are recreated on every bind and capture this row's item, so a reused
        // row reports the article it now shows.
        collectionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperationClickListener != null) {
                    onOperationClickListener.collect(item);
                }
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperationClickListener != null) {
                    onOperationClickListener.like(item);
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperationClickListener != null) {
                    onOperationClickListener.share(item);
                }
            }
        });
        // Only is_like equal to 1 gets the red like drawable, placed at the left of the count; the
        // drawable is swapped on every bind, so a reused row never keeps the old state.
        if (item.getIs_like() == 1) {
            //已喜欢
            likeView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.do_like_red), null, null, null);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.do_like), null, null, null);
        }
        MultiImageView multiImageView = helper.getView(R.id.miv_image);
        View videoView = helper.getView(R.id.v_video);

        // Tapping any image in the widget opens the article's detail page by its id, whatever
        // image position was tapped.
        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArticleDetailWebActivity.into(mContext, item.getId());
            }
        });

        // A show_type matching neither code changes neither media view, so both keep the
        // visibility from the row's earlier binding.
        if (ArticleTypeEnum.IMAGE.getCode() == item.getShow_type()) {
            videoView.setVisibility(View.GONE);
            multiImageView.setVisibility(View.VISIBLE);
            List<ImageEntity> thumb = item.getThumb();
            //文章类型为图片
            if (AppUtils.listIsEmpty(thumb)) {
                multiImageView.setVisibility(View.GONE);
            } else {
                multiImageView.setVisibility(View.VISIBLE);
                // The whole thumbnail list is handed over here with no trimming.
                multiImageView.setList(thumb);
            }
        } else if (ArticleTypeEnum.VIDEO.getCode() == item.getShow_type()) {
            videoView.setVisibility(View.VISIBLE);
            multiImageView.setVisibility(View.GONE);
            X5WebView wvVideoCover = helper.getView(R.id.wv_video_cover);
            ImageView imageView = helper.getView(R.id.iv_video_cover);
            ImageView ivPlay = helper.getView(R.id.iv_play);

            //文章类型为视频
            if (TextUtils.isEmpty(item.getVideo_cover())) {
                wvVideoCover.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);

                WebSettings settings = wvVideoCover.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                // A null base URL and history URL are used, and the content is declared as
                // text/html in utf-8.
                wvVideoCover.loadDataWithBaseURL(null, item.getVideo(), "text/html", "utf-8", null);
            } else {
                // With a cover present the web view is hidden and the cover is shown with a play
                // icon over it.
                wvVideoCover.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(imageView, item.getVideo_cover());
            }
        }

    }

    /**
     * Callbacks for the three row actions; each receives the entity bound to the tapped row.
     */
    public interface OnOperationClickListener {
        void collect(ArticleEntity entity);

        void like(ArticleEntity entity);

        void share(ArticleEntity entity);
    }

}
