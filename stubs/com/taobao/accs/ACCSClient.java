// Stand-in for the outside push-channel SDK com.taobao.accs (not served; the service is not
// rebuilt): the clients by tag. No channel server is reached: a bound app and user are only
// remembered, and no event arrives.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {

    private static final Map<String, ACCSClient> clients = new HashMap<String, ACCSClient>();
    private static int environment;
    private final AccsClientConfig config;
    private String appId;
    private IAppReceiver receiver;
    private String userId;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static synchronized void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) {
        clients.put(config.tag, new ACCSClient(config));
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag);
        }
        return client;
    }

    public synchronized void bindApp(String appId, IAppReceiver receiver) {
        this.appId = appId;
        this.receiver = receiver;
    }

    public synchronized void bindUser(String userId) throws AccsException {
        if (appId == null) {
            throw new AccsException("app not bound");
        }
        this.userId = userId;
    }
}
