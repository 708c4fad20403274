/*
 * Turns a banner or an announcement into the screen it opens. A banner's int type picks one of
 * four detail activities, each given the banner's target_id, or else a web screen for its url. An
 * announcement always opens the notice screen with its id. A null context or entity makes either
 * method do nothing.
 */
package com.sydavex.kmbfeze.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sydavex.kmbfeze.entity.AnnouncementEntity;
import com.sydavex.kmbfeze.entity.BannerEntity;
import com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.BidDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.CommonWebActivity;
import com.sydavex.kmbfeze.ui.activity.GoodDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.NoticeWebActivity;
import com.sydavex.kmbfeze.ui.activity.SupportDetailWebActivity;

/**
 * Where a tap on a banner or an announcement goes.
 */
public final class BannerGoUtils {

    // banner types: a web page (url) or a detail screen (target_id)
    private static final int TYPE_WEB = 1;
    /**
     * These values must match the types the banner data uses; any value not listed here is handled
     * like TYPE_WEB.
     */
    private static final int TYPE_ARTICLE = 2;
    private static final int TYPE_AUCTION = 3;
    private static final int TYPE_GOODS = 4;
    private static final int TYPE_SUPPORT = 5;

    private BannerGoUtils() {
    }

    /**
     * Type 4, for example, opens GoodDetailWebActivity with target_id. Type 9 falls to the default
     * branch and opens url only when it is not empty, so a banner with neither a known type nor a
     * url is ignored without any message.
     */
    public static void go(Context context, BannerEntity banner) {
        if (context == null || banner == null) return;
        switch (banner.getType()) {
            case TYPE_ARTICLE:
                ArticleDetailWebActivity.into(context, banner.getTarget_id());
                break;
            case TYPE_AUCTION:
                BidDetailWebActivity.into(context, banner.getTarget_id());
                break;
            case TYPE_GOODS:
                GoodDetailWebActivity.into(context, banner.getTarget_id());
                break;
            case TYPE_SUPPORT:
                SupportDetailWebActivity.into(context, banner.getTarget_id());
                break;
            case TYPE_WEB:
            default:
                // an unknown type still opens its link, if it has one
                if (!TextUtils.isEmpty(banner.getUrl())) {
                    CommonWebActivity.into(context, banner.getUrl());
                }
                break;
        }
    }

    /**
     * An announcement opens its notice page.
     */
    public static void go(Context context, AnnouncementEntity announcement) {
        if (context == null || announcement == null) return;
        NoticeWebActivity.into(context, announcement.getId());
    }
}
