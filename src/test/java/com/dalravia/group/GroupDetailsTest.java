/*
 * Robolectric tests of the details screen for group g1: member grids split by role, the block and
 * stick switches, leaving the group, and error replies shown as toasts. open signs in the given
 * user, builds the activity with the group id extra and settles, so assertions see the loaded
 * screen. tiles renders each grid position on its own and gathers the texts, so tests can compare
 * the exact tile labels in order. Cases are set up and effects checked by reading and editing the
 * server's group record and log map through server.group and server.state.
 */
package com.dalravia.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.easemod.ui.GroupDetailsActivity;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group details: members by role, the block and stick switches, and the error replies. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<GroupDetailsActivity> open(String uid) throws Exception {
        TestSupport.signIn(server, uid);
        Intent i = new Intent().putExtra("current_group_Id", "g1");
        ActivityController<GroupDetailsActivity> c = Robolectric.buildActivity(GroupDetailsActivity.class, i).setup();
        // settle is used instead of waitFor because no single view marks the end of the load.
        TestSupport.settle();
        return c;
    }

    private static List<String> tiles(GroupDetailsActivity a, int grid) {
        GridView g = a.findViewById(grid);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh view for each position, so the list
            // holds one label per tile, the trailing add tile included.
            out.addAll(TestSupport.texts(g.getAdapter().getView(i, null, g)));
        }
        return out;
    }

    private static EaseSwitchButton sw(GroupDetailsActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void managerSeesMembersByRoleAndSwitchesStayFlipped() throws Exception {
        ActivityController<GroupDetailsActivity> c = open("u1");
        final GroupDetailsActivity a = c.get();
        assertTrue(TestSupport.texts(a.findViewById(R.id.tv_group_id_value)).contains("徐汇中心医院-赵主任-患者甲"));
        // The manager gets a trailing add tile in the seller and doctor grids but not in the
        // dealer grid, and no exit button.
        assertEquals(Arrays.asList("张经理(经理)", "李销售", "添加"), tiles(a, R.id.gridview_saler));
        assertEquals(Arrays.asList("王经销"), tiles(a, R.id.gridview_dealer));
        assertEquals(Arrays.asList("赵主任(主任)", "钱医生", "添加"), tiles(a, R.id.gridview_doctor));
        assertEquals(View.GONE, a.findViewById(R.id.btn_exit_grp).getVisibility());

        sw(a, R.id.switch_btn).performClick();
        // A switch flips only after the server replies, so the test waits on isSwitchOpen instead
        // of asserting straight after the click.
        TestSupport.waitFor(() -> sw(a, R.id.switch_btn).isSwitchOpen());
        sw(a, R.id.top_switch_btn).performClick();
        TestSupport.waitFor(() -> sw(a, R.id.top_switch_btn).isSwitchOpen());
        assertTrue(server.group("g1").getJSONArray("shield").contains("u1"));
        // Each successful toggle adds one log entry, so two toggles give 2.
        assertEquals(2, server.state.getJSONObject("logs").getJSONArray("g1").size());
        // The first screen is destroyed and a fresh one opened so that the switch states below
        // must come from the server and not from the old views.
        c.pause().stop().destroy();

        final GroupDetailsActivity b = open("u1").get();
        assertTrue(sw(b, R.id.switch_btn).isSwitchOpen());
        assertTrue(sw(b, R.id.top_switch_btn).isSwitchOpen());
        sw(b, R.id.top_switch_btn).performClick();
        TestSupport.waitFor(() -> !sw(b, R.id.top_switch_btn).isSwitchOpen());
        // Turning stick off removes u1 from the group's stick array.
        assertFalse(server.group("g1").getJSONArray("stick").contains("u1"));

        // a seller who isn't a manager sees no ADD tile
        GroupDetailsActivity s = open("u2").get();
        assertEquals(Arrays.asList("张经理(经理)", "李销售"), tiles(s, R.id.gridview_saler));
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_exit_grp).getVisibility());
    }

    @Test
    public void nonMemberRepliesToastAndChangeNothing() throws Exception {
        // Putting u2 in shield before opening makes the block switch start on.
        server.group("g1").getJSONArray("shield").add("u2");
        final GroupDetailsActivity a = open("u2").get();
        assertTrue(sw(a, R.id.switch_btn).isSwitchOpen());
        // someone else removes u2 from the group meanwhile
        server.group("g1").getJSONArray("members").remove("u2");

        sw(a, R.id.switch_btn).performClick();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("屏蔽群消息错误"));
        // After an error toast each switch stays where it was: block still on, stick still off.
        assertTrue(sw(a, R.id.switch_btn).isSwitchOpen());
        sw(a, R.id.top_switch_btn).performClick();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("置顶群消息错误"));
        assertFalse(sw(a, R.id.top_switch_btn).isSwitchOpen());

        a.findViewById(R.id.btn_exit_grp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("退出群组错误"));
        assertFalse(a.isFinishing());
        // None of the rejected actions wrote a log entry.
        assertTrue(server.state.getJSONObject("logs").isEmpty());

        open("u2");
        // Reopening as a non-member fails the details load itself, and the toast carries the 400
        // code.
        assertEquals("群信息400", ShadowToast.getTextOfLatestToast());
    }
}
