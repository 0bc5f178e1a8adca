// Stand-in for the outside security guard SDK com.alibaba.wireless.security (not served; a security
// service is not rebuilt): its entry point. Its keys live in the guard's native library, which is
// not here: there is nothing to load, and an encryption gives no result (null).
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityGuardManager {

    /** Loads the guard's native library. */
    public static class Initializer {
        /**
         * This is empty here, so it never loads anything and never throws, while the guard's
         * loader throws SecException when its library cannot be loaded.
         */
        public void loadLibrarySync(Context context, String libPath) throws SecException {
        }
    }

    private static final Initializer INITIALIZER = new Initializer();

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        return new SecurityGuardManager();
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException {
                return null;
            }
        };
    }
}
