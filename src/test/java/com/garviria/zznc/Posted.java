/*
 * record registers a fresh instance on the default bus and returns it. count then tallies the
 * stored events that are instances of the given type, subclasses included.
 */
package com.garviria.zznc;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what is posted on the default EventBus.
 */
public class Posted {
    private final List<Object> events = new ArrayList<>();

    public static Posted record() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        return posted;
    }

    /**
     * Subscribing to Object receives every event posted on the default bus, since EventBus also
     * delivers events to subscribers of their supertypes.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    public int count(Class<?> type) {
        int count = 0;
        for (Object event : events) {
            if (type.isInstance(event)) {
                count++;
            }
        }
        return count;
    }
}
