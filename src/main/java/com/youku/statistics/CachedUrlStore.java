/*
 * Stores statistics URLs in the app-private file "vv_url", one per line, and hands them back once.
 * saveUrl appends a line each time. loadPendingUrls reads every line and then deletes the file, so
 * each stored URL comes back from only one load.
 */
package com.youku.statistics;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 管理缓存URL的存取类
 * 
 */
public class CachedUrlStore {
    public static boolean saveUrl(String urlStr, Context context) {
        // true only when the write and the close both finish; any exception leaves it false.
        boolean ret = false;
        try {
            FileOutputStream fos = context.openFileOutput("vv_url", Context.MODE_PRIVATE | Context.MODE_APPEND);
            // Uses the platform default charset and a "\r\n" terminator. readLine strips that
            // terminator, so loaded URLs come back without it.
            fos.write(urlStr.getBytes());
            fos.write("\r\n".getBytes());
            fos.close();
            ret = true;
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (Exception e) {

        }

        return ret;
    }

    public static ArrayList<String> loadPendingUrls(Context context) {
        ArrayList<String> urls = new ArrayList<String>();
        try {
            // When no file exists, FileNotFoundException is swallowed, the list stays empty, and
            // the method returns null.
            FileInputStream fis = context.openFileInput("vv_url");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String url = null;
            while ((url = br.readLine()) != null) {
                urls.add(url);
            }
            br.close();
            isr.close();
            fis.close();
            // Deleted only after the whole file is read. If a read fails, the file stays and the
            // next load returns its lines again.
            context.deleteFile("vv_url");
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null instead of an empty list, so callers must check for null.
        return urls.isEmpty() ? null : urls;
    }
}
