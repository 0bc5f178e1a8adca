// Stand-in for the video API server (the setting video_api_host): GET /<endpoint>/<key>/<value>/...
// answered as {"code":200,"value":...} from the catalogue and from what clients sent; an unknown
// aid or vid gets no "value" (no data).
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class VideoApi {
    private final StandInServer server;

    VideoApi(StandInServer server) {
        this.server = server;
    }

    synchronized void handle(HttpExchange exchange, String path) throws IOException, JSONException {
        String[] parts = path.substring(1).split("/");
        Map<String, String> args = new HashMap<String, String>();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            args.put(parts[i], StandInServer.decode(parts[i + 1]));
        }
        Object value;
        switch (parts[0]) {
            case "convert-proxy-id":
                value = proxyId(args.get("id"), args.get("arg3"));
                break;
            case "album-detail-proxy":
                value = albumDetail(args.get("albumId"), args.get("vid"));
                break;
            case "video-list-proxy":
                value = videoList(args.get("albumId"));
                break;
            default:
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        JSONObject answer = new JSONObject().put("code", 200).put("message", "");
        if (value != null) {
            answer.put("value", value);
        }
        StandInServer.sendJson(exchange, answer);
    }

    /** The stand-in's ids are one space: the proxy ids are the ids asked, when the catalogue has them. */
    private JSONObject proxyId(String aid, String vid) throws JSONException {
        JSONObject program = server.program(aid);
        if (program == null) {
            return null;
        }
        JSONObject episode = StandInServer.episode(program, vid);
        String playVid = episode != null ? vid : firstVid(program);
        JSONObject ids = new JSONObject().put("mzAid", Long.parseLong(aid)).put("cpAid", aid);
        if (playVid != null) {
            ids.put("mzVid", Long.parseLong(playVid)).put("cpVid", playVid);
        }
        return ids;
    }

    private JSONObject albumDetail(String aid, String vid) throws JSONException {
        JSONObject program = server.program(aid);
        if (program == null) {
            return null;
        }
        JSONObject episode = StandInServer.episode(program, vid);
        if (episode == null && StandInServer.episodes(program).length() > 0) {
            episode = StandInServer.episodes(program).getJSONObject(0);
        }
        JSONObject detail = new JSONObject()
                .put("aid", aid)
                .put("cid", program.optInt("cid"))
                .put("title", program.optString("title"))
                .put("subDescription", program.optString("subtitle"))
                .put("vip", program.optBoolean("vip"))
                .put("download", program.optBoolean("download", true))
                .put("introduction", new JSONObject().put("description", program.optString("intro"))
                        .put("imageUrl", server.fileUrl(program.optString("image"))));
        if (episode != null) {
            detail.put("vid", episode.optString("vid")).put("videoTitle", episode.optString("title"));
        }
        detail.put("videoInfo", new JSONObject()
                .put("allData", true)
                .put("videoListTitle", program.optString("title"))
                .put("dataKey", aid)
                .put("videoList", videoItems(program))
                .put("videoPageItemList", new JSONArray()));
        JSONArray recommendations = new JSONArray();
        JSONArray aids = program.optJSONArray("recommendations");
        for (int i = 0; aids != null && i < aids.length(); i++) {
            JSONObject other = server.program(aids.optString(i));
            if (other != null) {
                recommendations.put(new JSONObject()
                        .put("aid", other.optString("aid"))
                        .put("vid", firstVid(other))
                        .put("title", other.optString("title"))
                        .put("subtitle", other.optString("subtitle"))
                        .put("imageUrl", server.fileUrl(other.optString("image")))
                        .put("vip", other.optBoolean("vip")));
            }
        }
        detail.put("recommendList", recommendations);
        return detail;
    }

    private JSONObject videoList(String aid) throws JSONException {
        JSONObject program = server.program(aid);
        return program == null ? null
                : new JSONObject().put("videoList", videoItems(program)).put("hasNextPage", false);
    }

    private JSONArray videoItems(JSONObject program) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray episodes = StandInServer.episodes(program);
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject episode = episodes.getJSONObject(i);
            items.put(new JSONObject()
                    .put("aid", program.optString("aid"))
                    .put("vid", episode.optString("vid"))
                    .put("title", episode.optString("title"))
                    .put("sortStr", String.valueOf(i + 1))
                    .put("duration", episode.optInt("seconds"))
                    .put("imageUrl", server.fileUrl(episode.optString("image", program.optString("image"))))
                    .put("vip", episode.optBoolean("vip", program.optBoolean("vip")))
                    .put("download", program.optBoolean("download", true))
                    .put("completed", true));
        }
        return items;
    }

    private static String firstVid(JSONObject program) throws JSONException {
        JSONArray episodes = StandInServer.episodes(program);
        return episodes.length() == 0 ? null : episodes.getJSONObject(0).optString("vid");
    }
}
