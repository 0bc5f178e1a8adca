/*
 * Downloads a URL with a plain GET over HttpURLConnection, either into a caller's OutputStream or
 * into a byte array. downloadTo opens and configures the connection and adds any headers. Only on
 * a 200 response does it hand the connection to writeResponse, which copies the body through
 * copyStream in fixed-size chunks. Failures are logged and turned into a false or null result
 * instead of being thrown.
 */
package com.meizu.media.comment.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public final class HttpDownloader {
    /**
     * Timeouts are in milliseconds: 5 s per read and 10 s to connect.
     */
    private static final int READ_TIMEOUT = 5000;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int DEFAULT_BUFFER_SIZE = 4092;

    @Nullable
    public static byte[] fetchBytes(@NonNull String url, @Nullable Map<String, String> headers) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Returns null on any failure, so a partly written body is never returned.
        return downloadTo(url, headers, outputStream) ? outputStream.toByteArray() : null;
    }

    /**
     * The caller keeps ownership of outputStream: it is flushed after a full copy but never closed
     * here, and on failure it may already hold part of the body.
     */
    public static boolean downloadTo(@NonNull String url, @Nullable Map<String, String> headers, @NonNull OutputStream outputStream) {
        boolean isSucceed = false;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (headers != null && !headers.isEmpty()) {
                Iterator iterator = headers.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                }
            }

            connection.connect();
            // Any other status, such as 304 or 404, returns false without reading the body.
            if (connection.getResponseCode() == 200) {
                isSucceed = writeResponse(connection, outputStream);
            }
        } catch (Exception e) {
            Logger2.error("HttpRequestUtils", "httpGet " + e);
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection whether the request succeeded,
                // failed or threw.
                connection.disconnect();
            }

        }

        return isSucceed;
    }

    private static boolean writeResponse(HttpURLConnection connection, OutputStream output) {
        InputStream inputStream = null;
        boolean isSucceed = false;
        try {
            inputStream = connection.getInputStream();
            copyStream(inputStream, output);
            isSucceed = true;
        } catch (Exception e) {
            Logger2.error("HttpRequestUtils", "writeConnection: " + e);
            isSucceed = false;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger2.error("HttpRequestUtils", "writeConnection: " + e);

            }
        }

        return isSucceed;
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        int len;
        // read returns -1 at end of stream, and each pass writes only the len bytes actually read,
        // which may be fewer than the buffer size.
        while((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }

        outputStream.flush();
    }
}
