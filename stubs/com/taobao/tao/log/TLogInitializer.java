// Stand-in for the outside remote-log SDK com.taobao.tao.log (not served; the service is not
// rebuilt): its set-up. Logs stay on the device; nothing is uploaded.
package com.taobao.tao.log;

import android.content.Context;

public class TLogInitializer {

    /** Hands the SDK the secret its uploads are signed with. */
    public interface ISecurity {
        String getSecret();
    }

    private static final TLogInitializer INSTANCE = new TLogInitializer();
    /** Set by the code through reflection, under this name. */
    private boolean isDebug;
    private Context context;
    private LogLevel level;
    private String namePrefix, processName, appKey, appVersion, utdid;
    private ISecurity security;
    private boolean initialized;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized TLogInitializer builder(Context context, LogLevel level, String namePrefix,
            String processName, String appKey, String appVersion) {
        this.context = context;
        this.level = level;
        this.namePrefix = namePrefix;
        this.processName = processName;
        this.appKey = appKey;
        this.appVersion = appVersion;
        return this;
    }

    public synchronized TLogInitializer setUtdid(String utdid) {
        this.utdid = utdid;
        return this;
    }

    public synchronized TLogInitializer setSecretCallBack(ISecurity security) {
        this.security = security;
        return this;
    }

    public synchronized void init() {
        initialized = context != null;
    }
}
