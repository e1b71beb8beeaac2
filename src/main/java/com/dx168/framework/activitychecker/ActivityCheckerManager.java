/*
 * Decides, before a fragment starts an activity, whether a checker listed in @Checker on the
 * target activity class intercepts the launch. It loads the class named by the intent's component,
 * creates each listed checker in order and stops at the first whose doCheck returns true. Checkers
 * get an ActivityLauncher that starts activities through the host activity rather than through
 * this method.
 */
package com.dx168.framework.activitychecker;

import android.content.Intent;

import com.dx168.framework.app.DXFragment;

/**
 * Runs the checkers that the target activity names with @Checker before it is started.
 */
public class ActivityCheckerManager {
    private static final ActivityCheckerManager INSTANCE = new ActivityCheckerManager();

    public static ActivityCheckerManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true when a checker intercepted the launch, which the caller then must not start
     */
    public boolean startActivityForResult(final DXFragment fragment, Intent intent, int requestCode) {
        // Implicit intents name no class to read an annotation from, so they are never checked.
        if (intent.getComponent() == null) {
            return false;
        }
        Checker checker;
        try {
            // A class name that cannot be loaded counts as unchecked, not as an error.
            checker = Class.forName(intent.getComponent().getClassName()).getAnnotation(Checker.class);
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (checker == null) {
            return false;
        }
        ActivityLauncher launcher = (i, code) -> fragment.getActivity().startActivityFromFragment(fragment, i, code);
        // The first checker that returns true ends the loop, so later checkers are never created.
        for (Class<? extends ActivityChecker> clazz : checker.value()) {
            try {
                if (clazz.newInstance().doCheck(fragment.getActivity(), launcher, intent, requestCode)) {
                    return true;
                }
            } catch (InstantiationException | IllegalAccessException e) {
                // Each checker needs an accessible no-argument constructor; without one the launch
                // throws instead of going ahead unchecked.
                throw new IllegalStateException("Cannot create checker " + clazz.getName(), e);
            }
        }
        return false;
    }
}
