package com.dalravia.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.dalravia.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in per test, launching a screen for a group as a signed-in user, dialogs and results. */
abstract class OrderTestBase {
    BackendServer server;
    /** The last screen opened, to pause and resume it. */
    ActivityController<? extends Activity> screen;

    @Before
    public void start() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    <T extends Activity> T open(Class<T> c, String uid, String gid, int step) throws Exception {
        TestSupport.signIn(server, uid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c)
                .putExtra("current_group_Id", gid).putExtra("step", step);
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        screen = ac;
        return ac.get();
    }

    /** Presses the latest dialog's right (confirming) button. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the screen closes, then checks its result code and "type". */
    static void assertResult(final Activity a, int code, int type) throws Exception {
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        assertEquals(type, shadowOf(a).getResultIntent().getIntExtra("type", -1));
    }

    String lastLog(String gid) {
        JSONArray log = server.state.getJSONObject("logs").getJSONArray(gid);
        return log.getString(log.size() - 1);
    }
}
