/*
 * Checks the home list in MainActivity's first tab against the test API server. The first page has
 * 10 rows, and pinned rows have no author image. A drag to the end appends a page of 2, and
 * refresh, failure and empty states reload the list. Likes need login. The very tall screen
 * qualifier keeps every loaded row laid out, so row() finds a view holder for any position. open()
 * keeps the activity in a field so tests can reach views outside the list.
 */
package com.garviria.zznc.task.main.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.basic.BaseRefreshAdapter;
import com.garviria.zznc.bean.http.resp.HomeArticleGetResp;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.task.main.MainActivity;
import com.garviria.zznc.view.refresh.TxRefreshRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFragmentTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity activity;

    private RecyclerView open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.recycleview)).getChildAt(1);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageShowsPinnedAndPlainRowsAndScrollingToTheEndLoadsTheNextPage() {
        RecyclerView list = open();
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        View pinned = row(list, 0);
        assertEquals("第1篇：读书笔记", text(pinned, R.id.tv_title));
        // A pinned row's layout has no author image view at all, so the lookup returns null.
        assertTrue(pinned.findViewById(R.id.img_author_url) == null);
        View plain = row(list, 2);
        assertEquals("周末编辑部", text(plain, R.id.tv_author_nickname));
        assertEquals("#生活#", text(plain, R.id.tv_keywords));
        // The expected time uses the same pattern and the default time zone, for a moment four
        // hours before 1765000000000 ms.
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(1765000000000L - 4 * 3600000)),
                text(row(list, 3), R.id.tv_publishedtime));
        ((BaseRefreshAdapter<HomeArticleGetResp.InfoBean>) list.getAdapter()).getData().get(2).getKeywords().clear();
        // With the row's keyword list emptied in the adapter data, rebinding that holder must
        // blank the keywords text rather than keep the old value.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(2), 2);
        assertEquals("", text(plain, R.id.tv_keywords));

        List<int[]> inserted = new ArrayList<>();
        // Records insert notifications, so the next page can be checked as a single insert of 2
        // rows at position 10 rather than a full reset.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        Ui.drag(activity.findViewById(R.id.recycleview), 2000, 1500);
        Ui.until(() -> list.getAdapter().getItemCount() == 12);
        assertArrayEquals(new int[]{10, 2}, inserted.get(0));
        // A second drag past the end adds nothing, because 12 is the total.
        Ui.drag(activity.findViewById(R.id.recycleview), 2000, 1500);
        Ui.idle(500);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReplacesTheList() {
        RecyclerView list = open();
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        TxRefreshRecyclerView refresh = activity.findViewById(R.id.recycleview);
        // A drag down from y=100 to y=1000 starts a refresh; when it ends, the list holds one page
        // of 10 again.
        Ui.drag(refresh, 100, 1000);
        assertTrue(refresh.isRefreshing());
        Ui.until(() -> !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void failedAndEmptyStatesReloadOnTap() throws IOException {
        api.useDeadServer();
        RecyclerView list = open();
        Ui.until(() -> activity.findViewById(R.id.layout_loading_failed) != null
                && activity.findViewById(R.id.layout_loading_failed).isShown());

        api.useEmptyServer();
        activity.findViewById(R.id.layout_loading_failed).performClick();
        Ui.until(() -> activity.findViewById(R.id.layout_loading_empty) != null
                && activity.findViewById(R.id.layout_loading_empty).isShown());
        // The failure layout must be hidden once the empty one shows, so the two states do not
        // stack.
        assertFalse(activity.findViewById(R.id.layout_loading_failed).isShown());

        api.useOwnServer();
        activity.findViewById(R.id.layout_loading_empty).performClick();
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(activity.findViewById(R.id.layout_loading_empty).isShown());
    }

    @Test
    public void likeNeedsLoginThenLikesAndUnlikes() {
        RecyclerView list = open();
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        // While logged out, a like tap starts LoginActivity instead of liking.
        row(list, 0).findViewById(R.id.img_like_count).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Two likes sent together on rows 0 and 1 must both land, 7 to 8 and 14 to 15; the next
        // pair of taps takes both back.
        api.login();
        assertEquals("7", text(row(list, 0), R.id.tv_like_count));
        row(list, 0).findViewById(R.id.img_like_count).performClick();
        row(list, 1).findViewById(R.id.img_like_count).performClick();
        Ui.until(() -> text(row(list, 0), R.id.tv_like_count).equals("8") && text(row(list, 1), R.id.tv_like_count).equals("15"));
        assertTrue(row(list, 0).findViewById(R.id.img_like_count).isSelected());

        row(list, 0).findViewById(R.id.img_like_count).performClick();
        row(list, 1).findViewById(R.id.img_like_count).performClick();
        Ui.until(() -> text(row(list, 0), R.id.tv_like_count).equals("7") && text(row(list, 1), R.id.tv_like_count).equals("14"));
        assertFalse(row(list, 0).findViewById(R.id.img_like_count).isSelected());
    }
}
