package com.dx168.framework.dxrpc;

import android.os.Handler;
import android.os.Looper;

import rx.Subscriber;

/**
 * A subscriber whose callbacks post on its handler, which DXFragment clears with the view.
 */
public abstract class DXSubscriber<T> extends Subscriber<T> {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return mHandler;
    }
}
