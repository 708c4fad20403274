package com.sydavex.kmbfeze.other;

import com.sydavex.kmbfeze.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sets up EventBus's default instance with the generated subscriber index.
 */
public final class EventBusManager {

    private static boolean sInit;

    /**
     * Only the first call installs the index; later calls (and a default bus that already
     * exists) leave it as it is.
     */
    public static synchronized void init() {
        if (sInit) return;
        try {
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // the default instance was made before: it keeps working by reflection
        }
        sInit = true;
    }

    /**
     * Named in MyEventBusIndex, which EventBus resolves by name and parameter type, so it must
     * exist. Nothing posts an EventBusManager, so it has nothing to do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusManager event) {
    }
}
