/*
 * Part of the backend stand-in (see BackendServer): the candidates for a group's new members and
 * adding them.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MemberApi {
    static void register(final BackendServer s) {
        // Doctors of a department (mid) or salers of a hospital (hid), without the members of
        // the group when gid is given.
        s.route("/Group/getSlerManger", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                boolean byDept = p.get("mid") != null;
                String place = BackendServer.need(p, byDept ? "mid" : "hid");
                JSONArray members = p.get("gid") == null ? new JSONArray()
                        : s.group(p.get("gid")).getJSONArray("members");
                JSONArray users = s.state.getJSONArray("users");
                JSONArray out = new JSONArray();
                for (int i = 0; i < users.size(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    if ((byDept ? "doctor" : "saler").equals(u.getString("role"))
                            && place.equals(u.getString(byDept ? "did" : "hid"))
                            && !members.contains(u.getString("id"))) {
                        JSONObject r = new JSONObject(true);
                        r.put("id", u.getString("id"));
                        r.put("name", u.getString("name"));
                        r.put("img", u.getString("img"));
                        r.put("telephone", u.getString("phone"));
                        r.put("addtime", "");
                        out.add(r);
                    }
                }
                return out;
            }
        });
        // people: the new members' IM ids (phones), comma separated.
        s.route("/Group/addNewMember", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String who = s.user(BackendServer.need(p, "uid")).getString("name");
                String gid = BackendServer.need(p, "gid");
                JSONArray members = s.group(gid).getJSONArray("members");
                List<JSONObject> added = new ArrayList<>();
                for (String phone : BackendServer.need(p, "people").split(",")) {
                    added.add(BackendServer.byKey(s.state.getJSONArray("users"), "phone", phone, "用户"));
                }
                StringBuilder names = new StringBuilder();
                for (JSONObject u : added) {
                    if (!members.contains(u.getString("id"))) {
                        members.add(u.getString("id"));
                        names.append(names.length() > 0 ? "、" : "").append(u.getString("name"));
                    }
                }
                if (names.length() > 0) {
                    s.log(gid, who + " 添加了成员 " + names);
                }
                return null;
            }
        });
    }
}
