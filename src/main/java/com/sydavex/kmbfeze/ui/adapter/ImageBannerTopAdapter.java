/*
 * Supplies banner pages: createView builds the page view and onBind loads a banner's picture and
 * sets its click action. A type of 1 selects the bid banner layout, and any other value uses the
 * top banner layout. The single imageView field is set in createView and read in onBind. Each
 * onBind therefore works on the image view from this instance's most recent createView.
 */
package com.sydavex.kmbfeze.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.BannerEntity;
import com.sydavex.kmbfeze.helper.BannerGoUtils;
import com.sydavex.kmbfeze.helper.image.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

//顶部轮播图的Adapter
public class ImageBannerTopAdapter implements MZViewHolder<BannerEntity> {
    private RoundedImageView imageView;
    /**
     * A type of 1 selects the bid banner layout; any other value keeps the top banner layout.
     */
    private int type;

    public ImageBannerTopAdapter(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(context).inflate(R.layout.top_banner_image_layout, null);
        imageView = view.findViewById(R.id.banner_image);

        // The top layout is always inflated first and is replaced, image view included, when the
        // type is 1.
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.bid_top_banner_image_layout, null);
            imageView = view.findViewById(R.id.banner_image);
        }
        return view;
    }

    @Override
    public void onBind(Context context, int position, final BannerEntity data) {
        // 数据绑定
        String url = data.getPicture();
        ImageLoader.loadImage(context, imageView, url);
        // Tapping the image passes the bound banner entity to BannerGoUtils.go.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerGoUtils.go(context, data);
            }
        });
    }

}
