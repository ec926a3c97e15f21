/*
 * Checks the stock screens against a BackendServer signed in as u1 before each test:
 * MainActivity's stock tab, a dealer's stock opened by uid, and StockActivity's rows and select
 * mode. Each test waits for a loaded text or row count, then settles before reading views. The
 * helpers read rows by adapter position and turn each row's visibility or checked state into a
 * list, compared through its toString such as "[false, false, true]".
 */
package com.dalravia.stock;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.main.MainActivity;
import com.dalravia.stock.activity.DealerStockActivity;
import com.dalravia.stock.activity.StockActivity;
import com.dalravia.stock.adapter.StockInfoAdapter;
import com.dalravia.stock.bean.StockInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // Signing in happens before any activity is built, so each screen's first request already
        // carries u1.
        TestSupport.signIn(server, "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stock tab: the user's total and sub-stores; a sub-store opens its rows by id. */
    @Test
    public void ownStockTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_stock).performClick();
        final View root = main.findViewById(R.id.main_container);
        // The total of 4 is the sum of the two sub-stores listed, 3 and 1.
        waitText(root, R.id.tv_stock_allcount, "4");
        List<String> texts = TestSupport.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("库存", "上海总库", "3件", "徐汇分库", "1件")));
        // The back icon is hidden on the user's own tab and shown on the dealer screen below.
        assertEquals(View.GONE, root.findViewById(R.id.iv_setting_back).getVisibility());

        row(root.findViewById(R.id.rv_stock), 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), next.getComponent().getClassName());
        // The first row starts StockActivity with its store id k1, the id that
        // stockRowsAndSelectMode opens directly.
        assertEquals("k1", next.getStringExtra("id"));
    }

    /** A dealer's stock by uid: that dealer's stores, title 我的经销商, back closes the host. */
    @Test
    public void dealerStock() throws Exception {
        Intent intent = new Intent().putExtra("uid", "u3");
        DealerStockActivity a = Robolectric.buildActivity(DealerStockActivity.class, intent).setup().get();
        final View root = a.findViewById(android.R.id.content);
        waitText(root, R.id.tv_stock_allcount, "2");
        List<String> texts = TestSupport.texts(root);
        assertTrue(texts.toString(), texts.contains("我的经销商") && texts.contains("王经销仓库"));
        // The signed-in user's own store is absent, so the list follows the uid extra rather than
        // the sign-in.
        assertFalse(texts.contains("上海总库"));
        View back = root.findViewById(R.id.iv_setting_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    /** Rows by model; select mode: footer on the last row only, select-all, uncheck one, clear. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void stockRowsAndSelectMode() throws Exception {
        // row() needs a view holder at every position it reads, so all three rows must be laid out
        // on this screen.
        Intent intent = new Intent().putExtra("id", "k1");
        StockActivity a = Robolectric.buildActivity(StockActivity.class, intent).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rv_stock_info);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 3;
            }
        });
        TestSupport.settle();
        TextView title = a.findViewById(R.id.tv_title);
        assertEquals("库存明细", title.getText().toString());
        // A model's title shows only on its first row: rows 0 and 2 carry one, while row 1 hides
        // it.
        assertEquals("髋臼杯  H-52", text(row(rv, 0), R.id.tv_auther_title));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_auther_title).getVisibility());
        assertEquals("股骨柄  F-12", text(row(rv, 2), R.id.tv_auther_title));
        assertEquals("来源：调拨", text(row(rv, 2), R.id.tv_stock_from));
        assertEquals("[false, false, false]", shown(rv, R.id.ll_stock_footer).toString());
        assertEquals("[false, false, false]", shown(rv, R.id.cb_kucun).toString());

        a.findViewById(R.id.tv_select).performClick();
        TestSupport.settle();
        // Entering select mode turns the title into the selected count, starting at 0, and shows a
        // checkbox on every row and the footer on the last row only.
        assertEquals("已选0件", title.getText().toString());
        assertEquals("[false, false, true]", shown(rv, R.id.ll_stock_footer).toString());
        assertEquals("[true, true, true]", shown(rv, R.id.cb_kucun).toString());

        row(rv, 2).findViewById(R.id.ll_stock_footer).performClick();
        TestSupport.settle();
        // The footer selects all rows, so the count reads 3.
        assertEquals("已选3件", title.getText().toString());
        assertEquals("[true, true, true]", checked(rv).toString());

        row(rv, 1).performClick();
        TestSupport.settle();
        // Clicking row 1 itself unchecks it, leaving 2; getSlist then holds only the beans of rows
        // 0 and 2, checked by their lots.
        assertEquals("已选2件", title.getText().toString());
        assertEquals("[true, false, true]", checked(rv).toString());
        List<String> lots = new ArrayList<>();
        StockInfoAdapter adapter = (StockInfoAdapter) rv.getAdapter();
        for (StockInfoBean b : adapter.getSlist()) {
            lots.add(b.getLot());
        }
        assertTrue(lots.toString(), lots.size() == 2 && lots.containsAll(Arrays.asList("L2301", "L2310")));

        row(rv, 2).findViewById(R.id.ll_stock_footer).performClick();
        TestSupport.settle();
        // A second footer press clears all rows even though only two of three were checked, so it
        // does not just fill in the missing one.
        assertEquals("已选0件", title.getText().toString());
        assertEquals("[false, false, false]", checked(rv).toString());

        a.findViewById(R.id.tv_select).performClick();
        TestSupport.settle();
        // Leaving select mode restores the title and hides the footer again.
        assertEquals("库存明细", title.getText().toString());
        assertEquals("[false, false, false]", shown(rv, R.id.ll_stock_footer).toString());
    }

    private static void waitText(final View root, final int id, final String text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        });
        // Settling after the text appears lets pending work run before the caller reads views.
        TestSupport.settle();
    }

    private static View row(RecyclerView rv, int position) {
        // Gives a NullPointerException when the position has no view holder, as for a row not laid
        // out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<Boolean> shown(RecyclerView rv, int id) {
        // One entry per adapter item in position order, true where the view is VISIBLE; GONE and
        // INVISIBLE both give false.
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(row(rv, i).findViewById(id).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    private static List<Boolean> checked(RecyclerView rv) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((CheckBox) row(rv, i).findViewById(R.id.cb_kucun)).isChecked());
        }
        return out;
    }
}
