/*
 * Drives three ways into the screens under Robolectric, with a fresh backend and seed user u1
 * signed in: the main screen's group tab, the chat screen's buttons for a group, and the member
 * grids of group details. Each test clicks a view and checks the Intent the activity started, by
 * target class and extras, without launching the target. TestSupport.settle idles the main looper
 * until no request is in flight before anything is tapped.
 */
package com.dalravia;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dalravia.easemod.ui.ChatActivity;
import com.dalravia.easemod.ui.GroupDetailsActivity;
import com.dalravia.group.activity.CreateOrderInfoStep2Activity;
import com.dalravia.group.activity.GroupCreateStep1DrActivity;
import com.dalravia.group.activity.MajorInformationActivity;
import com.dalravia.group.activity.OrderInfoActivity;
import com.dalravia.group.activity.OrderInfoCreateActivity;
import com.dalravia.group.activity.SelectNewMemberActivity;
import com.dalravia.group.activity.SurgeryRebackActivity_1;
import com.dalravia.main.MainActivity;
import com.dalravia.stock.activity.DealerStockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ways into the screens, as a person reaches them: the group tab, a group's screen, group details. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend from startBackend. signIn writes u1's uid, phone and
        // manager flag to the shared preferences before any activity is built.
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the Intent it returns from Robolectric's record, so
        // successive taps in one test don't read each other's Intent.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent tapTile(GroupDetailsActivity a, int grid, int position) {
        GridView g = a.findViewById(grid);
        // The tile is built fresh from the adapter with no convertView and is never attached to
        // the grid, so the click works only if getView itself sets the listener.
        g.getAdapter().getView(position, null, g).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void groupTabCreatesAGroup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the group tab; settle lets its requests finish before the create button is
        // tapped.
        main.selectTab(1);
        TestSupport.settle();
        assertEquals(GroupCreateStep1DrActivity.class.getName(), tap(main, R.id.tv_group_create).getComponent().getClassName());
    }

    @Test
    public void chatScreenOpensTheGroupsScreens() throws Exception {
        Intent in = new Intent().putExtra("current_group_Id", "g2").putExtra("current_group_Name", "乙");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, in).setup().get();
        TestSupport.settle();
        Intent feedback = tap(chat, R.id.tv_chat_feedback);
        assertEquals(SurgeryRebackActivity_1.class.getName(), feedback.getComponent().getClassName());
        assertEquals("g2", feedback.getStringExtra("current_group_Id"));
        Intent order = tap(chat, R.id.tv_chat_order);
        assertEquals(CreateOrderInfoStep2Activity.class.getName(), order.getComponent().getClassName());
        // getIntExtra falls back to 0, so 3 shows that the chat screen put step 3 into the order
        // Intent.
        assertEquals(3, order.getIntExtra("step", 0));
        assertEquals(OrderInfoActivity.class.getName(), tap(chat, R.id.tv_chat_logistics).getComponent().getClassName());
        assertEquals(OrderInfoCreateActivity.class.getName(), tap(chat, R.id.tv_chat_tree).getComponent().getClassName());
        assertEquals(MajorInformationActivity.class.getName(), tap(chat, R.id.tv_chat_status).getComponent().getClassName());
    }

    @Test
    public void detailsTilesOpenThePickerAndADealersStock() throws Exception {
        Intent in = new Intent().putExtra("current_group_Id", "g1");
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, in).setup().get();
        TestSupport.settle();
        // The seller grid's tile at position 2 opens the member picker for g1 with status "2". The
        // doctor grid's tile at the same position is checked only for status "1".
        Intent saler = tapTile(details, R.id.gridview_saler, 2);
        assertEquals(SelectNewMemberActivity.class.getName(), saler.getComponent().getClassName());
        assertEquals("g1", saler.getStringExtra("groupId"));
        assertEquals("2", saler.getStringExtra("status"));
        assertEquals("1", tapTile(details, R.id.gridview_doctor, 2).getStringExtra("status"));
        Intent dealer = tapTile(details, R.id.gridview_dealer, 0);
        assertEquals(DealerStockActivity.class.getName(), dealer.getComponent().getClassName());
        // The dealer tile at position 0 passes the dealer's user id, u3 for g1, under uid.
        assertEquals("u3", dealer.getStringExtra("uid"));
    }
}
