package com.dalravia;

import android.view.View;

import com.dalravia.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/**
 * The start: the backend stand-in on a free loopback port, api.host set to it, the signed-in user
 * stored (-Duid=..., seed user u1 by default), MainActivity launched under Robolectric, and what
 * each tab shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = TestSupport.startBackend();
        String uid = System.getProperty("uid", "u1");
        TestSupport.signIn(server, uid);
        System.out.println("== signed in: " + uid + " " + server.user(uid).getString("name"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_group, R.id.tv_tab_stock};
        for (int i = 0; i < tabs.length; i++) {
            if (main.findViewById(tabs[i]).getVisibility() != View.VISIBLE) {
                continue;
            }
            main.selectTab(i);
            TestSupport.settle();
            System.out.println("== tab " + i + ": " + TestSupport.texts(main.findViewById(R.id.main_container)));
        }
        main.selectTab(0);
        assertTrue(TestSupport.texts(main.findViewById(R.id.main_container)).contains("产业信息"));
        controller.pause().stop().destroy();
        server.stop();
    }
}
