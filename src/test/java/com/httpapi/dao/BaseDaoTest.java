/*
 * Checks how an HMCommonDao reports replies to its BaseDao.Screen, which records every callback as
 * a string in calls, so both order and count are compared. Three phases run in sequence: a good
 * reply, a fault reply, and a request after the server is stopped.
 */
package com.httpapi.dao;

import com.dalravia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The DAO convention: 2000 to onSuccess with the parsed reply, other codes to onError, none to noNetWork. */
@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {
    private final List<String> calls = new ArrayList<>();

    private final BaseDao.Screen screen = new BaseDao.Screen() {
        public void onSuccess(int id, Call call, Response response) {
            calls.add("success " + id);
        }

        public void onError(int id, Call call, Response response, String msg) {
            calls.add("error " + id + " " + msg);
        }

        public void noNetWork() {
            calls.add("noNetWork");
        }

        public void showProgressDialog() {
            calls.add("show");
        }

        public void dismissProgressDialog() {
            calls.add("dismiss");
        }
    };

    @Test
    public void repliesReachTheScreenByCode() throws Exception {
        BackendServer server = TestSupport.startBackend();
        HMCommonDao dao = new HMCommonDao(RuntimeEnvironment.getApplication(), screen);
        dao.collectStatus(2, "1", "u1");
        TestSupport.waitFor(() -> calls.size() == 1);
        assertEquals("success 7", calls.get(0));
        // The reply's data is kept in the DAO, here a status of 0.
        assertEquals(0, dao.getmCollectStatus().getData().getStatus());

        calls.clear();
        dao.addCollect(2, "999", "u1");
        TestSupport.waitFor(() -> calls.size() == 3);
        // ArticleApi looks article 999 up by id first, which fails with code 4004 and that
        // message, so onError gets it; addCollect also brackets the request with show and dismiss.
        assertEquals("[show, error 9 文章不存在：999, dismiss]", calls.toString());

        server.stop();
        calls.clear();
        // A new DAO starts with no parsed status, so the null below shows the failed request
        // stored nothing.
        HMCommonDao fresh = new HMCommonDao(RuntimeEnvironment.getApplication(), screen);
        fresh.collectStatus(2, "1", "u1");
        TestSupport.waitFor(() -> calls.size() == 1);
        assertEquals("noNetWork", calls.get(0));
        assertNull(fresh.getmCollectStatus());
    }
}
