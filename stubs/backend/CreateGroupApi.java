/*
 * Part of the backend stand-in (see BackendServer): the paths for creating a group: the sellers
 * and their manager, provinces and areas by seller, a department's doctors, and the group itself.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class CreateGroupApi {
    static void register(final BackendServer s) {
        // A manager: himself as adviser, his region's sellers.
        s.route("/Market/getCreatGroupMember", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                JSONObject me = s.user(BackendServer.need(p, "uid"));
                return advisers(me, people(s, "saler", "rid", me.getString("rid"), "is_manager", 0));
            }
        });
        // A seller: the region's manager as adviser, himself as the seller.
        s.route("/Market/getSalerMember", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                JSONObject me = s.user(BackendServer.need(p, "uid"));
                JSONArray managers = people(s, "saler", "rid", me.getString("rid"), "is_manager", 1);
                if (managers.isEmpty()) {
                    throw new BackendServer.Fault(4004, "大区没有经理");
                }
                JSONArray self = new JSONArray();
                self.add(person(me));
                return advisers(managers.getJSONObject(0), self);
            }
        });
        s.route("/Market/getProvinceBySaler", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String rid = s.user(BackendServer.need(p, "uid")).getString("rid");
                return AreaApi.children(s, "provinces", "rid", rid, "code");
            }
        });
        s.route("/Market/getCityBySaler", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                s.user(BackendServer.need(p, "uid"));
                return AreaApi.children(s, "areas", "pid", BackendServer.need(p, "code"), "code");
            }
        });
        s.route("/Market/getDoctor", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String did = BackendServer.need(p, "code");
                JSONObject data = new JSONObject(true);
                data.put("director", people(s, "doctor", "did", did, "is_director", 1));
                data.put("doctor", people(s, "doctor", "did", did, "is_director", 0));
                return data;
            }
        });
        // people: {"adviser":[..],"director":[..],"doctor":[..]}; the members are the creator and
        // all of them; the group is named hospital-manager-patient.
        s.route("/Group/createGroup", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String uid = BackendServer.need(p, "uid");
                JSONObject people;
                try {
                    people = JSON.parseObject(BackendServer.need(p, "people"));
                } catch (RuntimeException e) {
                    throw new BackendServer.Fault(4002, "people 格式错误");
                }
                Set<String> members = new LinkedHashSet<>();
                members.add(s.user(uid).getString("id"));
                for (String key : new String[]{"adviser", "director", "doctor"}) {
                    JSONArray ids = people.getJSONArray(key);
                    for (int i = 0; ids != null && i < ids.size(); i++) {
                        members.add(s.user(ids.getString(i)).getString("id"));
                    }
                }
                String manager = p.get("manager");
                JSONObject lead = s.user(manager == null || manager.isEmpty() ? uid : manager);
                JSONObject patient = new JSONObject(true);
                patient.put("name", p.get("patient_name"));
                patient.put("bed_no", p.get("bed_no"));
                patient.put("patient_id", p.get("patient_id"));
                patient.put("age", p.get("age"));
                patient.put("sex", Integer.valueOf(BackendServer.need(p, "sex")));
                patient.put("type", Integer.valueOf(BackendServer.need(p, "type")));

                JSONArray groups = s.state.getJSONArray("groups");
                int n = groups.size() + 1;
                while (has(groups, "g" + n)) {
                    n++;
                }
                JSONObject g = new JSONObject(true);
                g.put("id", "g" + n);
                g.put("name", BackendServer.byId(s.state.getJSONArray("hospitals"), lead.getString("hid"), "医院")
                        .getString("name") + "-" + lead.getString("name") + "-" + first(p, "patient_name", "bed_no", "patient_id"));
                g.put("shorturi", "");
                g.put("img", "");
                g.put("step", 1);
                g.put("members", new JSONArray(new ArrayList<Object>(members)));
                g.put("stick", new JSONArray());
                g.put("shield", new JSONArray());
                g.put("patient", patient);
                groups.add(g);
                // the new case's order: its patient, no items yet
                JSONObject order = new JSONObject(true);
                order.put("patient", new JSONObject(true));
                order.getJSONObject("patient").put("name", p.get("patient_name"));
                order.put("zhijialist", new JSONArray());
                s.state.getJSONObject("orders").put(g.getString("id"), order);
                s.log(g.getString("id"), s.user(uid).getString("name") + " 创建了群组");

                JSONObject data = new JSONObject(true);
                data.put("id", g.getString("id"));
                data.put("group_name", g.getString("name"));
                data.put("shorturi", "");
                return data;
            }
        });
    }

    /** {manager, seller} as the create screens read them. */
    private static JSONObject advisers(JSONObject manager, JSONArray sellers) {
        JSONObject data = new JSONObject(true);
        data.put("manager", person(manager));
        data.put("seller", sellers);
        return data;
    }

    /** The users of the role whose key is value and whose flag is flagValue, as {id, name, img}. */
    private static JSONArray people(BackendServer s, String role, String key, String value, String flag, int flagValue) {
        JSONArray users = s.state.getJSONArray("users");
        JSONArray out = new JSONArray();
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (role.equals(u.getString("role")) && value.equals(u.getString(key))
                    && u.getIntValue(flag) == flagValue) {
                out.add(person(u));
            }
        }
        return out;
    }

    private static JSONObject person(JSONObject u) {
        JSONObject r = new JSONObject(true);
        r.put("id", u.getString("id"));
        r.put("name", u.getString("name"));
        r.put("img", u.getString("img"));
        return r;
    }

    /** The first of the params that is given. */
    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null && !p.get(k).isEmpty()) {
                return p.get(k);
            }
        }
        return "";
    }

    private static boolean has(JSONArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return true;
            }
        }
        return false;
    }
}
