/*
 * Part of the backend stand-in (see BackendServer): regions, provinces, areas, hospitals and
 * departments, each level by its parent's code.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class AreaApi {
    static void register(final BackendServer s) {
        s.route("/Area/getArea", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return children(s, "regions", null, null, "code");
            }
        });
        // A region's provinces, or a province's areas.
        s.route("/Area/getCountry", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String code = BackendServer.need(p, "code");
                JSONArray provinces = children(s, "provinces", "rid", code, "code");
                return provinces.isEmpty() ? children(s, "areas", "pid", code, "code") : provinces;
            }
        });
        s.route("/Area/getHospital", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return children(s, "hospitals", "aid", BackendServer.need(p, "code"), "id");
            }
        });
        s.route("/Area/getDepartment", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return children(s, "departments", "hid", BackendServer.need(p, "code"), "id");
            }
        });
    }

    /** The level's rows whose parent key is parent (all when key is null), as {idKey, name}. */
    static JSONArray children(BackendServer s, String level, String key, String parent, String idKey) {
        JSONArray all = s.state.getJSONArray(level);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (key == null || parent.equals(row.getString(key))) {
                JSONObject r = new JSONObject(true);
                r.put(idKey, row.getString("id"));
                r.put("name", row.getString("name"));
                out.add(r);
            }
        }
        return out;
    }
}
