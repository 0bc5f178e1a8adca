// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: loader.a.a makes loaders;
// b() gives the JSON loader, which takes either an array of items or an object with a "result"
// array.
package master.flame.danmaku.danmaku.loader.a;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {

    public static a_2 b() {
        return new a_2() {
            private JSONObject data;

            @Override
            public void a(String text) throws IllegalDataException {
                try {
                    String t = text.trim();
                    data = t.startsWith("[") ? new JSONObject().put("result", new JSONArray(t)) : new JSONObject(t);
                } catch (JSONException e) {
                    throw new IllegalDataException("not danmaku JSON", e);
                }
            }

            @Override
            public JSONObject a() {
                return data;
            }
        };
    }
}
