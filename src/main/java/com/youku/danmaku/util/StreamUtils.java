/*
 * Two static helpers for network code: readStream turns a byte stream into text, and
 * buildCommonParams builds a key-sorted map of shared request parameters.
 */
package com.youku.danmaku.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

public class StreamUtils {
    private final static String lineSeparator = System.getProperty("line.separator");
    
    /**
     * Appends the platform line separator after every line, including the last, so "a\nb" comes
     * back as "a"+sep+"b"+sep. A read IOException is swallowed and the text read so far is
     * returned, and the stream is closed either way.
     */
    public static String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                stream));

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append(lineSeparator);
            }
        } catch (IOException e) {
        } finally {
            try {
                stream.close();
            } catch (IOException e) {}
        }

        return stringBuilder.toString();
    }
    
    /**
     * TreeMap keeps the keys in sorted order (ctime, ctype, cver, guid, sver). ctime is the
     * current epoch time in milliseconds, so it differs on every call.
     */
    public static TreeMap<String, String> buildCommonParams(
            String appVersion, String guid) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        int clientId = 7002;
        params.put("ctype", String.valueOf(clientId));
        params.put("sver", "3.1.0");
        params.put("cver", appVersion);
        params.put("ctime", String.valueOf(System.currentTimeMillis()));
        params.put("guid", guid);
        return params;
    }

}
