/*
 * Binds auction items to list rows, with the shown fields chosen by the bidType string given to
 * the constructor and compared against the codes of three query types. For the in-bidding type
 * each row starts a countdown runnable on one handler shared by every row. The runnable is kept as
 * the timer view's tag so the next bind of that view can cancel it first. Calling clearAll drops
 * every pending countdown at once.
 */
package com.sydavex.kmbfeze.ui.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.BidCacheEntity;
import com.sydavex.kmbfeze.entity.BidEntity;
import com.sydavex.kmbfeze.entity.BidImageEntity;
import com.sydavex.kmbfeze.entity.BidPayEntity;
import com.sydavex.kmbfeze.helper.AppTextUtils;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.CountDownTimerRunnable;
import com.sydavex.kmbfeze.helper.DateUtils;
import com.sydavex.kmbfeze.helper.SpannableStringBuilderUtils;
import com.sydavex.kmbfeze.helper.config.BidQueryTypeEnum;
import com.sydavex.kmbfeze.helper.image.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Date;
import java.util.List;

public class BidItemAdapter extends BaseQuickAdapter<BidEntity, BaseViewHolder> {

    /**
     * Every countdown posted by convert goes through this single handler, which is what lets
     * clearAll cancel them all together.
     */
    private Handler handler = new Handler();
    /**
     * Fixed at construction; it decides both the timer behaviour and which price blocks are shown.
     * A value matching none of the three codes leaves the price views as the row's earlier binding
     * set them.
     */
    private String bidType;

    public BidItemAdapter(@Nullable List<BidEntity> data, String bidType) {
        super(R.layout.item_bid, data);
        this.bidType = bidType;
    }

    @Override
    protected void convert(BaseViewHolder helper, BidEntity item) {

        List<BidImageEntity> images = item.getImages();

        RoundedImageView imageView = helper.getView(R.id.image_view);
        // 展示图片
        if (!AppUtils.listIsEmpty(images)) {
            ImageLoader.loadImage(imageView, images.get(0).getUrl());
        }

        TextView timerView = helper.getView(R.id.tv_timer);
        // 倒计时
        String endAt = item.getEnd_at();
        if (!TextUtils.isEmpty(endAt)) {
            if (BidQueryTypeEnum.IN_BIDING.getCode().equals(bidType)) {
                Date date = DateUtils.toDate(endAt, DateUtils.DATE_FORMAT_YMDHMS_EN);
                // The remaining time is the parsed end time minus the current time in
                // milliseconds; for example, an end 90 seconds away gives about 90000. The end
                // string must match DATE_FORMAT_YMDHMS_EN.
                CountDownTimerRunnable runnable = new CountDownTimerRunnable(handler, timerView, date.getTime() - System.currentTimeMillis());
                // A recycled row stops the countdown it ran for its previous item.
                handler.removeCallbacks((Runnable) timerView.getTag());
                // Storing the runnable on the view is what the removeCallbacks call above reads on
                // the row's next bind, so the tag and the cancel must stay paired.
                timerView.setTag(runnable);
                // The first tick runs 100 ms after binding, not straight away.
                handler.postDelayed(runnable, 100);
            } else {
                // Outside the in-bidding list the timer view shows the item's state text instead
                // of a countdown.
                timerView.setText(item.getState_string());
            }
        }

        // 拍卖品名称
        helper.setText(R.id.tv_bid_title, item.getName());

        // 展示方式
        if (BidQueryTypeEnum.IN_BIDING.getCode().equals(bidType)) {
            // In-bidding rows show all three blocks: starting price, price step and current price.
            helper.setVisible(R.id.v_start_price, true).setVisible(
                    R.id.v_add_step, true).setVisible(R.id.v_now_price, true);
            helper.setText(R.id.tv_start_price_title, R.string.start_price)
                    .setText(R.id.tv_start_price, mContext.getString(R.string.rmb_amount, AppTextUtils.formatDoubleString(item.getStarting_price())))
                    .setText(R.id.tv_add_step, mContext.getString(R.string.rmb_amount, AppTextUtils.formatDoubleString(item.getStep_price())));

            List<BidPayEntity> bid = item.getBid();
            // The current price is taken from the first entry of the bid list, and an absent or
            // empty list shows "--" in the amount format.
            if (bid != null && !bid.isEmpty()) {
                helper.setText(R.id.tv_now_price, mContext.getString(R.string.rmb_amount,AppTextUtils.formatDoubleString(bid.get(0).getBid_amount())));
            } else {
                helper.setText(R.id.tv_now_price, mContext.getString(R.string.rmb_amount, "--"));
            }
        } else if (BidQueryTypeEnum.PREVIEW.getCode().equals(bidType)) {
            // Preview rows show all three blocks, but only the step has a real amount; the
            // starting and current prices read "--".
            helper.setVisible(R.id.v_start_price, true).setVisible(
                    R.id.v_add_step, true).setVisible(R.id.v_now_price, true);
            helper.setText(R.id.tv_start_price_title, R.string.start_price)
                    .setText(R.id.tv_start_price, mContext.getString(R.string.rmb_amount, "--"))
                    .setText(R.id.tv_add_step, mContext.getString(R.string.rmb_amount,AppTextUtils.formatDoubleString(item.getStep_price())))
                    .setText(R.id.tv_now_price, mContext.getString(R.string.rmb_amount, "--"));
        } else if (BidQueryTypeEnum.PAST.getCode().equals(bidType)) {
            // Past rows keep only the first block, relabelled from starting price to bid price and
            // filled with the final price.
            helper.setVisible(R.id.v_start_price, true).setVisible(
                    R.id.v_add_step, false).setVisible(R.id.v_now_price, false);
            helper.setText(R.id.tv_start_price_title, R.string.bid_price)
                    .setText(R.id.tv_start_price, mContext.getString(R.string.rmb_amount, AppTextUtils.formatDoubleString(item.getFinal_price())));
        }


        // 观看次数
        String watchText = mContext.getString(R.string.watch_times, item.getPv());
        // 竟拍次数
        BidCacheEntity cache = item.getCache();
        // Without a cache entry the bid-count text is not written for this row.
        if (cache != null) {
            helper.setText(R.id.tv_bid_times, SpannableStringBuilderUtils.getBidTimes(mContext.getString(R.string.bid_times, cache.getBid_count()), String.valueOf(cache.getBid_count())));
        }
        // 观看次数
        helper.setText(R.id.tv_watch, SpannableStringBuilderUtils.getWatchesCount(watchText, String.valueOf(item.getPv())));
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every pending runnable and message on the
     * shared handler, stopping the countdowns of all rows.
     */
    public void clearAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
