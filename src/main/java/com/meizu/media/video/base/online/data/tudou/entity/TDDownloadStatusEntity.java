/*
 * Plain data holder for a download-status reply: status and cache strings, an integer expiry, and
 * a result list of TDDownloadEntity items. It has only getters and setters, so result stays null
 * until setResult is called.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

import java.util.List;

public class TDDownloadStatusEntity {
    private String cache;
    private String status;
    private int expired_at;
    private List<TDDownloadEntity> result;
    public void setCache(String cache) {
         this.cache = cache;
     }
     public void setStatus(String status) {
         this.status = status;
     }
     public void setExpired_at(int expired_at) {
         this.expired_at = expired_at;
     }
     public String getCache() {
         return cache;
     }

     public String getStatus() {
         return status;
     }

     public int getExpired_at() {
         return expired_at;
     }

    public List<TDDownloadEntity> getResult() {
        return result;
    }

    public void setResult(List<TDDownloadEntity> result) {
        this.result = result;
    }
}
