package com.dalravia;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalravia.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in, signs a seed user in, and idles the main looper for replies. */
public class TestSupport {

    /** A fresh backend stand-in with api.host pointing at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("api.host", server.host());
        return server;
    }

    /** Stores a seed user as the sign-in part does: uid, phone and manager flag. */
    public static void signIn(BackendServer server, String uid) throws Exception {
        JSONObject u = server.user(uid);
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", uid)
                .putString("phone", u.getString("phone"))
                .putInt("is_manager", u.getIntValue("is_manager"))
                .commit();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until no request is in flight and none has started for a while. */
    public static void settle() throws Exception {
        Dispatcher d = OkGo.getClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
