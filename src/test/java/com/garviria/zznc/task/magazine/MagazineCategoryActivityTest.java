/*
 * Checks the catalogue screen for one magazine issue. The screen opens with a MagazineBean parsed
 * from JSON and passed as an extra. The list mixes an issue header, category rows with article
 * counts, and article rows, and tapping an article opens WebViewActivity on its detail URL. A
 * second test walks the failure, empty and loaded states in turn, each reload started by tapping
 * the layout the previous state left.
 */
package com.garviria.zznc.task.magazine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.basic.WebViewActivity;
import com.garviria.zznc.bean.task.MagazineBean;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MagazineCategoryActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MagazineCategoryActivity open() {
        // The issue field "103" is what row 0 shows as NO.103.
        MagazineBean magazine = new Gson().fromJson(
                "{\"id\": 3, \"title\": \"周末内参 3月刊\", \"issue\": \"103\", \"subIssue\": \"2026年第3期\"}", MagazineBean.class);
        Intent intent = new Intent().putExtra(MagazineCategoryActivity.MAGAZINE, magazine);
        return Robolectric.buildActivity(MagazineCategoryActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueShowsMagazineCategoriesAndArticlesThatOpenTheArticlePage() {
        MagazineCategoryActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        Ui.until(() -> list.getAdapter() != null);
        // getChildAt reads laid-out child views, so the looper runs a little longer after the
        // adapter is set.
        Ui.idle(100);
        // Six items: row 0 the issue header, row 1 a category counted at 2 articles, row 2 an
        // article, and row 4 a category of 1.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("NO.103", text(list.getChildAt(0), R.id.tv_issue));
        assertEquals("封面故事", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("2篇文章", text(list.getChildAt(1), R.id.tv_count));
        assertEquals("第4篇：旅行笔记", text(list.getChildAt(2), R.id.tv_title));
        assertEquals("1篇文章", text(list.getChildAt(4), R.id.tv_count));

        list.getChildAt(2).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // Article 4 opens on the logged-out form of the detail URL, with an empty _token.
        assertTrue(article.getStringExtra("url").endsWith("?_token=#/recommend/4"));
    }

    @Test
    public void failedAndEmptyCataloguesReloadOnTap() throws IOException {
        api.useDeadServer();
        MagazineCategoryActivity activity = open();
        // Here only the presence of the failure layout is awaited, not its visibility.
        Ui.until(() -> activity.findViewById(R.id.layout_loading_failed) != null);

        api.useEmptyServer();
        activity.findViewById(R.id.layout_loading_failed).performClick();
        Ui.until(() -> activity.findViewById(R.id.layout_loading_empty) != null
                && activity.findViewById(R.id.layout_loading_empty).isShown());

        api.useOwnServer();
        activity.findViewById(R.id.layout_loading_empty).performClick();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        Ui.until(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
