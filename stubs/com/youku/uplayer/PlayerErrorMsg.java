// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: the details of a playback error that the engine reports as text of key=value
// pairs.
package com.youku.uplayer;

import java.lang.reflect.Field;

public class PlayerErrorMsg {

    public String isCDN;
    public String URL;
    public String errorid;
    public String IP;
    public String KTime;
    public String lastAction;
    public String via;
    public String CDNTime;
    public String cacheSize;
    public String totalSize;

    /**
     * Reads "key=value" pairs separated by ';', '&', ',' or new lines into the fields of the
     * same name; others are skipped.
     */
    public static PlayerErrorMsg creat(String text) {
        PlayerErrorMsg msg = new PlayerErrorMsg();
        if (text == null) {
            return msg;
        }
        for (String pair : text.split("[;&,\\n]")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                Field f = PlayerErrorMsg.class.getField(pair.substring(0, eq).trim());
                if (f.getType() == String.class) {
                    f.set(msg, pair.substring(eq + 1).trim());
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // not one of the known keys
            }
        }
        return msg;
    }
}
