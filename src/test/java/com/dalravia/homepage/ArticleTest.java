/*
 * Robolectric tests for the home page article panels and an article's detail screen, run as u2,
 * who is signed in once in setUp. openPanel starts MainActivity, taps one of three panel entries
 * and builds PanelCommActivity from the intent that tap started. The panel tests then drive paging
 * by calling the list's first scroll listener directly. openDetail builds PanelDetailActivity with
 * an article id, a title and a blank URL, and the collect tests read the collect icon's resource
 * id to see it change only when the server accepts the change.
 */
package com.dalravia.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.homepage.activity.PanelCommActivity;
import com.dalravia.homepage.activity.PanelDetailActivity;
import com.dalravia.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article lists and an article's detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "u2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PanelCommActivity openPanel(int title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Slot 0 is a filler so that titles 1 to 3 map to the industry, academic and policy
        // entries; openPanel(0) would look up view id 0.
        int[] entries = {0, R.id.tv_panel_industry, R.id.tv_panel_academic, R.id.tv_panel_policy};
        main.findViewById(entries[title]).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PanelCommActivity.class, started).setup().get();
    }

    @Test
    public void panelListsPagesAndRefreshes() throws Exception {
        final PanelCommActivity a = openPanel(1);
        assertEquals("产业信息", ((TextView) a.findViewById(R.id.mTitle)).getText().toString());
        final RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // scrolling to the last row loads page 2, which is appended
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(rv, "mScrollListeners");
        // Laying the list out 2000 pixels tall puts every row on screen, so the last row counts as
        // visible when the listener checks it.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        listeners.get(0).onScrolled(rv, 0, 10);
        listeners.get(0).onScrolled(rv, 0, 10);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // the last row again asks for page 3, which has no rows
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        // Page 3 is empty, so the count must stay at 5; settle is used because there is no change
        // to wait for.
        listeners.get(0).onScrolled(rv, 0, 10);
        TestSupport.settle();
        assertEquals(5, rv.getAdapter().getItemCount());

        // a refresh goes back to page 1 and replaces the rows
        a.onRefresh();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // after the refresh, the last row loads page 2 again
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        listeners.get(0).onScrolled(rv, 0, 10);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 5);
    }

    @Test
    public void otherPanelsShowTheirOwnArticles() throws Exception {
        final PanelCommActivity a = openPanel(3);
        assertEquals("政策法规", ((TextView) a.findViewById(R.id.mTitle)).getText().toString());
        final RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // The policy panel has only one article.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, hence the
        // measure and layout above.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The article id travels as the string "6", not as an int.
        assertEquals("6", detail.getStringExtra("aid"));
        assertEquals("医疗器械唯一标识实施通知", detail.getStringExtra("title"));
    }

    private int icon(PanelDetailActivity a) {
        ImageView collect = a.findViewById(R.id.mCollect);
        // getCreatedFromResId tells which mipmap the icon drawable was loaded from: one resource
        // for not collected and another for collected.
        return shadowOf(collect.getDrawable()).getCreatedFromResId();
    }

    private PanelDetailActivity openDetail(String aid) throws Exception {
        Intent intent = new Intent().putExtra("aid", aid).putExtra("title", "t").putExtra("url", "about:blank");
        PanelDetailActivity a = Robolectric.buildActivity(PanelDetailActivity.class, intent).setup().get();
        TestSupport.settle();
        return a;
    }

    @Test
    public void collectThenUncollectFlipsIconAndState() throws Exception {
        final PanelDetailActivity a = openDetail("4");
        assertEquals(R.mipmap.sy_shoucang_w_xh, icon(a));
        a.findViewById(R.id.mCollect).performClick();
        // The icon changes only after the server reply, so the test waits for it.
        TestSupport.waitFor(() -> icon(a) == R.mipmap.sy_shoucang_x_xh);
        // The server keeps collects as "user/article" strings.
        assertTrue(server.state.getJSONArray("collects").contains("u2/4"));

        // reopening reads the stored status
        final PanelDetailActivity again = openDetail("4");
        assertEquals(R.mipmap.sy_shoucang_x_xh, icon(again));
        again.findViewById(R.id.mCollect).performClick();
        TestSupport.waitFor(() -> icon(again) == R.mipmap.sy_shoucang_w_xh);
        assertFalse(server.state.getJSONArray("collects").contains("u2/4"));

        // back answers 2222
        again.findViewById(R.id.mBack).performClick();
        assertEquals(2222, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void failingCollectLeavesIconAsItWas() throws Exception {
        // Article 999 is one the server refuses to collect, so the icon must stay as it was and
        // nothing may be stored.
        PanelDetailActivity a = openDetail("999");
        a.findViewById(R.id.mCollect).performClick();
        TestSupport.settle();
        assertEquals(R.mipmap.sy_shoucang_w_xh, icon(a));
        assertTrue(server.state.getJSONArray("collects").isEmpty());
    }
}
