/*
 * Part of the backend stand-in (see BackendServer): the paths for surgery feedback, the group log and patient info.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class FeedbackApi {
    /** The patient fields the info forms send. */
    static final String[] PATIENT = {"name", "sex", "shoushutime", "didian", "chuanghao", "bingzheng"};

    static void register(final BackendServer s) {
        s.route("/Comment/commentinfo", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                return feedback(s, p);
            }
        });
        // Archive: managers only, once.
        s.route("/group/isFile", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                JSONObject f = feedback(s, p);
                JSONObject u = s.user(p.get("uid"));
                if (u.getIntValue("is_manager") != 1) {
                    throw new BackendServer.Fault(4003, "只有管理员可以归档");
                }
                if ("1".equals(f.getString("isgd"))) {
                    throw new BackendServer.Fault(4002, "已归档");
                }
                f.put("isgd", "1");
                s.log(p.get("gid"), u.getString("name") + " 归档了手术反馈");
                return null;
            }
        });
        // Patient info from the chest (type 1) or abdomen (type 2) form; the form must match the feedback.
        s.route("/Comment/editPatient", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                JSONObject f = feedback(s, p);
                if (!f.getString("type").equals(BackendServer.need(p, "type"))) {
                    throw new BackendServer.Fault(4002, "患者信息表单与手术类型不符");
                }
                String name = BackendServer.need(p, "name");
                for (String key : PATIENT) {
                    if (p.containsKey(key)) {
                        f.getJSONObject("patient").put(key, p.get(key));
                    }
                }
                s.log(p.get("gid"), s.user(p.get("uid")).getString("name") + " 修改了患者信息：" + name);
                return null;
            }
        });
        s.route("/Group/getLog", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                String gid = BackendServer.need(p, "gid");
                s.group(gid);
                JSONArray lines = s.state.getJSONObject("logs").getJSONArray(gid);
                return lines == null ? new JSONArray() : lines;
            }
        });
    }

    /** The group's feedback, for a member of the group; else a fault. */
    private static JSONObject feedback(BackendServer s, Map<String, String> p) throws BackendServer.Fault {
        s.user(BackendServer.need(p, "uid"));
        JSONObject f = s.state.getJSONObject("feedback").getJSONObject(s.memberGroup(p).getString("id"));
        if (f == null) {
            throw new BackendServer.Fault(4004, "暂无手术反馈");
        }
        return f;
    }
}
