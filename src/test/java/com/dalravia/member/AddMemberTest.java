/*
 * Robolectric tests of adding members to group g1 as the manager u1. SelectNewMemberActivity takes
 * one pick per level view; pick opens SelectGroupAddressActivity from the level's started intent,
 * taps a named row and hands the result back. candidates presses the next step, checks request
 * code 2101 and the code extra, then opens SalerNewMemberListActivity and waits for its count
 * header. The status extra chooses the variant: "1" includes the tv_keshi level, "2" hides it and
 * stops at the hospital. layout gives lists a fixed size so their rows exist as children for
 * tapRow and groups to read.
 */
package com.dalravia.member;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.group.activity.SalerNewMemberListActivity;
import com.dalravia.group.activity.SelectGroupAddressActivity;
import com.dalravia.group.activity.SelectNewMemberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding members to a group, from the level picker to the submitted candidates. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "u1");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static SelectNewMemberActivity picker(String status) {
        Intent i = new Intent().putExtra("groupId", "g1").putExtra("status", status);
        return Robolectric.buildActivity(SelectNewMemberActivity.class, i).setup().get();
    }

    private static void layout(View v) {
        // EXACTLY specs of 480 by 3000 make the list lay out its rows; without a layout
        // getChildCount is 0 and tapRow would fail on any text.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 3000);
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (TestSupport.texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a level, picks the named row in SelectGroupAddressActivity and hands its result back. */
    private static void pick(SelectNewMemberActivity a, int level, String name) throws Exception {
        a.findViewById(level).performClick();
        // The recorded intent and request code are kept so the same intent can be handed back in
        // receiveResult and the picker can match the result to its level.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        SelectGroupAddressActivity p = Robolectric.buildActivity(SelectGroupAddressActivity.class, r.intent).setup().get();
        final RecyclerView rv = p.findViewById(R.id.rv_address);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        tapRow(rv, name);
        // Tapping a row must finish the address picker at once, with its choice in the result.
        assertTrue(p.isFinishing());
        shadowOf(a).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertToast(View v, String toast) {
        v.performClick();
        // The toast is read straight after the click, so the check it reports runs synchronously
        // on the click.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the candidate list the next step starts, once its loads have landed. */
    private static SalerNewMemberListActivity candidates(SelectNewMemberActivity a, String code, String count) throws Exception {
        a.findViewById(R.id.mNextStep).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2101, r.requestCode);
        assertEquals(SalerNewMemberListActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.intent.getStringExtra("code"));
        final SalerNewMemberListActivity l = Robolectric.buildActivity(SalerNewMemberListActivity.class, r.intent).setup().get();
        // The count header shows the total in parentheses and fills once the candidates load;
        // settle then lets any remaining loads land.
        TestSupport.waitFor(() -> count.equals(text(l, R.id.count)));
        TestSupport.settle();
        return l;
    }

    /** Initial letter -> names, as the list shows them. */
    private static Map<String, List<String>> groups(RecyclerView rv) {
        layout(rv);
        Map<String, List<String>> m = new HashMap<>();
        String header = null;
        for (String t : TestSupport.texts(rv)) {
            // A single capital letter is taken as a section header and the texts after it are its
            // names. A first text that is not a header makes m.get(null) return null and throw,
            // and a name of one capital letter would be read as a header.
            if (t.matches("[A-Z]")) {
                m.put(header = t, new ArrayList<String>());
            } else {
                m.get(header).add(t);
            }
        }
        return m;
    }

    @Test
    public void pickLevelsThenTwoDoctorsAndSubmit() throws Exception {
        SelectNewMemberActivity a = picker("1");
        pick(a, R.id.tv_daqu, "华东大区");
        pick(a, R.id.tv_shengshi, "上海市");
        pick(a, R.id.tv_quyu, "徐汇区");
        pick(a, R.id.tv_yiyuan, "徐汇中心医院");
        pick(a, R.id.tv_keshi, "骨科");
        assertEquals("骨科", text(a, R.id.tv_keshi));

        // d1 is the code for the chosen department; its 4 candidates fall under 4 initials, of
        // which A, S and Z are checked by name.
        SalerNewMemberListActivity l = candidates(a, "d1", "新成员列表(4)");
        RecyclerView rv = l.findViewById(R.id.recyclerview);
        Map<String, List<String>> g = groups(rv);
        assertEquals(Arrays.asList("Amy Lee"), g.get("A"));
        assertEquals(Arrays.asList("孙医生"), g.get("S"));
        assertEquals(Arrays.asList("赵主任"), g.get("Z"));
        assertEquals(4, g.size());

        tapRow(rv, "孙医生");
        ((TextView) l.findViewById(R.id.search)).setText("Amy Lee");
        assertEquals("查找结束", ShadowToast.getTextOfLatestToast());
        l.findViewById(R.id.ok).performClick();
        TestSupport.waitFor(l::isFinishing);
        // The list finishes with 2101, the same value as the request code, and u6 and u7 become
        // members.
        assertEquals(2101, shadowOf(l).getResultCode());
        assertTrue(server.group("g1").getJSONArray("members").containsAll(Arrays.asList("u6", "u7")));
        assertEquals("张经理 添加了成员 孙医生、Amy Lee", server.state.getJSONObject("logs").getJSONArray("g1").getString(0));

        // Handing that result back makes the level picker finish too.
        shadowOf(a).receiveResult(l.getIntent(), shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void picksHoldAcrossAReload() throws Exception {
        // The list is opened directly with the code extra, skipping the level picker.
        Intent i = new Intent().putExtra("groupId", "g1").putExtra("code", "d1").putExtra("status", "1");
        ActivityController<SalerNewMemberListActivity> c = Robolectric.buildActivity(SalerNewMemberListActivity.class, i).setup();
        RecyclerView rv = c.get().findViewById(R.id.recyclerview);
        TestSupport.settle();
        tapRow(rv, "孙医生");
        // Across the pause and resume the list reloads but the pick is kept, so the next tap on
        // the same name unpicks it.
        c.pause().resume();
        TestSupport.settle();
        // the same member again: unpicked, not picked twice
        tapRow(rv, "孙医生");
        tapRow(rv, "Amy Lee");
        c.get().findViewById(R.id.ok).performClick();
        TestSupport.waitFor(c.get()::isFinishing);
        // Only the second name is logged, so the repeated tap removed the first pick instead of
        // adding it twice.
        assertEquals("张经理 添加了成员 Amy Lee", server.state.getJSONObject("logs").getJSONArray("g1").getString(0));
    }

    @Test
    public void eachLevelNeedsTheOneAbove() throws Exception {
        SelectNewMemberActivity a = picker("1");
        // Each level's toast names the level above it, and the next step with nothing picked names
        // the top level.
        assertToast(a.findViewById(R.id.tv_shengshi), "请选择大区");
        assertToast(a.findViewById(R.id.tv_quyu), "请选择省市");
        assertToast(a.findViewById(R.id.tv_yiyuan), "请选择区域");
        assertToast(a.findViewById(R.id.tv_keshi), "请选择医院");
        assertToast(a.findViewById(R.id.mNextStep), "请选择大区");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aNewPickClearsTheLevelsBelow() throws Exception {
        SelectNewMemberActivity a = picker("1");
        pick(a, R.id.tv_daqu, "华东大区");
        pick(a, R.id.tv_shengshi, "上海市");
        pick(a, R.id.tv_quyu, "徐汇区");
        pick(a, R.id.tv_yiyuan, "徐汇中心医院");
        pick(a, R.id.tv_keshi, "骨科");

        // Picking the same hospital again still clears tv_keshi, while the levels above keep their
        // values.
        pick(a, R.id.tv_yiyuan, "徐汇中心医院");
        assertEquals("", text(a, R.id.tv_keshi));
        assertEquals("徐汇区", text(a, R.id.tv_quyu));
        assertToast(a.findViewById(R.id.mNextStep), "请选择科室");

        // A new province clears all three levels below it.
        pick(a, R.id.tv_shengshi, "江苏省");
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(text(a, R.id.tv_quyu), text(a, R.id.tv_yiyuan), text(a, R.id.tv_keshi)));
        assertToast(a.findViewById(R.id.mNextStep), "请选择区域");

        // A new top-level pick clears everything below, as the empty tv_shengshi shows.
        pick(a, R.id.tv_daqu, "华北大区");
        assertEquals("", text(a, R.id.tv_shengshi));
        assertEquals("华北大区", text(a, R.id.tv_daqu));
        assertToast(a.findViewById(R.id.mNextStep), "请选择省市");
    }

    @Test
    public void salerGridStopsAtTheHospital_andSubmitNeedsAPick() throws Exception {
        SelectNewMemberActivity a = picker("2");
        // With status "2" the tv_keshi level is hidden, so the next step is allowed right after
        // the hospital and uses the hospital's code h1.
        assertEquals(View.GONE, a.findViewById(R.id.tv_keshi).getVisibility());
        pick(a, R.id.tv_daqu, "华东大区");
        pick(a, R.id.tv_shengshi, "上海市");
        pick(a, R.id.tv_quyu, "徐汇区");
        pick(a, R.id.tv_yiyuan, "徐汇中心医院");

        SalerNewMemberListActivity l = candidates(a, "h1", "新成员列表(3)");
        Map<String, List<String>> g = groups(l.findViewById(R.id.recyclerview));
        assertEquals(Arrays.asList("李销售"), g.get("L"));
        // Only the members of the Z group are checked, not their order.
        assertEquals(2, g.get("Z").size());
        assertTrue(g.get("Z").containsAll(Arrays.asList("张经理", "周销售")));

        // Submitting with nothing picked shows a toast, leaves the list open and keeps the group
        // at its 5 seeded members.
        assertToast(l.findViewById(R.id.ok), "请选中新成员");
        TestSupport.settle();
        assertFalse(l.isFinishing());
        assertEquals(5, server.group("g1").getJSONArray("members").size());
    }
}
