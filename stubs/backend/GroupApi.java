/*
 * Part of the backend stand-in (see BackendServer): the paths for the group list, group info, block, stick, leave
 * and the group's step.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class GroupApi {
    static final int PAGE_SIZE = 10;

    static void register(final BackendServer s) {
        // The user's groups, stuck ones first, a page at a time.
        s.route("/Group/getGroupList", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String uid = BackendServer.need(p, "uid");
                int page = Integer.parseInt(BackendServer.need(p, "page"));
                JSONArray all = s.state.getJSONArray("groups");
                JSONArray mine = new JSONArray();
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = 0; i < all.size(); i++) {
                        JSONObject g = all.getJSONObject(i);
                        boolean stuck = g.getJSONArray("stick").contains(uid);
                        if (g.getJSONArray("members").contains(uid) && stuck == (pass == 0)) {
                            JSONObject r = new JSONObject(true);
                            r.put("gid", g.getString("id"));
                            r.put("name", g.getString("name"));
                            r.put("shorturi", g.getString("shorturi"));
                            mine.add(r);
                        }
                    }
                }
                int from = Math.min((page - 1) * PAGE_SIZE, mine.size());
                return new JSONArray(mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
            }
        });
        s.route("/Group/getGroupInfo", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String uid = BackendServer.need(p, "uid");
                JSONObject g = s.memberGroup(p);
                JSONObject d = new JSONObject(true);
                d.put("groupname", g.getString("name"));
                d.put("is_shield", g.getJSONArray("shield").contains(uid) ? 1 : 0);
                d.put("is_stick", g.getJSONArray("stick").contains(uid) ? 1 : 0);
                d.put("adviser", new JSONArray());
                d.put("dealer", new JSONArray());
                d.put("doctor", new JSONArray());
                JSONArray members = g.getJSONArray("members");
                for (int i = 0; i < members.size(); i++) {
                    JSONObject u = s.user(members.getString(i));
                    JSONObject m = new JSONObject(true);
                    m.put("id", u.getString("id"));
                    m.put("hxid", u.getString("phone"));
                    m.put("name", u.getString("name"));
                    m.put("img", u.getString("img"));
                    String role = u.getString("role");
                    if ("saler".equals(role)) {
                        m.put("is_manger", u.getString("is_manager"));
                        role = "adviser";
                    } else if ("doctor".equals(role)) {
                        m.put("is_director", u.getIntValue("is_director"));
                        m.put("is_authority", u.getIntValue("is_authority"));
                    }
                    d.getJSONArray(role).add(m);
                }
                return d;
            }
        });
        s.route("/Group/setGroupShied", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return flag(s, p, "shield", "is_shield", "屏蔽群消息", "取消屏蔽群消息");
            }
        });
        s.route("/Group/setGroupStick", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return flag(s, p, "stick", "is_stick", "置顶群", "取消置顶群");
            }
        });
        s.route("/Group/deleteGroup", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String uid = BackendServer.need(p, "uid");
                JSONObject g = s.memberGroup(p);
                g.getJSONArray("members").remove(uid);
                g.getJSONArray("stick").remove(uid);
                g.getJSONArray("shield").remove(uid);
                s.log(g.getString("id"), s.user(uid).getString("name") + " 退出了群");
                return null;
            }
        });
        s.route("/Group/getGroupStep", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                JSONObject d = new JSONObject();
                d.put("step", s.group(BackendServer.need(p, "gid")).getIntValue("step"));
                return d;
            }
        });
    }

    /** Puts the uid into the group's list (value 1) or takes it out (0), and logs it. */
    private static Object flag(BackendServer s, Map<String, String> p, String list, String key,
                               String on, String off) throws BackendServer.Fault {
        String uid = BackendServer.need(p, "uid");
        JSONObject g = s.memberGroup(p);
        boolean set = "1".equals(BackendServer.need(p, key));
        JSONArray uids = g.getJSONArray(list);
        uids.remove(uid);
        if (set) {
            uids.add(uid);
        }
        s.log(g.getString("id"), s.user(uid).getString("name") + (set ? on : off));
        return null;
    }
}
