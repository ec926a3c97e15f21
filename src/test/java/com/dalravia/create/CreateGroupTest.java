/*
 * Walks group creation through its three screens under Robolectric against the backend. The first
 * screen picks the seller, province, area and hospital; SelectDoctorActivity picks the department,
 * directors and doctors; the last screen takes the patient. Each screen is built from the Intent
 * the one before it started. Picker results come back either through a real SelectAddressActivity
 * (pick) or through a result Intent the test builds itself (answer). The checks read Intent
 * extras, toasts, the level TextViews and the backend state. They pin the JSON each step builds,
 * the order levels must be picked in, and what a new pick clears.
 */
package com.dalravia.create;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.easemod.ui.ChatActivity;
import com.dalravia.group.activity.GroupCreateStep1DrActivity;
import com.dalravia.group.activity.GroupCreateStep2SickActivity;
import com.dalravia.group.activity.SelectAddressActivity;
import com.dalravia.group.activity.SelectDoctorActivity;
import com.dalravia.main.MainActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a group from the seller to the chat screen, and the rules of its steps. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    /** Taps the view, picks the row named name in the address picker it opens, hands the result back. */
    private static void pick(Activity from, int viewId, String name) throws Exception {
        from.findViewById(viewId).performClick();
        // The picker is built from the exact Intent the opener started, so it receives the code of
        // the level above.
        Intent request = shadowOf(from).getNextStartedActivity();
        SelectAddressActivity a = Robolectric.buildActivity(SelectAddressActivity.class, request).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rv_address);
        // Rows load asynchronously. waitFor idles the main looper until the adapter holds at least
        // one row, and fails after ten seconds.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only during layout, so it is measured and laid out at
        // 480×2000 by hand. A row below that height would have no child view and could not be
        // matched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each child is cast to TextView and compared by its whole text; a name that matches
            // no row clicks nothing.
            if (name.equals(((TextView) rv.getChildAt(i)).getText().toString())) {
                rv.getChildAt(i).performClick();
            }
        }
        // receiveResult delivers the picker's result code and Intent to the opener's
        // onActivityResult, as closing the picker would.
        shadowOf(from).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    private static void tap(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the view and answers the picker it opens with the row (name, id). */
    private static Intent answer(Activity a, int viewId, int code, String name, String id) {
        a.findViewById(viewId).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        // The built result carries the shown name under msg and the picked id under id.
        Intent data = new Intent().putExtra("msg", name).putExtra("id", id);
        // code goes in as the result code. These tests use 11011 for province, 11012 for area,
        // 11013 for hospital and 11014 for department, and that is how the screen tells which
        // level was answered.
        shadowOf(a).receiveResult(request, code, data);
        // The request is returned so a test can read its code extra, which is the id picked one
        // level up.
        return request;
    }

    /** Province, area and hospital as shown. */
    private static String levels(Activity a) {
        String out = "";
        for (int id : new int[]{R.id.tv_shengshi, R.id.tv_quyu, R.id.tv_yiyuan}) {
            // Each text is followed by a |, so "江苏省|||" means a province is set and the area and
            // hospital are empty.
            out += ((TextView) a.findViewById(id)).getText() + "|";
        }
        return out;
    }

    @Test
    public void managerCreatesGroupAndOpensIt() throws Exception {
        BackendServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "u1");
        GroupCreateStep1DrActivity s1 = Robolectric.buildActivity(GroupCreateStep1DrActivity.class).setup().get();
        final GridView sellers = s1.findViewById(R.id.mRvDirector);
        // Signed in as u1, the screen shows two sellers; position 0 is picked first because every
        // level needs a seller.
        TestSupport.waitFor(() -> sellers.getAdapter().getCount() == 2);
        sellers.performItemClick(null, 0, 0);
        pick(s1, R.id.tv_shengshi, "上海市");
        pick(s1, R.id.tv_quyu, "徐汇区");
        pick(s1, R.id.tv_yiyuan, "徐汇中心医院");
        s1.findViewById(R.id.mNextStep).performClick();

        SelectDoctorActivity s2 = Robolectric.buildActivity(SelectDoctorActivity.class,
                shadowOf(s1).getNextStartedActivity()).setup().get();
        // On this screen tv_yiyuan picks the department, and its list comes from the hospital
        // chosen on the first screen.
        pick(s2, R.id.tv_yiyuan, "骨科");
        final GridView doctors = s2.findViewById(R.id.mRvDoctor);
        // Picking the department loads the director and doctor grids; the test waits for three
        // doctors before tapping.
        TestSupport.waitFor(() -> doctors.getAdapter().getCount() == 3);
        ((GridView) s2.findViewById(R.id.mRvDirector)).performItemClick(null, 0, 0);
        doctors.performItemClick(null, 0, 0);
        s2.findViewById(R.id.mNextStep).performClick();

        final GroupCreateStep2SickActivity s3 = Robolectric.buildActivity(GroupCreateStep2SickActivity.class,
                shadowOf(s2).getNextStartedActivity()).setup().get();
        ((EditText) s3.findViewById(R.id.mEtSickName)).setText("患者丙");
        ((EditText) s3.findViewById(R.id.mEtSickNumber)).setText("12");
        ((EditText) s3.findViewById(R.id.mEtSickAge)).setText("45");
        ((RadioGroup) s3.findViewById(R.id.sex)).check(R.id.female);
        ((RadioGroup) s3.findViewById(R.id.type)).check(R.id.belly);
        s3.findViewById(R.id.mStart).performClick();
        // The patient screen finishes only after the backend's reply, so the test waits on
        // isFinishing.
        TestSupport.waitFor(() -> s3.isFinishing());

        JSONArray groups = server.state.getJSONArray("groups");
        // The new group is the last entry appended to the backend's groups.
        JSONObject g = groups.getJSONObject(groups.size() - 1);
        final String gid = g.getString("id");
        // The name joins the hospital, the picked director and the patient with hyphens, and a new
        // group starts at step 1.
        assertEquals("徐汇中心医院-赵主任-患者丙", g.getString("name"));
        assertEquals(1, g.getIntValue("step"));
        assertEquals("[\"u1\",\"u2\",\"u4\",\"u5\"]", g.getJSONArray("members").toJSONString());
        // Checking female and belly stores sex 0 and type 2. patient_id is empty because its field
        // was left blank, and bed_no and age stay strings.
        assertEquals("{\"name\":\"患者丙\",\"bed_no\":\"12\",\"patient_id\":\"\",\"age\":\"45\",\"sex\":0,\"type\":2}",
                g.getJSONObject("patient").toJSONString());
        // Creation writes exactly one log entry under the new group id.
        assertEquals(1, server.state.getJSONObject("logs").getJSONArray(gid).size());
        // The patient screen sets result 1101, and the first step screen finishes with it.
        assertEquals(1101, shadowOf(s3).getResultCode());
        assertTrue(s1.isFinishing());

        Intent chat = shadowOf(s3).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(gid, chat.getStringExtra("current_group_Id"));
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals(g.getString("name"), ((TextView) c.findViewById(R.id.tv_title)).getText().toString());
        // The chat SDK's group appears asynchronously, so the test waits until EMClient knows the
        // new id.
        TestSupport.waitFor(() -> EMClient.getInstance().groupManager().getGroup(gid) != null);

        // the group tab lists it
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        // The group tab shows the new name once its list request returns.
        TestSupport.waitFor(() -> TestSupport.texts(main.findViewById(R.id.rv_group)).contains(g.getString("name")));
        server.stop();
    }

    @Test
    public void levelsInOrderAndAPickClearsTheLevelsBelow() throws Exception {
        BackendServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "u1");
        GroupCreateStep1DrActivity s1 = Robolectric.buildActivity(GroupCreateStep1DrActivity.class).setup().get();
        final GridView sellers = s1.findViewById(R.id.mRvDirector);
        TestSupport.waitFor(() -> sellers.getAdapter().getCount() == 2);
        // Before a seller is picked, each level refuses with a toast that names the level it is
        // missing, and Next asks for the seller.
        tap(s1, R.id.tv_shengshi, "请选择销售");
        tap(s1, R.id.tv_quyu, "请选择省市");
        tap(s1, R.id.tv_yiyuan, "请选择区域");
        tap(s1, R.id.mNextStep, "请选择销售");
        sellers.performItemClick(null, 1, 1);
        // Seller position 1 is u8, which is sent as code to the province picker; each later picker
        // gets the id picked one level up.
        assertEquals("u8", answer(s1, R.id.tv_shengshi, 11011, "上海市", "p1").getStringExtra("code"));
        // With a province but no area, Next names the first missing level, which is the area.
        tap(s1, R.id.mNextStep, "请选择区域");
        assertEquals("p1", answer(s1, R.id.tv_quyu, 11012, "徐汇区", "a1").getStringExtra("code"));
        tap(s1, R.id.mNextStep, "请选择医院");
        assertEquals("a1", answer(s1, R.id.tv_yiyuan, 11013, "徐汇中心医院", "h1").getStringExtra("code"));

        // A new province clears the area and the hospital.
        answer(s1, R.id.tv_shengshi, 11011, "江苏省", "p2");
        assertEquals("江苏省|||", levels(s1));
        tap(s1, R.id.mNextStep, "请选择区域");
        answer(s1, R.id.tv_quyu, 11012, "南京市", "a3");
        answer(s1, R.id.tv_yiyuan, 11013, "南京第一医院", "h3");
        // Picking the same area again still clears the hospital, because any pick clears the
        // levels below it whether or not it changed.
        answer(s1, R.id.tv_quyu, 11012, "南京市", "a3");
        assertEquals("江苏省|南京市||", levels(s1));
        // another seller: the levels were his, all cleared
        sellers.performItemClick(null, 0, 0);
        assertEquals("|||", levels(s1));
        // With a seller but no province, Next asks for the province.
        tap(s1, R.id.mNextStep, "请选择省市");
        server.stop();
    }

    @Test
    public void sellerStepsBuildAdviserAndPeople() throws Exception {
        BackendServer server = TestSupport.startBackend();
        // Marking u6 as a director in the backend before any screen loads gives the director grid
        // two entries.
        server.user("u6").put("is_director", 1);
        TestSupport.signIn(server, "u2");
        GroupCreateStep1DrActivity s1 = Robolectric.buildActivity(GroupCreateStep1DrActivity.class).setup().get();
        final GridView sellers = s1.findViewById(R.id.mRvDirector);
        TestSupport.waitFor(() -> sellers.getAdapter().getCount() == 1);
        // a seller is preselected and can't change it
        sellers.performItemClick(null, 0, 0);
        // The signed-in seller u2 is sent to the province picker as code.
        assertEquals("u2", answer(s1, R.id.tv_shengshi, 11011, "上海市", "p1").getStringExtra("code"));
        answer(s1, R.id.tv_quyu, 11012, "徐汇区", "a1");
        answer(s1, R.id.tv_yiyuan, 11013, "徐汇中心医院", "h1");
        s1.findViewById(R.id.mNextStep).performClick();
        Intent next = shadowOf(s1).getNextStartedActivity();
        // The adviser extra is a JSON fragment left open with a trailing comma, and the people
        // extra of the next step begins with the same text.
        assertEquals("{\"adviser\":[\"u1\",\"u2\"],", next.getStringExtra("adviser"));

        SelectDoctorActivity s2 = Robolectric.buildActivity(SelectDoctorActivity.class, next).setup().get();
        // Without a department, Next shows a toast; the department picker is then sent the
        // hospital id h1.
        tap(s2, R.id.mNextStep, "请选择科室");
        assertEquals("h1", answer(s2, R.id.tv_yiyuan, 11014, "骨科", "d1").getStringExtra("code"));
        final GridView directors = s2.findViewById(R.id.mRvDirector);
        GridView doctors = s2.findViewById(R.id.mRvDoctor);
        TestSupport.waitFor(() -> directors.getAdapter().getCount() == 2);
        // only the picked directors and doctors go on; the last picked director is the manager
        directors.performItemClick(null, 0, 0);
        doctors.performItemClick(null, 0, 0);
        doctors.performItemClick(null, 1, 1);
        // Doctor 0 is tapped twice, so it is toggled off again and only u7 at position 1 stays in
        // doctor.
        doctors.performItemClick(null, 0, 0);
        s2.findViewById(R.id.mNextStep).performClick();
        Intent step2 = shadowOf(s2).getNextStartedActivity();
        assertEquals("{\"adviser\":[\"u1\",\"u2\"],\"director\":[\"u4\"],\"doctor\":[\"u7\"]}",
                step2.getStringExtra("people"));
        assertEquals("u4", step2.getStringExtra("manager"));
        server.stop();
    }

    @Test
    public void patientFormChecksAgeAndFieldsAndCancelGoesHome() throws Exception {
        BackendServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "u1");
        // The people extra is passed in directly rather than built by the earlier steps, and its
        // adviser list holds the string "null".
        Intent in = new Intent().putExtra("people", "{\"adviser\":[\"null\",\"u2\"],\"director\":[],\"doctor\":[]}");
        GroupCreateStep2SickActivity s = Robolectric.buildActivity(GroupCreateStep2SickActivity.class, in).setup().get();
        EditText age = s.findViewById(R.id.mEtSickAge);
        // Age must be in 1–150 inclusive. 0 and 151 get the range toast, while 1, 150 and an empty
        // age pass that check and stop at the missing-fields toast, so an empty age is not
        // range-checked.
        String[][] cases = {{"0", "请输入正确的年龄（1～150）"}, {"151", "请输入正确的年龄（1～150）"},
                {"1", "请完成信息"}, {"150", "请完成信息"}, {"", "请完成信息"}};
        for (String[] c : cases) {
            age.setText(c[0]);
            tap(s, R.id.mStart, c[1]);
        }
        // one of name, bed or id is enough; the backend refuses the unknown adviser
        ((EditText) s.findViewById(R.id.mEtSickID)).setText("P7");
        s.findViewById(R.id.mStart).performClick();
        // String.valueOf copes with there being no toast yet, and waitFor covers the reply
        // arriving asynchronously.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("创建群组失败"));
        // Only the two seed groups remain, so the refused create added none.
        assertEquals(2, server.state.getJSONArray("groups").size());

        s.findViewById(R.id.mCancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent home = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes MainActivity start a fresh task, so the create screens
        // are dropped from the back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(s.isFinishing());
        server.stop();
    }
}
