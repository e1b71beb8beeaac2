/*
 * Covers CommentActivity's list against the test API server: paging by ten, pull-to-refresh,
 * failure and empty states that reload on tap, publishing with a login check and a ten-character
 * minimum, and liking. The tall screen qualifier lets every loaded row lay out, so a view holder
 * exists for each position the tests read. open() builds the activity from an article id extra and
 * stores the inner RecyclerView that every helper reads. Calling it again builds a new activity
 * that loads its data from the server once more.
 */
package com.garviria.zznc.task.comment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.view.refresh.TxRefreshRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommentActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private CommentActivity activity;
    private RecyclerView list;

    private void open(int articleId) {
        Intent intent = new Intent().putExtra(CommentActivity.COMMENT_ID, articleId);
        activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The RecyclerView is child 1 of the R.id.recycleview container, and the helpers depend on
        // that order.
        list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.recycleview)).getChildAt(1);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking for
     * such a position throws here.
     */
    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void send(String comment) {
        ((EditText) activity.findViewById(R.id.et_message)).setText(comment);
        activity.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void commentsPageByTenAndRefreshStartsOver() {
        open(1);
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        // Row 0 holds the entry numbered 12 in both content and nickname, and the first page holds
        // 10.
        assertEquals("第12条评论：写得很好，值得一读。", text(0, R.id.tv_content));
        assertEquals("网友12", text(0, R.id.tv_nickname));

        // Dragging up from y=1500 to y=1000 reaches the end and loads the next page: 10 + 2 gives
        // 12.
        Ui.drag(activity.findViewById(R.id.recycleview), 1500, 1000);
        Ui.until(() -> list.getAdapter().getItemCount() == 12);

        TxRefreshRecyclerView refresh = activity.findViewById(R.id.recycleview);
        // A downward drag from near the top starts a refresh, checked at once; when it ends, the
        // list is back to one page of 10.
        Ui.drag(refresh, 100, 1000);
        assertTrue(refresh.isRefreshing());
        Ui.until(() -> !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRefreshLeavesPagingWhereItWas() {
        open(1);
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        api.useDeadServer();
        Ui.drag(activity.findViewById(R.id.recycleview), 100, 1000);
        Ui.until(() -> activity.findViewById(R.id.layout_loading_failed) != null
                && activity.findViewById(R.id.layout_loading_failed).isShown());

        // The retry after the failed refresh ends with 12 rows, not a first page of 10, because
        // the failure left paging where it was.
        api.useOwnServer();
        activity.findViewById(R.id.layout_loading_failed).performClick();
        Ui.until(() -> !activity.findViewById(R.id.layout_loading).isShown());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void publishNeedsLoginAndTenCharactersAndShowsAtTheTop() {
        open(1);
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        // While logged out, even a long enough comment opens LoginActivity instead of being sent.
        send("一条足够长的新评论来了");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        api.login();
        // Five characters, under the ten-character minimum: a toast is shown and the list stays at
        // 10.
        send("太短的评论");
        assertEquals("评论至少10个字哦", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getItemCount());

        // Eleven characters pass. The new comment is at row 0 with the logged-in nickname after
        // only a 10 ms idle, while the success toast is waited for separately.
        send("一条足够长的新评论来了");
        Ui.idle(10);
        assertEquals("一条足够长的新评论来了", text(0, R.id.tv_content));
        assertEquals("读者小周", text(0, R.id.tv_nickname));
        Ui.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening still shows the comment first, so it was stored on the server and not only
        // inserted into the list.
        open(1);
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("一条足够长的新评论来了", text(0, R.id.tv_content));
    }

    @Test
    public void likeAndUnlikeAComment() {
        api.login();
        open(1);
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        View like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_like_count);
        // The count starts at 0. One tap raises it to 1 and selects the icon, and a second tap
        // reverses both.
        assertEquals("0", text(0, R.id.tv_like_count));
        like.performClick();
        Ui.until(() -> text(0, R.id.tv_like_count).equals("1"));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_like_count).isSelected());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_like_count).performClick();
        Ui.until(() -> text(0, R.id.tv_like_count).equals("0"));
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_like_count).isSelected());
    }

    @Test
    public void emptyListReloadsFromTheFirstPageOnTap() throws IOException {
        // Starting on the empty server shows the empty layout. After switching back, tapping it
        // reloads the first page, whose row 0 is entry 12.
        api.useEmptyServer();
        open(1);
        Ui.until(() -> activity.findViewById(R.id.layout_loading_empty) != null
                && activity.findViewById(R.id.layout_loading_empty).isShown());

        api.useOwnServer();
        activity.findViewById(R.id.layout_loading_empty).performClick();
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("第12条评论：写得很好，值得一读。", text(0, R.id.tv_content));
    }
}
