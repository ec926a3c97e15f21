/*
 * Part of the backend stand-in (see BackendServer): the articles and their collect state.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class ArticleApi {
    static final int PAGE_SIZE = 3;

    static void register(final BackendServer s) {
        s.route("/Article/getArticle", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                int type = Integer.parseInt(BackendServer.need(p, "type"));
                int page = Integer.parseInt(BackendServer.need(p, "page"));
                if (type != 1 && type != 2) {
                    type = 3;
                }
                JSONArray all = s.state.getJSONArray("articles");
                JSONArray rows = new JSONArray();
                int skip = (page - 1) * PAGE_SIZE;
                for (int i = 0; i < all.size() && rows.size() < PAGE_SIZE; i++) {
                    if (all.getJSONObject(i).getIntValue("type") == type && skip-- <= 0) {
                        rows.add(all.getJSONObject(i));
                    }
                }
                return rows;
            }
        });
        s.route("/Article/collectStatus", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                JSONObject r = new JSONObject();
                r.put("status", collected(s, p) ? 1 : 0);
                return r;
            }
        });
        s.route("/Article/addCollect", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                if (collected(s, p)) {
                    throw new BackendServer.Fault(4002, "已收藏");
                }
                s.state.getJSONArray("collects").add(key(p));
                return null;
            }
        });
        s.route("/Article/delCollect", new BackendServer.Route() {
            @Override
            public Object answer(Map<String, String> p) throws BackendServer.Fault {
                if (!collected(s, p)) {
                    throw new BackendServer.Fault(4002, "未收藏");
                }
                s.state.getJSONArray("collects").remove(key(p));
                return null;
            }
        });
    }

    private static String key(Map<String, String> p) throws BackendServer.Fault {
        return BackendServer.need(p, "uid") + "/" + BackendServer.need(p, "aid");
    }

    private static boolean collected(BackendServer s, Map<String, String> p) throws BackendServer.Fault {
        BackendServer.byId(s.state.getJSONArray("articles"), BackendServer.need(p, "aid"), "文章");
        return s.state.getJSONArray("collects").contains(key(p));
    }
}
