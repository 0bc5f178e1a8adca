/*
 * Provides static helpers that read a stream into a String, translate local danmaku positions and
 * text sizes into server codes, and build the base request parameters. The older read path runs
 * convertStreamToString_old, then inputStream2Bytes, then input2OutputStream, then closeIO. It
 * reads everything, closes the input, and turns a failure at any step into null.
 * convertStreamToString hands the stream to c.a instead.
 */
package com.youku.phone.player.meizu.danmaku.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.c.c;

public class Utils {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Returns null when the stream is null or when c.a throws; the exception is printed and not
     * rethrown.
     */
    public static String convertStreamToString(InputStream is) {
        String string = null;
        if (is != null) {
            try {
                string = c.a(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    // 读取全部字节后按 UTF-8 解码
    public static String convertStreamToString_old(InputStream is) {
        // Returns null when the stream is null or when reading fails.
        String string = null;
        if (is != null) {
            try {
                byte[] bytes = inputStream2Bytes(is);
                if (bytes != null) {
                    string = new String(bytes, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    private static byte[] inputStream2Bytes(InputStream in) {
        ByteArrayOutputStream bos = in == null ? null : input2OutputStream(in);
        return bos == null ? null : bos.toByteArray();
    }

    // 读取失败时返回 null
    private static ByteArrayOutputStream input2OutputStream(InputStream in) {
        // Reads in 1024-byte chunks until read returns -1. The finally block closes the input even
        // when the catch returns null.
        ByteArrayOutputStream bos = null;
        if (in != null) {
            bos = new ByteArrayOutputStream();
            try {
                byte[] b = new byte[1024];
                int len;
                while ((len = in.read(b, 0, b.length)) != -1) {
                    bos.write(b, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                closeIO(bos, in);
            }
        }
        return bos;
    }

    /**
     * Closes each non-null argument separately, so an IOException on one is printed and does not
     * stop the others from closing.
     */
    private static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将本地弹幕位置转换为服务器端位置
     */
    public static int getDanmakuPositionInServer(int position) {

        // Unknown positions fall through to the scroll code. For example, 5 (top) returns 4, and
        // 99 returns 3.
        switch (position) {

        case Constants.POSITION_BOTTOM: {
            return Constants.SERVER_POSITION_BOTTOM;

        }

        case Constants.POSITION_TOP: {

            return Constants.SERVER_POSITION_TOP;

        }

        case Constants.POSITION_SCROLL:
        default: {

            return Constants.SERVER_POSITION_SCROLL;

        }

        }
    }

    public static int getDanmakuTextSizeInServer(int text_size) {

        // Any size other than 30 or 24 counts as small. For example, 20 returns 0.
        switch (text_size) {
        case Constants.LARGE_SIZE: {
            return Constants.SERVER_LARGE_SIZE;
        }
        case Constants.MIDDLE_SIZE: {
            return Constants.SERVER_MIDDLE_SIZE;
        }
        case Constants.SMALL_SIZE:
        default: {
            return Constants.SERVER_SMALL_SIZE;
        }

        }
    }

    public static long getUnsignedInt(int x) {
        // Widens the int and keeps only its low 32 bits. For example, -1 becomes 4294967295.
        return x & 0xffffffffL;
    }

    // 处理空格
    public static String replaceSpaceWithPlus(String str) {
        // The character class matches both spaces and apostrophes, so "a  b" becomes "a+b". trim
        // then removes only leading or trailing whitespace that was not replaced.
        Pattern p = Pattern.compile("[' ']+");
        Matcher m = p.matcher(str);
        String dest = m.replaceAll("+");
        return dest.trim();
    }

    public static TreeMap<String, String> getInitParam(String appVersion, String guid) {
        // A TreeMap keeps the keys in alphabetical order: ctime, ctype, cver, guid, sver.
        TreeMap<String, String> initParam = new TreeMap<String, String>();
        initParam.put("ctype", Constants.CTYPE);
        initParam.put("sver", "3.1.0");
        initParam.put("cver", appVersion);
        // Uses the current epoch time in milliseconds, so every call gives a new value.
        initParam.put("ctime", String.valueOf(System.currentTimeMillis()));
        initParam.put("guid", guid);
        return initParam;
    }

}
