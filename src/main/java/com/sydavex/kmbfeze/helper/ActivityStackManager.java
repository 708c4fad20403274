package com.sydavex.kmbfeze.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. The base activity registers itself in onCreate and
 * unregisters in onDestroy.
 */
public final class ActivityStackManager {

    private static final ActivityStackManager sInstance = new ActivityStackManager();
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    public void register(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity of the given classes.
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classes) {
        finish(classes, true);
    }

    /**
     * Finishes every open activity except those of the given classes.
     */
    @SafeVarargs
    public final void finishAllActivitiesWithout(Class<? extends Activity>... classes) {
        finish(classes, false);
    }

    private void finish(Class<? extends Activity>[] classes, boolean listed) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            boolean found = false;
            for (Class<? extends Activity> clazz : classes) {
                if (clazz == activity.getClass()) {
                    found = true;
                    break;
                }
            }
            if (found == listed && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
