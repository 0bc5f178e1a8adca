// Stand-in for the outside mini-app engine com.taobao.weex (not served; the engine is not rebuilt):
// the app the engine runs in.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {

    /** Set when the engine starts; until then the process's application is looked up. */
    public static Application sApplication;

    public static Application getApplication() {
        // Weex's own getApplication returns sApplication as it stands; only this stub falls back
        // to looking up the process's application.
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
        }
        return sApplication;
    }
}
