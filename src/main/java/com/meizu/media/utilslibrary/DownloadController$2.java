package com.meizu.media.utilslibrary;

import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadController$2 implements Runnable {
    final DownloadController this$0;
    final String httpUrl;
    final File finalCacheFile;

    DownloadController$2(DownloadController controller, String httpUrl, File finalCacheFile) {
        this.this$0 = controller;
        this.httpUrl = httpUrl;
        this.finalCacheFile = finalCacheFile;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        FileOutputStream out = null;
        InputStream in = null;

        try {
            URL url = new URL(this.httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            in = connection.getInputStream();
            out = new FileOutputStream(this.finalCacheFile);
            this.this$0.totalSize = connection.getContentLength();
            if (this.this$0.totalSize <= 0) {
                this.this$0.error = new Exception("下载地址异常");
                if (this.this$0.handler != null) {
                    this.this$0.handler.sendEmptyMessage(1);
                }

                return;
            }

            this.this$0.startProgressTimer();
            byte[] buffer = new byte[1024];
            int total = 0;

            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                total += count;
                if (this.this$0.totalSize > 0) {
                    this.this$0.downloadedSize = total;
                }
            }

            this.this$0.finished = true;
            if (this.this$0.handler != null) {
                Message msg = new Message();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("path", this.finalCacheFile.getPath());
                msg.setData(b);
                this.this$0.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.error = e;
            if (this.this$0.handler != null) {
                this.this$0.handler.sendEmptyMessage(1);
            }
        } finally {
            IoUtils.closeQuietly(in, out);
            if (connection != null) {
                connection.disconnect();
            }

            this.this$0.stopProgressTimer();
        }

    }
}
