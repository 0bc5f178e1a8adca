// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: a.a.b is the JSON parser.
// Each item is {"playat": ms, "content": text, "propertis": "{\"pos\":3|4|6, \"size\":0|1|2,
// \"color\":rgb}", "uid": sender}; pos 3 scrolls, 4 stands at the top, 6 at the bottom; size 0, 1,
// 2 is small, middle, large (1, 4/3 and 5/3 of the text size).
package master.flame.danmaku.danmaku.a.a;

import master.flame.danmaku.danmaku.model.android.d;
import master.flame.danmaku.danmaku.model.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b {

    private JSONObject source;
    private int textSize = 18;

    /** Takes the loader's data as its source. */
    public b a(JSONObject source) {
        this.source = source;
        return this;
    }

    /** The text size of a small danmaku. */
    public b a(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** The items of the source given to a(JSONObject), parsed. */
    public d a() {
        return a(source == null ? null : source.optJSONArray("result"));
    }

    /** The items parsed; those that cannot be read are skipped. */
    public d a(JSONArray items) {
        d result = new d();
        if (items == null) {
            return result;
        }
        for (int n = 0; n < items.length(); n++) {
            JSONObject item = items.optJSONObject(n);
            if (item == null || !item.has("playat")) {
                continue;
            }
            JSONObject props = null;
            String p = item.optString("propertis", "");
            if (p.length() > 0) {
                try {
                    props = new JSONObject(p);
                } catch (JSONException e) {
                    props = null;
                }
            }
            int pos = props == null ? 3 : props.optInt("pos", 3);
            c danmaku = new c(pos == 4 ? c.TYPE_TOP : pos == 6 ? c.TYPE_BOTTOM : c.TYPE_SCROLL);
            danmaku.a = item.optLong("playat");
            danmaku.b_3 = item.optString("content", "");
            danmaku.v = item.optString("uid", null);
            int size = props == null ? 0 : props.optInt("size", 0);
            danmaku.j = textSize * (3 + Math.max(0, Math.min(2, size))) / 3f;
            if (props != null && props.has("color")) {
                danmaku.e = 0xFF000000 | (int) props.optLong("color");
            }
            result.a.add(danmaku);
        }
        return result;
    }
}
