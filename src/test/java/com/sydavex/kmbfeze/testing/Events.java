package com.sydavex.kmbfeze.testing;

import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the events posted while it is registered on EventBus, less HOME_DATA_LOADED: the tests
 * share one sandbox, and a home list's reply from an earlier test can post it late.
 */
public class Events {
    public final List<MessageEvent<?>> posted = new ArrayList<>();

    @Subscribe
    public void on(MessageEvent<?> event) {
        if (event.getTag() != EventTag.HOME_DATA_LOADED) {
            posted.add(event);
        }
    }

    public List<EventTag> tags() {
        List<EventTag> tags = new ArrayList<>();
        posted.forEach(event -> tags.add(event.getTag()));
        return tags;
    }
}
