/*
 * Represents one pending report in the report_cache table, with a type, a sort category, a retry
 * count and its content text. Records order by id within a type and by sort across types, and
 * equal type plus content marks a duplicate.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

import com.meizu.media.common.utils.Entry;

/**
 * 上报缓存记录
 */
@Entry.Table(name = "report_cache")
public class ReportCacheEntity implements Comparable<ReportCacheEntity> {
    private static final String TAG = "ReportCacheEntity";

    public static final int REPORT_CACHE_SORT_REGISTER = 0;//注册
    public static final int REPORT_CACHE_SORT_PLAY = 1;//播放历史
    public static final int REPORT_CACHE_SORT_LOGIN = 2;//登陆
    public static final int REPORT_CACHE_LIMIT = 10;

    public int id = 0;

    public int type;

    public int retry = 0;

    public int sort;

    public String content;

    public ReportCacheEntity(int id, int type, int retry, int sort, String content) {
        this.id = id;
        this.type = type;
        this.retry = retry;
        this.sort = sort;
        this.content = content;
    }

    /**
     * Leaves id and retry at 0.
     */
    public ReportCacheEntity(int type, int sort, String content) {
        this.type = type;
        this.sort = sort;
        this.content = content;
    }

    @Override
    public int compareTo(ReportCacheEntity another) {
        if (another == null) {
            return 0;
        }
        // A non-null argument never gives 0. Same types order by id, and ties, self included, give
        // -1. Different types order by sort, so login (2) follows play (1).
        if (type == another.type) {
            return id > another.id ? 1 : -1;
        } else {
            return sort > another.sort ? 1 : -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o != null && o instanceof ReportCacheEntity) {
                ReportCacheEntity target = (ReportCacheEntity)o;
                if (type == target.type && content.equals(target.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals, since equal records share content.
        return content.hashCode();
    }

}
