/*
 * Checks the logistics screens of group g2 against the BackendServer that OrderTestBase starts
 * before each test and stops after it. Each test opens a screen through open(), which signs the
 * user in before the activity is built and keeps its controller in screen for a later pause and
 * resume. Async loads are awaited with TestSupport.waitFor before views are read, and outcomes are
 * checked both on the screen and in server.state, which the routes change as they answer.
 */
package com.dalravia.order;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.common.tree.Node;
import com.dalravia.group.activity.MajorInformationActivity;
import com.dalravia.group.activity.OrderInfoActivity;
import com.dalravia.group.activity.OrderInfoCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The logistics list to confirm, as a tree, and its status. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest extends OrderTestBase {

    @Test
    public void managerConfirmsLogisticsList() throws Exception {
        // As u1 at step 0 this user gets the confirm button; othersSeeGreyNotice shows that u3 at
        // the same step does not.
        final OrderInfoActivity a = open(OrderInfoActivity.class, "u1", "g2", 0);
        final RecyclerView rv = a.findViewById(R.id.rv);
        // 2 types, 2 lists, 3 pieces
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 7);
        // coming back (e.g. from the plan) loads the list again, not twice over
        screen.pause().resume();
        TestSupport.settle();
        // If resuming appended to the list instead of replacing it, the count would read 14 here
        // rather than 7.
        assertEquals(7, rv.getAdapter().getItemCount());
        a.findViewById(R.id.mBtnConfirm).performClick();
        confirm();
        // After confirm() presses the dialog's positive button, the screen must finish with result
        // code 3304 and type 1, and the server must have moved g2 on to step 5.
        assertResult(a, 3304, 1);
        assertEquals(5, server.group("g2").getIntValue("step"));
    }

    @Test
    public void othersSeeGreyNotice() throws Exception {
        OrderInfoActivity a = open(OrderInfoActivity.class, "u3", "g2", 0);
        Button delete = a.findViewById(R.id.mBtnDelete);
        assertEquals("等待医生提交", delete.getText().toString());
        assertFalse(delete.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.mBtnConfirm).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mBtnReject).getVisibility());
        TestSupport.settle();
    }

    @Test
    public void notShippedRemindsDealer() throws Exception {
        MajorInformationActivity a = open(MajorInformationActivity.class, "u2", "g2", 0);
        final Button sure = a.findViewById(R.id.btn_majorinfo_sure);
        TestSupport.waitFor(() -> sure.getText().toString().equals("提醒经销商出货"));
        sure.performClick();
        TestSupport.waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        // The remind goes out at once: the latest dialog is no AlertDialog, and the server's g2
        // log gains the remind line.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("李销售 提醒经销商出货", lastLog("g2"));
    }

    @Test
    public void shippedConfirmsArrival() throws Exception {
        // Setting the status in server.state before opening makes the first load see a shipped
        // order, which switches the main button to the arrival text.
        server.state.getJSONObject("logistics").getJSONObject("g2").put("status", "1");
        MajorInformationActivity a = open(MajorInformationActivity.class, "u1", "g2", 0);
        final Button sure = a.findViewById(R.id.btn_majorinfo_sure);
        TestSupport.waitFor(() -> sure.getText().toString().equals("确认到货"));
        assertEquals(View.GONE, a.findViewById(R.id.btn_majorinfo_cancel).getVisibility());
        // a manager's revoke is gone at "1"; a doctor confirms the arrival
        TestSupport.signIn(server, "u4");
        // The screen was loaded as u1, but this click's request now goes out signed in as u4, and
        // the status moving to 2 shows the server took it.
        sure.performClick();
        confirm();
        assertResult(a, 3305, 1);
        assertEquals("2", server.state.getJSONObject("logistics").getJSONObject("g2").getString("status"));
    }

    @Test
    public void failedPlanReloadKeepsTheTiles() throws Exception {
        MajorInformationActivity a = open(MajorInformationActivity.class, "u1", "g2", 0);
        final RecyclerView imgs = a.findViewById(R.id.recyclerview_img);
        TestSupport.waitFor(() -> imgs.findViewHolderForAdapterPosition(0) != null);
        // The tile view is captured before the reload, so the later click tests that same tile
        // after the reload fails.
        View tile = imgs.findViewHolderForAdapterPosition(0).itemView;
        // the group is gone, so the reload answers a fault
        server.state.getJSONArray("groups").remove(server.group("g2"));
        screen.pause().resume();
        TestSupport.settle();
        tile.performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void treeOfTwoTypes() throws Exception {
        OrderInfoCreateActivity a = open(OrderInfoCreateActivity.class, "u1", "g2", 0);
        final ListView tree = a.findViewById(R.id.mTreeView);
        TestSupport.waitFor(() -> tree.getAdapter().getCount() == 7);
        String[] names = {"髋关节假体", "股骨柄", "FS-3-A", "FS-3-B", "骨水泥", "常规型", "BC-40"};
        // parents holds each row's parent id, with 0 for a root row whose getParent() is null; ids
        // run from 1 in list order, so FS-3-A at index 2 has id 3 and parent 2, the 股骨柄 row.
        int[] parents = {0, 1, 2, 2, 0, 5, 6};
        for (int i = 0; i < 7; i++) {
            Node n = (Node) tree.getAdapter().getItem(i);
            assertEquals(names[i], n.getName());
            assertEquals(i + 1, n.getId());
            assertEquals(parents[i], n.getParent() == null ? 0 : n.getParent().getId());
        }
        // Position 3 is the fourth row, FS-3-B, which no row names as parent; clicking it toasts
        // its name.
        tree.performItemClick(null, 3, 3);
        assertEquals("FS-3-B", ShadowToast.getTextOfLatestToast());
    }
}
