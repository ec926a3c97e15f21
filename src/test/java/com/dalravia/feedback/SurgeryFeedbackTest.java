/*
 * Robolectric tests that drive the surgery feedback screen against a backend started for each
 * test, and check the seeded fields, image previews, archiving, role-dependent buttons and patient
 * edits. Each test signs in a user id through open, which builds the activity with the group id
 * extra and waits for the patient name view to get text, so assertions run only after the screen's
 * reply has arrived. follow turns the last intent an activity started into a running activity of
 * the expected class, and previewed uses it to read which path ImagePreViewActivity was told to
 * show. Tests that reopen the screen or edit server.state depend on that state lasting for the
 * rest of the same test.
 */
package com.dalravia.feedback;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.group.activity.AbdomenCommentOtherInfoActivity;
import com.dalravia.group.activity.ChestCommentOtherInfoActivity;
import com.dalravia.group.activity.ImagePreViewActivity;
import com.dalravia.group.activity.LogActivity;
import com.dalravia.group.activity.SurgeryRebackActivity_1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurgeryFeedbackTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown, so each test gets its own server
        // instance and its archive flags, logs and edits.
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The feedback screen of the group, once its reply has landed. */
    private ActivityController<SurgeryRebackActivity_1> open(String uid, String gid) throws Exception {
        TestSupport.signIn(server, uid);
        // The group to load is passed in the current_group_Id extra, the same key the group
        // screens in these tests use.
        Intent intent = new Intent().putExtra("current_group_Id", gid);
        ActivityController<SurgeryRebackActivity_1> c = Robolectric.buildActivity(SurgeryRebackActivity_1.class, intent).setup();
        final TextView name = c.get().findViewById(R.id.tv_surgeryreback_patientname);
        // The name view is empty until the feedback reply is applied, so any text at all marks the
        // load as done; without this wait the assertions would race the request.
        TestSupport.waitFor(() -> name.getText().length() > 0);
        return c;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // activity sees the next start. If nothing was started it returns null, and getComponent
        // then throws and fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The path the preview started from the screen was given to show. */
    private static String previewed(Activity from) {
        Intent given = follow(from, ImagePreViewActivity.class).getIntent();
        // The preview receives the whole path list plus an index; an absent position gives -1, get
        // then throws, and the test fails.
        return given.getStringArrayListExtra("paths").get(given.getIntExtra("position", -1));
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void showsSeededFeedbackAndPreviewsImages() throws Exception {
        SurgeryRebackActivity_1 a = open("u1", "g1").get();
        List<String> texts = TestSupport.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("手术结果：已植入 "));
        assertTrue(texts.contains("患者姓名：患者甲"));
        assertTrue(texts.contains("病症：肺结节"));
        assertTrue(texts.contains("胸腔镜下肺叶切除"));
        assertTrue(texts.contains("腔镜切割吻合器"));
        // The seeded rating for g1 is 3.5, compared within 0.01 because it is a float.
        assertEquals(3.5f, ((RatingBar) a.findViewById(R.id.rt_fanganstar)).getRating(), 0.01f);
        // For the manager u1, the archive button shows and the initial-state block stays hidden.
        assertEquals(View.VISIBLE, shown(a, R.id.btn_guidang));
        assertEquals(View.GONE, shown(a, R.id.ll_surgeryreback_chushihua));

        RecyclerView vouchers = a.findViewById(R.id.rv_surgeryreback_pingzhenglist);
        assertEquals(2, vouchers.getAdapter().getItemCount());
        // Tapping the second voucher must preview the second URL, which shows the row's own
        // position reaches the preview and not only the first image.
        vouchers.getChildAt(1).performClick();
        assertEquals("http://www.server.example/img/pz2.jpg", previewed(a));

        // an item without an image opens nothing, one with an image previews it
        RecyclerView items = a.findViewById(R.id.rv_surgeryreback_list);
        items.getChildAt(1).performClick();
        // Null means tapping the row without an image started no activity at all.
        assertNull(shadowOf(a).getNextStartedActivity());
        items.getChildAt(0).performClick();
        assertEquals("http://www.server.example/img/zj1.jpg", previewed(a));
    }

    @Test
    public void archiveHidesTheButtonNextTimeAndIsLogged() throws Exception {
        final SurgeryRebackActivity_1 a = open("u1", "g1").get();
        a.findViewById(R.id.btn_guidang).performClick();
        // Archiving closes the screen once the server answers; the reopen below then reads the
        // stored archive flag.
        TestSupport.waitFor(() -> a.isFinishing());

        SurgeryRebackActivity_1 again = open("u1", "g1").get();
        assertEquals(View.GONE, shown(again, R.id.btn_guidang));

        again.findViewById(R.id.tv_log).performClick();
        final ListView log = follow(again, LogActivity.class).findViewById(R.id.lv_log);
        // The log loads asynchronously, so the test waits for the count to reach exactly 1: the
        // archive is the only logged action in this test.
        TestSupport.waitFor(() -> log.getAdapter().getCount() == 1);
        assertEquals("张经理 归档了手术反馈", log.getAdapter().getItem(0));
    }

    @Test
    public void nonManagerNeverSeesArchive() throws Exception {
        SurgeryRebackActivity_1 a = open("u2", "g1").get();
        assertEquals(View.GONE, shown(a, R.id.btn_guidang));
        // A non-manager loses only the archive button and can still edit the patient info.
        assertEquals(View.VISIBLE, shown(a, R.id.btn_change_patient_info));
    }

    @Test
    public void editedNameShowsOnReturn() throws Exception {
        ActivityController<SurgeryRebackActivity_1> c = open("u2", "g1");
        c.get().findViewById(R.id.btn_change_patient_info).performClick();
        // For g1 the edit button opens the chest form; g2 in the last test opens the abdomen form.
        final ChestCommentOtherInfoActivity form = follow(c.get(), ChestCommentOtherInfoActivity.class);
        final EditText name = form.findViewById(R.id.edt_name);
        // Editing before the form has loaded the current name would let the loaded value overwrite
        // the typed one.
        TestSupport.waitFor(() -> "患者甲".equals(name.getText().toString()));
        name.setText("患者丙");
        form.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(() -> form.isFinishing());

        // No new activity is built: the screen is expected to pick up the new name when the
        // controller pauses and resumes it.
        c.pause().resume();
        final TextView shown = c.get().findViewById(R.id.tv_surgeryreback_patientname);
        TestSupport.waitFor(() -> "患者姓名：患者丙".equals(shown.getText().toString()));
        // The save also writes a log entry for g1 that carries the new name.
        assertTrue(server.state.getJSONObject("logs").getJSONArray("g1").contains("李销售 修改了患者信息：患者丙"));
    }

    @Test
    public void abdomenFeedbackOpensTheAbdomenFormAndInitialResultHidesIt() throws Exception {
        SurgeryRebackActivity_1 a = open("u4", "g2").get();
        // The seeded result for g2 differs from g1's, and this text shows it.
        assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains("手术结果：未植入"));
        a.findViewById(R.id.btn_change_patient_info).performClick();
        final AbdomenCommentOtherInfoActivity form = follow(a, AbdomenCommentOtherInfoActivity.class);
        assertEquals("腹部手术患者信息", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        final EditText bed = form.findViewById(R.id.edt_bednum);
        TestSupport.waitFor(() -> "7".equals(bed.getText().toString()));
        bed.setText("9");
        form.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(() -> form.isFinishing());
        // The form's bed number is stored under patient.chuanghao in the server's g2 feedback
        // record.
        assertEquals("9", server.state.getJSONObject("feedback").getJSONObject("g2").getJSONObject("patient").getString("chuanghao"));

        // Setting shoushuresult to "0" straight in server state puts g2 into the initial result.
        // The reopened screen then hides the edit button as INVISIBLE rather than GONE, so the
        // button keeps its layout space.
        server.state.getJSONObject("feedback").getJSONObject("g2").put("shoushuresult", "0");
        a = open("u4", "g2").get();
        assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains("手术结果：初始化状态"));
        assertEquals(View.INVISIBLE, shown(a, R.id.btn_change_patient_info));
    }
}
