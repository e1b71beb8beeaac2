package com.garviria.zznc.task.main.magazine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.bean.task.MagazineBean;
import com.garviria.zznc.enumerate.Tab;
import com.garviria.zznc.task.magazine.MagazineCategoryActivity;
import com.garviria.zznc.task.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineFragmentTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void pagerFillsFollowsThePageLoadsMorePastTheEndAndOpensTheCatalogue() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.img_magazine_item).performClick();
        View magazines = activity.getSupportFragmentManager().findFragmentByTag(Tab.MAGZINE.getTag()).getView();
        ViewPager pager = magazines.findViewById(R.id.viewpager);
        Ui.until(() -> pager.getAdapter().getCount() == 10);
        Ui.idle(100);
        assertEquals("NO.101", text(magazines, R.id.tv_issue));

        pager.setCurrentItem(2, false);
        Ui.idle(100);
        assertEquals("周末内参 3月刊", text(magazines, R.id.tv_title));
        assertEquals("NO.103", text(magazines, R.id.tv_issue));
        assertEquals("2026年第3期", text(magazines, R.id.tv_subIssue));
        page(pager).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagazineCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((MagazineBean) intent.getSerializableExtra(MagazineCategoryActivity.MAGAZINE)).getId());

        pager.setCurrentItem(9, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        Ui.until(() -> pager.getAdapter().getCount() == 12);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The page in view.
     */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }
}
