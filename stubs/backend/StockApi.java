/*
 * Part of the backend stand-in (see BackendServer): the paths for stock, from the seed's "stock"
 * sub-stores (id, uid, name, rows).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class StockApi {
    static void register(final BackendServer s) {
        // A user's sub-stores with their row counts, and the total count.
        s.route("/Stock/kunCunHome", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String uid = s.user(BackendServer.need(p, "uid")).getString("id");
                JSONArray stores = s.state.getJSONArray("stock");
                JSONArray list = new JSONArray();
                int all = 0;
                for (int i = 0; i < stores.size(); i++) {
                    JSONObject k = stores.getJSONObject(i);
                    if (uid.equals(k.getString("uid"))) {
                        int n = k.getJSONArray("rows").size();
                        JSONObject r = new JSONObject(true);
                        r.put("id", k.getString("id"));
                        r.put("name", k.getString("name"));
                        r.put("count", String.valueOf(n));
                        list.add(r);
                        all += n;
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("allcount", String.valueOf(all));
                data.put("fenkulist", list);
                return data;
            }
        });
        // A sub-store's rows.
        s.route("/Stock/kunCunInfo", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String id = BackendServer.need(p, "id");
                return BackendServer.byId(s.state.getJSONArray("stock"), id, "分库").getJSONArray("rows");
            }
        });
    }
}
