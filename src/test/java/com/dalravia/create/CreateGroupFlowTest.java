package com.dalravia.create;

import android.app.Activity;
import android.content.Intent;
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
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: a manager creates a group from the seller to the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupFlowTest {

    /** Taps the view, picks the row named name in the address picker it opens, hands the result back. */
    static void pick(Activity from, int viewId, String name) throws Exception {
        from.findViewById(viewId).performClick();
        Intent request = shadowOf(from).getNextStartedActivity();
        SelectAddressActivity a = Robolectric.buildActivity(SelectAddressActivity.class, request).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rv_address);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(((TextView) rv.getChildAt(i)).getText().toString())) {
                rv.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    @Test
    public void managerCreatesGroupAndOpensIt() throws Exception {
        BackendServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "u1");
        GroupCreateStep1DrActivity s1 = Robolectric.buildActivity(GroupCreateStep1DrActivity.class).setup().get();
        final GridView sellers = s1.findViewById(R.id.mRvDirector);
        TestSupport.waitFor(() -> sellers.getAdapter().getCount() == 2);
        sellers.performItemClick(null, 0, 0);
        pick(s1, R.id.tv_shengshi, "上海市");
        pick(s1, R.id.tv_quyu, "徐汇区");
        pick(s1, R.id.tv_yiyuan, "徐汇中心医院");
        s1.findViewById(R.id.mNextStep).performClick();

        SelectDoctorActivity s2 = Robolectric.buildActivity(SelectDoctorActivity.class,
                shadowOf(s1).getNextStartedActivity()).setup().get();
        assertEquals("徐汇中心医院", ((TextView) s2.findViewById(R.id.tv_title)).getText().toString());
        pick(s2, R.id.tv_yiyuan, "骨科");
        final GridView doctors = s2.findViewById(R.id.mRvDoctor);
        TestSupport.waitFor(() -> doctors.getAdapter().getCount() == 3);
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
        TestSupport.waitFor(() -> s3.isFinishing());

        JSONArray groups = server.state.getJSONArray("groups");
        JSONObject g = groups.getJSONObject(groups.size() - 1);
        final String gid = g.getString("id");
        assertEquals("徐汇中心医院-赵主任-患者丙", g.getString("name"));
        assertEquals(1, g.getIntValue("step"));
        assertEquals("[\"u1\",\"u2\",\"u4\",\"u5\"]", g.getJSONArray("members").toJSONString());
        assertEquals("{\"name\":\"患者丙\",\"bed_no\":\"12\",\"patient_id\":\"\",\"age\":\"45\",\"sex\":0,\"type\":2}",
                g.getJSONObject("patient").toJSONString());
        assertEquals(1, server.state.getJSONObject("logs").getJSONArray(gid).size());
        assertEquals(1101, shadowOf(s3).getResultCode());
        assertTrue(s1.isFinishing());

        Intent chat = shadowOf(s3).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(gid, chat.getStringExtra("current_group_Id"));
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals(g.getString("name"), ((TextView) c.findViewById(R.id.tv_title)).getText().toString());
        TestSupport.waitFor(() -> EMClient.getInstance().groupManager().getGroup(gid) != null);
        server.stop();
    }
}
