/*
 * Part of the backend stand-in (see BackendServer): the paths for orders, logistics and the surgery plan.
 * State: "orders" {gid: {patient, zhijialist}}, "logistics" {gid: {status, list}} (status "0" not
 * shipped, "1" shipped, "2" arrived), "plans" {gid: {content, imgs}} and the group's "step":
 * 1-2 order to submit, 3 order to confirm, 4 logistics list to confirm, 5 in delivery.
 * Confirm moves forward, revoke or reject moves back, delete removes; each action logs a line.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class OrderApi {
    static void register(final BackendServer s) {
        s.route("/Order/orderinfo", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String gid = BackendServer.need(p, "gid");
                JSONObject d = (JSONObject) part(s, "orders", gid).clone();
                d.put("pic", plan(s, gid));
                return d;
            }
        });
        s.route("/Order/delorder", step(s, 1, "删除了订单", "orders"));
        s.route("/Order/confirmorder", step(s, 3, "提交了订单", null));
        s.route("/Order/confirm1", step(s, 4, "确认了订单", null));
        s.route("/Order/revoke1", step(s, 2, "撤销了订单", null));
        s.route("/Order/wuliudetail", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return part(s, "logistics", BackendServer.need(p, "gid")).get("list");
            }
        });
        s.route("/Order/delwuliuorder", step(s, 3, "删除了物流清单", "logistics"));
        s.route("/Order/confirmwuliuorder", step(s, 5, "确认了物流清单", null));
        s.route("/Order/jujuewuliuorder", step(s, 3, "拒绝了物流清单", null));
        s.route("/Order/wuliuinfo", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String gid = BackendServer.need(p, "gid");
                JSONObject l = part(s, "logistics", gid);
                JSONObject order = s.state.getJSONObject("orders").getJSONObject(gid);
                JSONObject d = new JSONObject();
                d.put("status", l.getString("status"));
                d.put("patient", order == null ? null : order.get("patient"));
                d.put("zhijialist", l.get("list"));
                return d;
            }
        });
        s.route("/Order/remindsendgoods", status(s, 0, "提醒经销商出货"));
        s.route("/Order/confirmgetgoods", status(s, 1, "确认了物流"));
        s.route("/Order/revoke2", status(s, -1, "撤销了物流"));
        s.route("/Order/daohuo", status(s, 2, "确认到货"));
        s.route("/Group/getshoushuplan", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return plan(s, s.group(BackendServer.need(p, "gid")).getString("id"));
            }
        });
        // content replaces the notes; imgs (a JSON array of data: URLs) are appended
        s.route("/Group/addshoushuplan", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String gid = s.group(BackendServer.need(p, "gid")).getString("id");
                String name = s.user(BackendServer.need(p, "uid")).getString("name");
                JSONObject plan = plan(s, gid);
                plan.put("content", p.get("content"));
                plan.getJSONArray("imgs").addAll(JSON.parseArray(p.get("imgs")));
                s.state.getJSONObject("plans").put(gid, plan);
                s.log(gid, name + " 修改了手术计划");
                return plan;
            }
        });
    }

    /** The group's entry in a per-group section, or a fault. */
    static JSONObject part(BackendServer s, String section, String gid) throws BackendServer.Fault {
        s.group(gid);
        JSONObject o = s.state.getJSONObject(section).getJSONObject(gid);
        if (o == null) {
            throw new BackendServer.Fault(4004, section.equals("orders") ? "暂无订单" : "暂无物流清单");
        }
        return o;
    }

    /** The group's plan, empty when none was written. */
    static JSONObject plan(BackendServer s, String gid) {
        JSONObject plan = s.state.getJSONObject("plans").getJSONObject(gid);
        return plan != null ? plan : JSON.parseObject("{\"content\":\"\",\"imgs\":[]}");
    }

    /** Sets the group's step and logs; a removing action drops the group's entry in that section. */
    static BackendServer.Route step(final BackendServer s, final int step, final String what, final String removes) {
        return new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String gid = BackendServer.need(p, "gid");
                String name = s.user(BackendServer.need(p, "uid")).getString("name");
                if (removes != null) {
                    part(s, removes, gid);
                    s.state.getJSONObject(removes).remove(gid);
                }
                s.group(gid).put("step", step);
                s.log(gid, name + " " + what);
                return null;
            }
        };
    }

    /**
     * Moves the logistics status: 0 keeps it, 1 one forward, 2 to arrived, -1 one back; revoking
     * at "0" sends the group back to the logistics list (step 4).
     */
    static BackendServer.Route status(final BackendServer s, final int move, final String what) {
        return new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String gid = BackendServer.need(p, "gid");
                JSONObject l = part(s, "logistics", gid);
                int st = l.getIntValue("status");
                if (move == -1 && st == 0) {
                    s.group(gid).put("step", 4);
                } else {
                    l.put("status", String.valueOf(move == 2 ? 2 : Math.min(2, st + move)));
                }
                String uid = p.get("uid");
                s.log(gid, (uid == null ? "" : s.user(uid).getString("name") + " ") + what);
                return null;
            }
        };
    }
}
