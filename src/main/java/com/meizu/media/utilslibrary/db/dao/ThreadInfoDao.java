/*
 * Persistence contract for per-thread download progress, where each record is addressed by its url
 * and thread id.
 */
package com.meizu.media.utilslibrary.db.dao;

import com.meizu.media.utilslibrary.entitis.ThreadInfo;

import java.util.List;

public interface ThreadInfoDao {

    void insert(ThreadInfo mInfo);

    void deleteByUrl(String mUrl);

    void updateProgress(String mUrl, int threadId, int completeSize);

    boolean exists(String mUrl, int threadId);

    List<ThreadInfo> queryByUrl(String mUrl);

}
