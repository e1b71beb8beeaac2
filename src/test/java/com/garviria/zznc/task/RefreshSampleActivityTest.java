/*
 * Checks the sample refresh screen's paging. Dragging up loads more rows until the total is
 * reached, and a pull-down refresh replaces the rows with a fresh first page.
 */
package com.garviria.zznc.task;

import android.support.v7.widget.RecyclerView;

import com.garviria.zznc.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RefreshSampleActivityTest {

    @Test
    public void loadMoreAppendsUntilTheTotalAndRefreshReplaces() {
        RefreshSampleActivity activity = Robolectric.setupActivity(RefreshSampleActivity.class);
        RecyclerView list = (RecyclerView) activity.txRecycleview.getChildAt(1);
        assertEquals(2, activity.adapter.getData().size());

        // An upward drag from y=300 to y=100 triggers load-more, and idling 4 s lets the load
        // finish: 2 rows become 4. The second drag adds nothing, so 4 is the total here.
        Ui.drag(activity.txRecycleview, 300, 100);
        Ui.idle(4000);
        assertEquals(4, activity.adapter.getData().size());
        assertEquals(4, list.getAdapter().getItemCount());
        Ui.drag(activity.txRecycleview, 300, 100);
        Ui.idle(4000);
        assertEquals(4, activity.adapter.getData().size());

        Ui.drag(activity.txRecycleview, 10, 400);
        assertTrue(activity.txRecycleview.isRefreshing());
        // The total is raised to 10 while the refresh runs, yet after the next drag and 4 s idle
        // only 2 rows remain. The refresh's first page replaced the four rows, and no extra page
        // was appended.
        activity.txRecycleview.setTotalCount(10);
        Ui.drag(activity.txRecycleview, 300, 100);
        Ui.idle(4000);
        assertEquals(2, activity.adapter.getData().size());
    }
}
