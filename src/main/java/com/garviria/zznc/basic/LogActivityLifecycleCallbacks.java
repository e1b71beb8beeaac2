/*
 * Lifecycle callbacks that log each activity event at info level together with the activity's
 * simple class name, for an application to register. Every one of the seven callbacks writes one
 * log line and changes nothing.
 */
package com.garviria.zznc.basic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;

public class LogActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The class name and the event name are passed to LogUtils; the saved state bundle is not
        // read.
        LogUtils.i(activity.getClass().getSimpleName(),"onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.i(activity.getClass().getSimpleName(),"onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.i(activity.getClass().getSimpleName(),"onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.i(activity.getClass().getSimpleName(),"onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.i(activity.getClass().getSimpleName(),"onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only logs; outState is left untouched, so nothing extra is saved.
        LogUtils.i(activity.getClass().getSimpleName(),"onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.i(activity.getClass().getSimpleName(),"onActivityDestroyed");
    }
}
