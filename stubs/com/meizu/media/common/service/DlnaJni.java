// Stand-in for the native UPnP/DLNA library libdlna_jni (a device stack: server, control point and
// renderers on the network). Plain: its server starts, and its network holds no renderer, so a
// scan finds none and calls on a device fail.
package com.meizu.media.common.service;

import java.util.HashMap;
import java.util.Map;

final class DlnaJni {
    /** UPnP error a call on a device that is not on the network gets. */
    static final int ERROR_NO_DEVICE = -1004;

    private static boolean sStarted;

    private DlnaJni() {
    }

    static synchronized int upnpStartServer(Object dlnaRef, String friendlyName) {
        sStarted = true;
        return 0;
    }

    static synchronized void upnpStopServer() {
        sStarted = false;
    }

    static void upnpScan() {
    }

    static void upnpRemoveDevice(String uuid) {
    }

    static Map upnpListService(String deviceUuid) {
        return new HashMap();
    }

    static Map upnpListDevice(int deviceType) {
        return new HashMap();
    }

    static Map upnpGetFileMeta(String localPath) {
        return new HashMap();
    }

    /** No media server runs, so no local file has a URL. */
    static String upnpPathToURL(String localPath) {
        return null;
    }

    static int upnpCallAction(String deviceUdn, String serviceType, String actionName, String[] inputArgs) {
        return ERROR_NO_DEVICE;
    }

    static void upnpSetRenderer(String uuid) {
    }

    static String upnpSetOnlineMusic(String url, int duration, String name) {
        return null;
    }
}
