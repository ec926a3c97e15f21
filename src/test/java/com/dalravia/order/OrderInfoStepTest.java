/*
 * Checks the order screen CreateOrderInfoStep2Activity: that u1's submission on g1 finishes the
 * screen and advances the group's step, and that its two buttons' text, enabled state and
 * visibility follow the step and the signed-in user.
 */
package com.dalravia.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.group.activity.CreateOrderInfoStep2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The order screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoStepTest extends OrderTestBase {

    @Test
    public void managerSubmitsOrderAndStepMovesOn() throws Exception {
        final CreateOrderInfoStep2Activity a = open(CreateOrderInfoStep2Activity.class, "u1", "g1", 1);
        final TextView name = a.findViewById(R.id.tv_name);
        TestSupport.waitFor(() -> name.getText().toString().equals("患者姓名：患者甲"));
        assertTrue(TestSupport.texts(a.findViewById(R.id.expandableListView)).contains("股骨柄 FS-3  ×1"));
        a.findViewById(R.id.mBtnNextStep).performClick();
        confirm();
        // After the confirm dialog the screen finishes with code 1101 and type 111, g1's step goes
        // from the opened 1 to 3, and a submit line is logged.
        assertResult(a, 1101, 111);
        assertEquals(3, server.group("g1").getIntValue("step"));
        assertEquals("张经理 提交了订单", lastLog("g1"));
    }

    @Test
    public void labelsFollowStepAndRole() throws Exception {
        labels("u1", 2, "删除", true, "提交");
        labels("u1", 3, "撤销", true, "确认");
        labels("u2", 2, "等待医生提交", false, null);
        labels("u2", 3, "等待经销商提交", false, null);
    }

    /**
     * Opens g2 at the given step as uid; with manager true the refuse button must be enabled and
     * the next button visible, otherwise disabled and GONE, so next is only compared when visible.
     */
    private void labels(String uid, int step, String refuse, boolean manager, String next) throws Exception {
        CreateOrderInfoStep2Activity a = open(CreateOrderInfoStep2Activity.class, uid, "g2", step);
        Button r = a.findViewById(R.id.mBtnRefuse);
        Button n = a.findViewById(R.id.mBtnNextStep);
        assertEquals(refuse, r.getText().toString());
        assertEquals(manager, r.isEnabled());
        assertEquals(manager ? View.VISIBLE : View.GONE, n.getVisibility());
        if (manager) {
            assertEquals(next, n.getText().toString());
        }
        TestSupport.settle();
    }
}
