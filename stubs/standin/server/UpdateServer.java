// Stand-in for the mini-app server (meta-data com.meizu.creator.server) and the plug-in update server
// (meta-data com.meizu.update.server). A mini app is a folder of the catalogue ("apps": pkg and
// folder, holding manifest.js, its pages and icon), packed as the mini-app package (a zip) when
// asked; a plug-in update is a file of the catalogue ("plugins": packageName, versionName,
// versionCode, file), offered when its versionCode is above the one the client has.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class UpdateServer {
    private final StandInServer server;

    UpdateServer(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange, String path) throws IOException, JSONException {
        Map<String, String> q = StandInServer.query(exchange);
        if (path.equals("/app/version")) {
            JSONObject app = StandInServer.find(StandInServer.list(server.catalogue, "apps"), "pkg", q.get("pkg_name"));
            JSONObject answer = new JSONObject().put("pkg_name_apps", new JSONArray());
            if (app != null) {
                answer.getJSONArray("pkg_name_apps").put(app.getString("pkg"));
                answer.put("md5", md5(mpk(app))).put("mpk_url", server.url() + "/app/mpk/" + app.getString("pkg") + ".mpk");
            }
            StandInServer.sendJson(exchange, answer);
        } else if (path.startsWith("/app/mpk/")) {
            JSONObject app = StandInServer.find(StandInServer.list(server.catalogue, "apps"), "pkg", path.substring("/app/mpk/".length()).replace(".mpk", ""));
            if (app == null) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                StandInServer.send(exchange, 200, "application/zip", mpk(app));
            }
        } else if (path.equals("/plugin/check")) {
            Map<String, Integer> asked = new HashMap<String, Integer>();
            for (String plugin : String.valueOf(q.get("plugins")).split(",")) {
                String[] nameAndVersion = plugin.split(":");
                asked.put(nameAndVersion[0], nameAndVersion.length > 1 ? (int) StandInServer.number(nameAndVersion[1]) : 0);
            }
            JSONArray answer = new JSONArray();
            for (String name : asked.keySet()) {
                JSONObject plugin = StandInServer.find(StandInServer.list(server.catalogue, "plugins"), "packageName", name);
                File file = plugin == null ? null : server.file(plugin.optString("file"));
                boolean newer = file != null && plugin.optInt("versionCode") > asked.get(name);
                JSONObject info = new JSONObject().put("packageName", name).put("existsUpdate", newer);
                if (newer) {
                    info.put("versionName", plugin.optString("versionName")).put("versionCode", plugin.optInt("versionCode"))
                            .put("url", server.fileUrl(plugin.optString("file"))).put("digest", md5(Files.readAllBytes(file.toPath())));
                }
                answer.put(info);
            }
            StandInServer.sendJson(exchange, answer);
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The app's folder as a zip, the same bytes each time (entries sorted, no times). */
    private byte[] mpk(JSONObject app) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File folder = new File(server.folder, app.optString("folder"));
        File[] files = folder.listFiles();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    ZipEntry entry = new ZipEntry(file.getName());
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(Files.readAllBytes(file.toPath()));
                }
            }
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
