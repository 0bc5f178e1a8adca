// Stand-in for the comment server (the system property comment.server.url) and the comment
// configuration server (weexconfig.url): comments, replies, praises, deletes, reports and the push
// switch are kept as clients send them, and the lists and counts answer from what is kept (a target
// starts with the catalogue's comments on its business id). The "auth" paths want the user's token
// header (else HTTP 401); the user is the "uid" header, named after the catalogue's user with that
// token. The comment web app's own files are served from the catalogue folder when it holds them
// (resources/...).
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommentServer {
    private final StandInServer server;
    /** The comments of each target (businessType-businessSubType-businessId-materielId), newest first. */
    private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
    private final List<JSONObject> reports = new ArrayList<JSONObject>();
    private final Map<String, String> pushSwitches = new HashMap<String, String>();
    private long nextId = 1;

    CommentServer(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange, String path) throws IOException, JSONException {
        if (path.startsWith("/resources/")) {
            StandInServer.sendFile(exchange, server.file(path.substring(1)));
            return;
        }
        if (path.startsWith("/weexconfig")) {
            String pages = server.url() + "/resources/comment-center-web/index.html";
            StandInServer.sendJson(exchange, new JSONObject()
                    .put("homepage", server.url() + "/resources/mp/dist/homepage.js")
                    .put("replyme", pages + "#/ReplyMe")
                    .put("mycomment", pages + "#/"));
            return;
        }
        Map<String, String> q = StandInServer.query(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            q.putAll(StandInServer.form(exchange));
        }
        String token = exchange.getRequestHeaders().getFirst(path.endsWith("/push/switch") ? "access_token" : "token");
        if (path.startsWith("/api/auth/") && (token == null || token.isEmpty())) {
            StandInServer.send(exchange, 401, "application/json",
                    new JSONObject().put("code", 401).put("message", "sign in first").toString().getBytes("UTF-8"));
            return;
        }
        long uid = StandInServer.number(exchange.getRequestHeaders().getFirst("uid"));
        JSONObject user = server.user(token);
        String name = user != null ? user.optString("nickName") : String.valueOf(uid);
        Object value;
        synchronized (this) {
            value = answer(path.replace("/api/auth/", "/api/").replace("/api/public/", "/api/"), q, uid, name, token);
        }
        if (value == null) {
            StandInServer.sendJson(exchange, new JSONObject().put("code", 404).put("message", "not found"));
        } else {
            StandInServer.sendJson(exchange, new JSONObject().put("code", 200).put("value", value));
        }
    }

    private Object answer(String path, Map<String, String> q, long uid, String name, String token) throws JSONException {
        List<JSONObject> list = target(q);
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "/api/comment/list": {
                JSONArray page = page(list, q, uid, true);
                return new JSONObject().put("materielId", StandInServer.number(q.get("materielId"))).put("total", list.size())
                        .put("offset", StandInServer.number(q.get("offset")) + page.length()).put("comments", page)
                        .put("hotComment", new JSONArray());
            }
            case "/api/comment/total":
                return new JSONObject().put("total", list.size()).put("materialId", StandInServer.number(q.get("materielId")));
            case "/api/comment/add": {
                JSONObject comment = new JSONObject().put("id", nextId).put("commentId", nextId++).put("userId", uid)
                        .put("nickName", name).put("content", q.get("content")).put("flymeVersion", q.get("flymeVersion"))
                        .put("createTime", now).put("materielId", StandInServer.number(q.get("materielId")))
                        .put("contentClickable", true).put("replies", new JSONArray()).put("praises", new JSONArray());
                list.add(0, comment);
                return new JSONObject().put("id", comment.getLong("id")).put("materialId", StandInServer.number(q.get("materielId")));
            }
            case "/api/reply/add": {
                JSONObject comment = find(list, StandInServer.number(q.get("commentId")));
                if (comment == null) {
                    return null;
                }
                JSONObject reply = new JSONObject().put("id", nextId).put("replyId", nextId++)
                        .put("parentId", comment.getLong("id")).put("userId", uid).put("nickName", name)
                        .put("content", q.get("content")).put("flymeVersion", q.get("flymeVersion"))
                        .put("createTime", now).put("materielId", StandInServer.number(q.get("materielId")))
                        .put("refReplyId", StandInServer.number(q.get("refReplyId")))
                        .put("refUserId", StandInServer.number(q.get("refUserId"))).put("refFlyme", q.get("refFlyme"))
                        .put("praises", new JSONArray());
                comment.getJSONArray("replies").put(reply);
                return new JSONObject().put("id", reply.getLong("id"));
            }
            case "/api/praise": {
                // A comment (type 1) is named by commentId, a reply (type 2) by refId2; praiseId above 0 takes it back.
                boolean reply = "2".equals(q.get("type"));
                JSONObject comment = find(list, StandInServer.number(q.get(reply ? "refId" : "commentId")));
                JSONObject praised = comment == null || !reply ? comment
                        : StandInServer.find(comment.getJSONArray("replies"), "id", q.get("refId2"));
                if (praised == null) {
                    return null;
                }
                JSONArray praises = praised.getJSONArray("praises");
                long praiseId = StandInServer.number(q.get("praiseId"));
                if (praiseId > 0) {
                    remove(praises, praiseId);
                    return new JSONObject().put("id", 0);
                }
                praises.put(new JSONObject().put("id", nextId).put("userId", uid).put("userName", name).put("createTime", now));
                return new JSONObject().put("id", nextId++);
            }
            case "/api/comment/del": {
                JSONObject comment = find(list, StandInServer.number(q.get("commentId")));
                if (comment == null || StandInServer.number(q.get("type")) == 2
                        && !remove(comment.getJSONArray("replies"), StandInServer.number(q.get("replyId")))) {
                    return null;
                }
                if (StandInServer.number(q.get("type")) != 2) {
                    list.remove(comment);
                }
                return new JSONObject();
            }
            case "/api/report":
                reports.add(new JSONObject(q).put("userId", uid));
                return new JSONObject().put("total", reports.size());
            case "/api/comment/detail": {
                JSONObject comment = find(list, StandInServer.number(q.get("refId")));
                if (comment == null) {
                    return null;
                }
                List<JSONObject> replies = new ArrayList<JSONObject>();
                for (int i = 0; i < comment.getJSONArray("replies").length(); i++) {
                    replies.add(comment.getJSONArray("replies").getJSONObject(i));
                }
                JSONArray page = page(replies, q, uid, false);
                return new JSONObject().put("materielId", StandInServer.number(q.get("materielId"))).put("total", replies.size())
                        .put("offset", StandInServer.number(q.get("offset")) + page.length()).put("parentInfo", shown(comment, uid, true))
                        .put("replys", page).put("hotReplys", new JSONArray());
            }
            case "/api/praise/info": {
                JSONObject comment = find(list, StandInServer.number(q.get("refId")));
                if (comment == null) {
                    return null;
                }
                JSONArray praises = comment.getJSONArray("praises");
                int offset = (int) StandInServer.number(q.get("offset"));
                JSONArray page = new JSONArray();
                for (int i = offset; i < praises.length() && page.length() < StandInServer.number(q.get("count")); i++) {
                    page.put(praises.getJSONObject(i));
                }
                return new JSONObject().put("total", praises.length()).put("offset", offset + page.length())
                        .put("parentInfo", shown(comment, uid, true)).put("praiseInfo", page);
            }
            case "/api/push/switch":
                pushSwitches.put(token, q.get("pushSwitch"));
                return q.get("pushSwitch");
            default:
                return null;
        }
    }

    private List<JSONObject> target(Map<String, String> q) throws JSONException {
        String key = q.get("businessType") + "-" + q.get("businessSubType") + "-" + q.get("businessId") + "-"
                + q.get("materielId");
        List<JSONObject> list = comments.get(key);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            comments.put(key, list);
            // The catalogue's comments on that business id, as their users posted them an hour ago.
            JSONArray seeds = StandInServer.list(server.catalogue, "comments");
            for (int i = 0; i < seeds.length(); i++) {
                JSONObject seed = seeds.getJSONObject(i);
                if (seed.optString("businessId").equals(q.get("businessId"))) {
                    list.add(new JSONObject().put("id", nextId).put("commentId", nextId++)
                            .put("userId", seed.optLong("userId")).put("nickName", seed.optString("nickName"))
                            .put("content", seed.optString("content")).put("flymeVersion", "1")
                            .put("createTime", System.currentTimeMillis() / 1000 - 3600)
                            .put("materielId", StandInServer.number(q.get("materielId"))).put("contentClickable", true)
                            .put("replies", new JSONArray()).put("praises", new JSONArray()));
                }
            }
        }
        return list;
    }

    private static JSONArray page(List<JSONObject> items, Map<String, String> q, long uid, boolean comments) throws JSONException {
        int offset = (int) StandInServer.number(q.get("offset"));
        long count = q.containsKey("count") ? StandInServer.number(q.get("count")) : 20;
        JSONArray page = new JSONArray();
        for (int i = offset; i < items.size() && page.length() < count; i++) {
            page.put(shown(items.get(i), uid, comments));
        }
        return page;
    }

    /** A kept comment or reply as the lists show it: counts, and the asking user's praise id. */
    private static JSONObject shown(JSONObject item, long uid, boolean comment) throws JSONException {
        JSONObject shown = new JSONObject(item.toString());
        JSONArray praises = (JSONArray) shown.remove("praises");
        shown.put("praiseCount", praises.length());
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < praises.length(); i++) {
            ids.append(i > 0 ? "," : "").append(praises.getJSONObject(i).getLong("userId"));
            if (uid != 0 && praises.getJSONObject(i).getLong("userId") == uid) {
                shown.put("praiseId", praises.getJSONObject(i).getLong("id"));
            }
        }
        if (comment) {
            JSONArray replies = (JSONArray) shown.remove("replies");
            JSONArray first = new JSONArray();
            for (int i = 0; i < replies.length() && i < 3; i++) {
                first.put(shown(replies.getJSONObject(i), uid, false));
            }
            shown.put("praiseUIds", ids.toString()).put("replyCount", replies.length()).put("replyDetailVOs", first);
        }
        return shown;
    }

    private static JSONObject find(List<JSONObject> items, long id) throws JSONException {
        for (JSONObject item : items) {
            if (item.getLong("id") == id) {
                return item;
            }
        }
        return null;
    }

    private static boolean remove(JSONArray items, long id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getLong("id") == id) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }
}
