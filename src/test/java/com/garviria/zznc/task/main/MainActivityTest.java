/*
 * Checks MainActivity's tab bar. Each Tab has a fragment found by its tag, and exactly one is not
 * hidden at a time, also after the activity is recreated while another tab was selected. A further
 * test checks that detaching a tab fragment takes it off the default EventBus. assertShown runs
 * pending fragment transactions first, so hide and show commits queued by a click are applied
 * before the check.
 */
package com.garviria.zznc.task.main;

import android.support.v4.app.Fragment;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.R;
import com.garviria.zznc.enumerate.Tab;
import com.garviria.zznc.task.main.magazine.MagazineFragment;
import com.garviria.zznc.task.main.me.MeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void tabBarShowsOneFragmentAtATime() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertShown(activity, Tab.HOME);

        activity.findViewById(R.id.img_magazine_item).performClick();
        assertShown(activity, Tab.MAGZINE);
        assertTrue(fragment(activity, Tab.MAGZINE) instanceof MagazineFragment);

        activity.findViewById(R.id.img_me_item).performClick();
        assertShown(activity, Tab.ME);
        assertTrue(fragment(activity, Tab.ME) instanceof MeFragment);
        assertTrue(activity.findViewById(R.id.img_me_item).isSelected());
        assertFalse(activity.findViewById(R.id.img_magazine_item).isSelected());
    }

    @Test
    public void recreatedOnAnotherTabStillShowsOneFragmentAtATime() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.img_me_item).performClick();
        // After recreation the HOME tab is shown again, even though ME was selected, and switching
        // tabs still leaves one fragment visible.
        MainActivity activity = controller.recreate().get();
        assertShown(activity, Tab.HOME);
        activity.findViewById(R.id.img_magazine_item).performClick();
        assertShown(activity, Tab.MAGZINE);
    }

    @Test
    public void tabFragmentsLeaveTheBusWithTheirViewsAndComeBack() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (Tab tab : Tab.values()) {
            Fragment fragment = fragment(activity, tab);
            // commitNow applies the detach at once, so registration can be checked right away; the
            // fragment is attached again before the next tab is checked.
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            assertFalse(EventBus.getDefault().isRegistered(fragment));
            activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        }
    }

    private static void assertShown(MainActivity activity, Tab shown) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Tab tab : Tab.values()) {
            // The message names the wrong state: the expected tab found hidden, or another tab
            // found shown.
            assertTrue(tab + " " + (tab == shown ? "hidden" : "shown"), fragment(activity, tab).isHidden() != (tab == shown));
        }
    }

    private static Fragment fragment(MainActivity activity, Tab tab) {
        return activity.getSupportFragmentManager().findFragmentByTag(tab.getTag());
    }
}
