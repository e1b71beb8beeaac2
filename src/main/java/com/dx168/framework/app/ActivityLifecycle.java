/*
 * Constants naming the stages of an Android activity's lifecycle, from creation through
 * destruction.
 */
package com.dx168.framework.app;

public enum ActivityLifecycle {

    onCreate,
    onStart,
    onRestart,
    onReasume,
    onPause,
    onStop,
    onDestroy
}
