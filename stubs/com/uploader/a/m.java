// Stand-in for the outside file-upload SDK com.uploader (not served; the upload service is not
// rebuilt). The code calls it under its short names: m is its entry point. a(Context) starts it,
// a(int, String) sets the app key of an environment, a(int, int, String, String) the key and auth
// code, a(b.a) the environment to use. Nothing is uploaded.
package com.uploader.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class m {

    private static Context context;
    private static final Map<Integer, String> appKeys = new HashMap<Integer, String>();
    private static com.uploader.b.a environment;

    public static synchronized void a(Context ctx) {
        context = ctx;
    }

    public static synchronized void a(int env, String appKey) {
        appKeys.put(env, appKey);
    }

    public static synchronized void a(int env, int keyIndex, String appKey, String authCode) {
        appKeys.put(env, appKey);
    }

    public static synchronized void a(com.uploader.b.a env) {
        environment = env;
    }
}
