/*
 * Gives EventBus a precomputed table of subscriber classes and their handler methods, so
 * registration can skip scanning classes by reflection. The static block fills one shared map
 * once, when the class loads, and getSubscriberInfo answers lookups from it. Seventeen of the
 * eighteen entries register a method named eventBusProcess that takes MessageEvent. The remaining
 * entry, EventBusManager, registers onEventBus, which takes an EventBusManager. Every entry asks
 * for delivery on the main thread. An EventBus only uses this table if it was built with an
 * instance of this index.
 */
package com.sydavex.kmbfeze;

import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.other.EventBusManager;
import com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.BidDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.ClassifiedArticleActivity;
import com.sydavex.kmbfeze.ui.activity.ConfirmPayBidWebActivity;
import com.sydavex.kmbfeze.ui.activity.GoodDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.IntegralGainWebActivity;
import com.sydavex.kmbfeze.ui.activity.LauncherActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.MyBidWebActivity;
import com.sydavex.kmbfeze.ui.activity.SettingActivity;
import com.sydavex.kmbfeze.ui.activity.SubjectDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.SupportDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.WelcomeActivity;
import com.sydavex.kmbfeze.ui.fragment.BidFragment;
import com.sydavex.kmbfeze.ui.fragment.HomeFragment;
import com.sydavex.kmbfeze.ui.fragment.MineFragment;
import com.sydavex.kmbfeze.ui.fragment.ServiceFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Each method named here must exist in its class with exactly this name and parameter type. If one
 * is renamed, moved or given a different parameter while this table stays the same, registering
 * that subscriber through the index no longer matches the real code.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. It is written only during static initialisation and
     * only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because all writes finish inside the static initialiser,
        // before any other thread can see the class.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also look at this class's superclasses for subscriber
        // methods, so handlers declared in a base activity are still found.
        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.BidDetailWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.MyBidWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.SupportDetailWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.ClassifiedArticleActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.LauncherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.fragment.BidFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.fragment.MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.ConfirmPayBidWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.WelcomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        // Unlike the other entries, the event type here is EventBusManager itself. Only posts of
        // an EventBusManager instance (or its subtypes) reach onEventBus.
        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.other.EventBusManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBus", EventBusManager.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.fragment.ServiceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.IntegralGainWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.SubjectDetailWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.activity.GoodDetailWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

        // Adding a new subscriber class means adding an entry like this one. Otherwise
        // getSubscriberInfo returns null for it and EventBus falls back to finding its methods by
        // reflection.
        putIndex(new SimpleSubscriberInfo(com.sydavex.kmbfeze.ui.fragment.HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusProcess", MessageEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key comes from the info itself. If two entries named the same class, the later put would
     * silently replace the earlier one and only the last entry's methods would remain.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this when a subscriber registers. Because the lookup is by exact class, a
     * subclass of an indexed class gets null here unless it has its own entry.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus that this index knows nothing about the class, so EventBus tries
            // other indexes or reflection.
            return null;
        }
    }
}
