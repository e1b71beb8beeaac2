/*
 * Wraps the default EventBus in one shared instance. Because unregister checks registration first,
 * calling it for an object that was never registered, or calling it twice, does nothing.
 */
package com.dx168.framework.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The framework's event bus, the application's default EventBus.
 */
public class EventEmitter {
    private static final EventEmitter DEFAULT = new EventEmitter(EventBus.getDefault());
    private final EventBus mBus;

    private EventEmitter(EventBus bus) {
        mBus = bus;
    }

    public static EventEmitter getDefault() {
        return DEFAULT;
    }

    public void unregister(Object subscriber) {
        if (mBus.isRegistered(subscriber)) {
            mBus.unregister(subscriber);
        }
    }
}
