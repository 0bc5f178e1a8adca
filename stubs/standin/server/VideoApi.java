// Stand-in for the video API server (the setting video_api_host): GET /<endpoint>/<key>/<value>/...
// answered as {"code":200,"value":...} from the catalogue and from what clients sent: favourites,
// subscriptions, likes, votes, play history, comments, CP registrations, search and play error reports
// are kept, and the detail, vote list and history answer from them. An unknown aid or vid gets no
// "value" (no data); a user token that the catalogue does not list gets code 401. It answers no one as a VIP.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VideoApi {
    /** The endpoints that act for a signed-in user, named by the token in their path. */
    private static final List<String> NEEDS_USER = Arrays.asList("vote-proxy", "user-data-report-sync",
            "subscribe-proxy", "vip-info", "user-info", "behavior-info-proxy", "album-play-list-proxy", "comment-add");
    private final StandInServer server;
    /** Favourites and subscriptions: "token aid" (or "token id"). */
    private final Set<String> favourites = new HashSet<String>();
    private final Set<String> subscriptions = new HashSet<String>();
    /** Likes counted by the liked id, votes by "aid star". */
    private final Map<String, Integer> likes = new HashMap<String, Integer>();
    private final Map<String, Integer> votes = new HashMap<String, Integer>();
    /** Plays reported, newest first: token, aid, vid, title, position, duration, time. */
    private final List<JSONObject> history = new ArrayList<JSONObject>();
    private final List<String> kept = new ArrayList<String>();
    private int issued;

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
        String token = args.containsKey("userid") ? args.get("userid") : args.containsKey("userId") ? args.get("userId")
                : parts[0].equals("album-play-list-proxy") ? args.get("arg3") : args.get("arg1");
        if (NEEDS_USER.contains(parts[0]) && server.user(token) == null) {
            StandInServer.sendJson(exchange, new JSONObject().put("code", 401).put("message", "token refused"));
            return;
        }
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
            case "voter-list-proxy":
                value = voterList(args.get("voteId"));
                break;
            case "vote-proxy":
                value = vote(args.get("albumId"), args.get("voteId"), (int) StandInServer.number(args.get("num")));
                break;
            case "get-token":
                value = "token-" + (++issued);
                break;
            case "like-proxy":
                likes.put(args.get("arg4"), count(likes, args.get("arg4")) + 1);
                value = "SUCCESS";
                break;
            case "user-data-report-sync":
                value = report(token, args);
                break;
            case "subscribe-proxy":
                keep(subscriptions, token + " " + args.get("arg2"), args.get("arg4"));
                value = "ok";
                break;
            case "search-report":
            case "comment-add":
            case "tudou-register":
                kept.add(new String(StandInServer.readBody(exchange), "UTF-8"));
                value = String.valueOf(kept.size());
                break;
            case "error-play":
                kept.add(args.get("reqJson"));
                value = String.valueOf(kept.size());
                break;
            case "vip-info":
                value = new JSONObject().put("isVIP", false).put("vidEndTime", 0).put("unfinishedOrder", "");
                break;
            case "user-info":
                value = server.user(token);
                break;
            case "behavior-info-proxy":
                value = behaviour(token, args.get("arg5"));
                break;
            case "album-play-list-proxy":
                value = lastPlay(token, args.get("arg2"));
                break;
            case "proxy-play-history-list-sync":
                value = historyList((int) StandInServer.number(args.get("num")), (int) StandInServer.number(args.get("offset")));
                break;
            case "short-video-guide":
                value = guide();
                break;
            case "config":
                value = server.catalogue.has("config") ? server.catalogue.getJSONObject("config") : new JSONObject();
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
        JSONObject ids = new JSONObject().put("mzAid", Long.parseLong(aid)).put("cpAid", aid);
        // Only an episode asked for is named: with none, the client looks for the user's last one.
        if (StandInServer.episode(program, vid) != null) {
            ids.put("mzVid", Long.parseLong(vid)).put("cpVid", vid);
        }
        return ids;
    }

    private JSONObject albumDetail(String aid, String vid) throws JSONException {
        JSONObject program = server.program(aid);
        if (program == null) {
            return null;
        }
        JSONObject episode = StandInServer.episode(program, vid);
        JSONObject detail = new JSONObject()
                .put("aid", aid)
                .put("cid", program.optInt("cid"))
                .put("title", program.optString("title"))
                .put("subDescription", program.optString("subtitle"))
                .put("vip", program.optBoolean("vip"))
                .put("download", program.optBoolean("download", true))
                .put("pariseCount", count(likes, aid) + likesOfEpisodes(program))
                .put("collected", keptFor(favourites, aid))
                .put("subscribe", keptFor(subscriptions, aid))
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

    private JSONObject voterList(String aid) throws JSONException {
        JSONObject program = server.program(aid);
        JSONObject vote = program == null ? null : program.optJSONObject("vote");
        if (vote == null) {
            return null;
        }
        JSONArray stars = vote.optJSONArray("stars");
        JSONArray shown = new JSONArray();
        int cast = 0;
        for (int i = 0; stars != null && i < stars.length(); i++) {
            JSONObject star = stars.getJSONObject(i);
            int votesCast = count(votes, aid + " " + star.optInt("id"));
            cast += votesCast;
            shown.put(new JSONObject().put("id", star.optInt("id")).put("contentType", star.optInt("contentType"))
                    .put("name", star.optString("name")).put("votenum", star.optInt("votes") + votesCast)
                    .put("color", star.optString("color")).put("images", server.fileUrl(star.optString("image"))));
        }
        return new JSONObject().put("title", vote.optString("title")).put("voteLimitNum", vote.optInt("limit"))
                .put("leaveNum", Math.max(0, vote.optInt("limit") - cast)).put("starCpList", shown);
    }

    /** Counts num votes for the star of the album's vote; answers the star's votes after them. */
    private Object vote(String aid, String starId, int num) throws JSONException {
        JSONObject program = server.program(aid);
        JSONArray stars = program == null || program.optJSONObject("vote") == null ? null
                : program.getJSONObject("vote").optJSONArray("stars");
        for (int i = 0; stars != null && i < stars.length(); i++) {
            if (String.valueOf(stars.getJSONObject(i).optInt("id")).equals(starId)) {
                String key = aid + " " + starId;
                votes.put(key, count(votes, key) + num);
                return (long) stars.getJSONObject(i).optInt("votes") + count(votes, key);
            }
        }
        return null;
    }

    /**
     * A favourite (bhvType 5) or a play (6) of the user, added (opType 1) or taken back (0). The
     * program is named in vid, a play's episode in arg6; favourites taken back are listed in
     * sequence1 as "id:type:cp" entries.
     */
    private Object report(String token, Map<String, String> args) throws JSONException {
        if ("5".equals(args.get("arg8")) && "0".equals(args.get("arg9")) && !args.getOrDefault("sequence1", "").isEmpty()) {
            JSONArray taken = new JSONArray(args.get("sequence1"));
            for (int i = 0; i < taken.length(); i++) {
                favourites.remove(token + " " + taken.getString(i).split(":")[0]);
            }
            return "ok";
        }
        String aid = args.get("vid");
        JSONObject program = server.program(aid);
        if (program == null) {
            return null;
        }
        if ("5".equals(args.get("arg8"))) {
            keep(favourites, token + " " + aid, args.get("arg9"));
        } else if ("6".equals(args.get("arg8"))) {
            JSONObject episode = StandInServer.episode(program, args.get("arg6"));
            if (episode == null) {
                return null;
            }
            // Reports may arrive out of order: the play with the latest lastAccess (sequence5) is kept.
            long lastAccess = StandInServer.number(args.get("sequence5"));
            Iterator<JSONObject> rows = history.iterator();
            while (rows.hasNext()) {
                JSONObject row = rows.next();
                if (row.getString("token").equals(token) && row.getString("aid").equals(aid)) {
                    if (row.getLong("lastAccess") > lastAccess) {
                        return "ok";
                    }
                    rows.remove();
                }
            }
            history.add(0, new JSONObject().put("token", token).put("aid", aid).put("vid", args.get("arg6"))
                    .put("itemVid", args.get("arg6")).put("title", episode.optString("title"))
                    .put("imageUrl", server.fileUrl(episode.optString("image", program.optString("image"))))
                    .put("endPosition", StandInServer.number(args.get("arg17")))
                    .put("duration", episode.optInt("seconds") * 1000L)
                    .put("realPlayTime", StandInServer.number(args.get("arg11")))
                    .put("lastAccess", lastAccess));
        }
        return "ok";
    }

    private JSONObject behaviour(String token, String aid) throws JSONException {
        if (server.program(aid) == null) {
            return null;
        }
        JSONObject behaviour = new JSONObject().put("collected", favourites.contains(token + " " + aid))
                .put("subscribed", subscriptions.contains(token + " " + aid));
        JSONObject last = lastPlay(token, aid);
        if (last != null) {
            behaviour.put("videoPlayList", new JSONObject().put("itemVid", last.getString("itemVid"))
                    .put("itemTitle", last.getString("title")).put("endPosition", last.getLong("endPosition"))
                    .put("duration", last.getLong("duration")).put("lastAccess", last.getLong("lastAccess"))
                    .put("realPlayTime", last.getLong("realPlayTime")));
        }
        return behaviour;
    }

    private JSONObject lastPlay(String token, String aid) throws JSONException {
        for (JSONObject row : history) {
            if (row.getString("token").equals(token) && row.getString("aid").equals(aid)) {
                return row;
            }
        }
        return null;
    }

    private JSONArray historyList(int num, int offset) {
        JSONArray page = new JSONArray();
        for (int i = offset; i < history.size() && (num <= 0 || page.length() < num); i++) {
            page.put(history.get(i));
        }
        return page;
    }

    /** The short-video guide app of the catalogue, its file's size and MD5, signed with its key. */
    private JSONObject guide() throws JSONException, IOException {
        JSONObject guide = server.catalogue.optJSONObject("guide");
        File file = guide == null ? null : server.file(guide.optString("file"));
        if (file == null) {
            return null;
        }
        String url = server.fileUrl(guide.optString("file"));
        String md5 = UpdateServer.md5(Files.readAllBytes(file.toPath()));
        return new JSONObject().put("appName", guide.optString("appName")).put("packageName", guide.optString("packageName"))
                .put("installUrl", url).put("packageMd5", md5).put("appSize", file.length())
                .put("sign", UpdateServer.md5((guide.optString("appKey") + url + "&" + md5 + guide.optString("appSecret"))
                        .getBytes("UTF-8")))
                .put("discovery", new JSONObject().put("interval", guide.optInt("interval")));
    }

    /** Whether some user keeps the aid (the detail request names no user). */
    private static boolean keptFor(Set<String> set, String aid) {
        for (String key : set) {
            if (key.endsWith(" " + aid)) {
                return true;
            }
        }
        return false;
    }

    private static int count(Map<String, Integer> counts, String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    /** Adds the key for opType 1, takes it back for 0. */
    private static void keep(Set<String> set, String key, String opType) {
        if ("0".equals(opType)) {
            set.remove(key);
        } else {
            set.add(key);
        }
    }

    private JSONObject videoList(String aid) throws JSONException {
        JSONObject program = server.program(aid);
        return program == null ? null
                : new JSONObject().put("videoList", videoItems(program)).put("hasNextPage", false);
    }

    private JSONArray videoItems(JSONObject program) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray episodes = StandInServer.list(program, "episodes");
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject episode = episodes.getJSONObject(i);
            // The episode's link (what a share sends): its video file here.
            JSONObject media = episode.optJSONObject("media");
            items.put(new JSONObject()
                    .put("aid", program.optString("aid"))
                    .put("vid", episode.optString("vid"))
                    .put("title", episode.optString("title"))
                    .put("sortStr", String.valueOf(i + 1))
                    .put("duration", episode.optInt("seconds"))
                    .put("imageUrl", server.fileUrl(episode.optString("image", program.optString("image"))))
                    .put("linkUrl", media == null || media.length() == 0 ? "" : server.fileUrl(media.optString(media.keys().next())))
                    .put("vip", episode.optBoolean("vip", program.optBoolean("vip")))
                    .put("download", program.optBoolean("download", true))
                    .put("completed", true));
        }
        return items;
    }

    private int likesOfEpisodes(JSONObject program) throws JSONException {
        int sum = 0;
        JSONArray episodes = StandInServer.list(program, "episodes");
        for (int i = 0; i < episodes.length(); i++) {
            sum += count(likes, episodes.getJSONObject(i).optString("vid"));
        }
        return sum;
    }

    private static String firstVid(JSONObject program) throws JSONException {
        JSONArray episodes = StandInServer.list(program, "episodes");
        return episodes.length() == 0 ? null : episodes.getJSONObject(0).optString("vid");
    }
}
