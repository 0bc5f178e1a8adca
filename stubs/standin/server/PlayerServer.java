// Stand-in for the player's servers: video info (ups.host, /ups/get.json) with each episode's
// streams as the catalogue names their media files, an HLS playlist per stream, the player API
// (player.api.host: custom info, play reports, ad token) and the danmaku API (danmaku.api.host,
// /router/rest.json), whose comments are the catalogue's and those that clients send. An unknown
// vid gets the video-info error -6004.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

class PlayerServer {
    private final StandInServer server;
    /** The danmaku that clients sent, by vid. */
    private final Map<String, List<JSONObject>> sentDanmaku = new HashMap<String, List<JSONObject>>();

    PlayerServer(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange, String path) throws IOException, JSONException {
        Map<String, String> q = StandInServer.query(exchange);
        if (path.equals("/ups/get.json")) {
            StandInServer.sendJson(exchange, videoInfo(q.containsKey("vid") ? q.get("vid") : q.get("raw_vid")));
        } else if (path.startsWith("/media/") && path.endsWith(".m3u8")) {
            String[] parts = path.split("/");
            String playlist = playlist(parts[2], parts[3].substring(0, parts[3].length() - ".m3u8".length()));
            if (playlist == null) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                StandInServer.send(exchange, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/player/custom_info")) {
            StandInServer.sendJson(exchange, server.programOf(q.get("vid")) != null
                    ? new JSONObject().put("status", 1).put("vid", q.get("vid"))
                    : new JSONObject().put("error", new JSONObject().put("code", -6004).put("type", "vid")
                            .put("description", "no video " + q.get("vid"))));
        } else if (path.equals("/router/rest.json")) {
            StandInServer.sendJson(exchange, danmaku(q));
        } else {
            // Play reports (statis/vv/...) and the ad token's use: taken, as the log shows.
            StandInServer.send(exchange, 200, "text/plain", new byte[0]);
        }
    }

    private JSONObject videoInfo(String vid) throws JSONException {
        JSONObject program = server.programOf(vid);
        if (program == null) {
            return new JSONObject().put("error", new JSONObject().put("code", -6004).put("note", "no video " + vid));
        }
        JSONObject episode = StandInServer.episode(program, vid);
        int seconds = episode.optInt("seconds");
        JSONObject video = new JSONObject().put("encodeid", vid).put("title", episode.optString("title"))
                .put("seconds", seconds).put("logo", server.fileUrl(episode.optString("image", program.optString("image"))));
        if (episode.has("danmaku")) {
            video.put("type", new JSONArray().put("bullet"));
        }
        JSONArray streams = new JSONArray();
        JSONObject media = episode.optJSONObject("media");
        BiConsumer<String, Integer> listener = server.streamListener;
        for (Iterator<String> types = media == null ? new ArrayList<String>().iterator() : media.keys(); types.hasNext(); ) {
            String type = types.next();
            File file = server.file(media.getString(type));
            long size = file == null ? 0 : file.length();
            String m3u8 = server.url() + "/media/" + vid + "/" + type + ".m3u8";
            streams.put(new JSONObject().put("stream_type", type).put("audio_lang", "default").put("size", size)
                    .put("milliseconds_video", seconds * 1000).put("m3u8_url", m3u8)
                    .put("segs", new JSONArray().put(new JSONObject().put("fileid", vid + "-" + type).put("size", size)
                            .put("total_milliseconds_video", seconds * 1000)
                            .put("cdn_url", server.fileUrl(media.getString(type))))));
            if (listener != null) {
                listener.accept(m3u8, seconds * 1000);
            }
        }
        JSONArray episodes = StandInServer.list(program, "episodes");
        int stage = 0;
        while (stage < episodes.length() && episodes.getJSONObject(stage) != episode) {
            stage++;
        }
        return new JSONObject().put("video", video).put("stream", streams).put("show", new JSONObject()
                .put("encodeid", program.optString("aid")).put("title", program.optString("title")).put("stage", stage + 1));
    }

    /** The HLS playlist of one stream: its one segment, the media file. */
    private String playlist(String vid, String type) throws JSONException {
        JSONObject program = server.programOf(vid);
        JSONObject media = program == null ? null : StandInServer.episode(program, vid).optJSONObject("media");
        if (media == null || !media.has(type)) {
            return null;
        }
        int seconds = StandInServer.episode(program, vid).optInt("seconds");
        return "#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds + ",\n"
                + server.fileUrl(media.getString(type)) + "\n#EXT-X-ENDLIST\n";
    }

    /** The danmaku router: the profile, the comments of some minutes, and sending one. */
    private synchronized JSONObject danmaku(Map<String, String> q) throws JSONException {
        String action = String.valueOf(q.get("action"));
        String vid = q.get("vid");
        JSONObject program = server.programOf(vid);
        if (program == null) {
            return new JSONObject().put("error", new JSONObject().put("code", -6004).put("note", "no video " + vid));
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray given = StandInServer.episode(program, vid).optJSONArray("danmaku");
        for (int i = 0; given != null && i < given.length(); i++) {
            all.add(given.getJSONObject(i));
        }
        List<JSONObject> sent = sentDanmaku.get(vid);
        if (sent == null) {
            sent = new ArrayList<JSONObject>();
            sentDanmaku.put(vid, sent);
        }
        all.addAll(sent);
        if (action.contains("send")) {
            sent.add(new JSONObject().put("playat", StandInServer.number(q.get("playat"))).put("content", q.get("content"))
                    .put("propertis", q.get("propertis")).put("uid", server.user(q.get("access_token")) == null
                            ? "" : server.user(q.get("access_token")).optString("userId")));
            return new JSONObject().put("data", new JSONObject().put("result", true));
        }
        if (action.contains("profile")) {
            char[] minutes = new char[Math.max(1, (StandInServer.episode(program, vid).optInt("seconds") + 59) / 60)];
            Arrays.fill(minutes, '0');
            for (JSONObject item : all) {
                int minute = (int) (item.optLong("playat") / 60000);
                if (minute < minutes.length) {
                    minutes[minute] = '1';
                }
            }
            return new JSONObject().put("data", new JSONObject().put("m_points", new String(minutes))
                    .put("danmu_enable", given != null).put("danmu_hidden", false).put("user_shut_up", false));
        }
        long from = StandInServer.number(q.get("mat")) * 60000;
        long to = from + Math.max(1, StandInServer.number(q.get("mcount"))) * 60000;
        JSONArray result = new JSONArray();
        for (JSONObject item : all) {
            if (item.optLong("playat") >= from && item.optLong("playat") < to) {
                result.put(item);
            }
        }
        return new JSONObject().put("data", new JSONObject().put("result", result));
    }
}
