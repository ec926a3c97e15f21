/*
 * Robolectric tests for the group tab of MainActivity and for leaving a group from its details
 * screen, with the result codes that carry the leave back to the list. openGroupTab signs in and
 * switches MainActivity to the group tab. rows returns the list's item count, or -1 while the list
 * or its adapter does not exist yet, so waitFor conditions can poll it without null checks. The
 * first test seeds extra groups to exercise paging, stuck-first ordering, refresh and opening a
 * chat. The second walks from MainActivity through ChatActivity to GroupDetailsActivity and hands
 * each result back by hand.
 */
package com.dalravia.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.easemod.ui.ChatActivity;
import com.dalravia.easemod.ui.GroupDetailsActivity;
import com.dalravia.group.frame.GroupFragment;
import com.dalravia.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group list, a group's screen and leaving through it. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity openGroupTab(String uid) throws Exception {
        TestSupport.signIn(server, uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_group).performClick();
        return main;
    }

    private static int rows(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rv_group);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void listPagesRefreshesAndOpensAGroup() throws Exception {
        JSONArray groups = server.state.getJSONArray("groups");
        // Adds g3 to g13, 11 groups with u1 as member; with u1's seeded groups the list reaches 13
        // rows.
        for (int i = 3; i <= 13; i++) {
            groups.add(JSONObject.parseObject("{\"id\":\"g" + i + "\",\"name\":\"群" + i
                    + "\",\"shorturi\":\"\",\"step\":1,\"members\":[\"u1\"],\"stick\":[],\"shield\":[]}"));
        }
        // Index 12 is g13 when two seeded groups come before the added ones; marking it stuck for
        // u1 should move it to the top.
        groups.getJSONObject(12).getJSONArray("stick").add("u1");
        final MainActivity main = openGroupTab("u1");
        // The first load shows 10 of the 13 groups.
        TestSupport.waitFor(() -> rows(main) == 10);
        final RecyclerView rv = main.findViewById(R.id.rv_group);
        // a stuck group comes first
        assertTrue(TestSupport.texts(rv).get(0).equals("群13"));

        // A scroll far past the end reaches the last row and loads the next page, which adds the
        // remaining 3.
        rv.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rows(main) == 13);

        SwipeRefreshLayout srl = main.findViewById(R.id.srl_group);
        GroupFragment f = (GroupFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The indicator is switched on and onRefresh called directly, as a pull would do; the
        // reload goes back to the first page of 10 and must turn the indicator off.
        srl.setRefreshing(true);
        f.onRefresh();
        TestSupport.waitFor(() -> rows(main) == 10);
        assertFalse(srl.isRefreshing());
        // Scrolling up and then to the end again checks that loading more still works after the
        // refresh reset the list.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rows(main) == 13);

        rv.scrollToPosition(0);
        TestSupport.settle();
        // Row 1 is g1 because the stuck g13 holds row 0.
        rv.getChildAt(1).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("g1", chat.getStringExtra("current_group_Id"));
        assertEquals("徐汇中心医院-赵主任-患者甲", chat.getStringExtra("current_group_Name"));
    }

    @Test
    public void leavingFromTheGroupScreenReloadsTheList() throws Exception {
        final MainActivity main = openGroupTab("u2");
        TestSupport.waitFor(() -> rows(main) == 1);
        TestSupport.settle();
        ((RecyclerView) main.findViewById(R.id.rv_group)).getChildAt(0).performClick();
        Intent chatIntent = shadowOf(main).getNextStartedActivity();

        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        assertTrue(TestSupport.texts(chat.getWindow().getDecorView()).contains("徐汇中心医院-赵主任-患者甲"));
        // mStep is private, so it is read by reflection; waiting until it equals the seeded step 1
        // makes the details tap happen after the chat screen's own load.
        final Field step = ChatActivity.class.getDeclaredField("mStep");
        step.setAccessible(true);
        TestSupport.waitFor(() -> step.getInt(chat) == 1);
        chat.findViewById(R.id.tv_chat_details).performClick();
        Intent detailsIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        assertEquals("g1", detailsIntent.getStringExtra("current_group_Id"));

        final GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, detailsIntent).setup().get();
        TestSupport.settle();
        // leaving asks first: cancel keeps the user in the group
        details.findViewById(R.id.btn_exit_grp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertFalse(details.isFinishing());
        details.findViewById(R.id.btn_exit_grp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> details.isFinishing());
        // Leaving finishes the details screen with RESULT_OK, removes u2 from the members and logs
        // one entry.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertFalse(server.group("g1").getJSONArray("members").contains("u2"));
        assertEquals(1, server.state.getJSONObject("logs").getJSONArray("g1").size());

        // receiveResult is given the same intent that started the details screen so the chat
        // screen can match it to its request. The chat screen answers with 110 and finishes, and
        // passing 110 on to MainActivity reloads the list, which is empty because u2 has left its
        // only group.
        shadowOf(chat).receiveResult(detailsIntent, android.app.Activity.RESULT_OK, null);
        assertEquals(110, shadowOf(chat).getResultCode());
        assertTrue(chat.isFinishing());
        shadowOf(main).receiveResult(chatIntent, 110, null);
        TestSupport.waitFor(() -> rows(main) == 0);
    }
}
