package com.meizu.media.video.base.util;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.local.DownloadSelection;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders DownloadSelection items: albums (type 1) before everything else, episodes of one series
 * by episode number, the rest by title. compare casts both arguments, so only DownloadSelection
 * items may be sorted with it.
 */
public class LocalItemComparator implements Comparator {
    private static LocalItemComparator instance = null;
    private Collator collator = Collator.getInstance();
    boolean isChinese;//系统中文语言

    @Override
    public int compare(Object object1, Object object2) {
        return compareItems((DownloadSelection) object1, (DownloadSelection) object2);
    }

    private LocalItemComparator() {
        if (collator != null) {
            collator.setStrength(Collator.PRIMARY);
        }

        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            isChinese = true;
        } else {
            isChinese = false;
        }
    }

    public static LocalItemComparator getInstance() {
        if (instance == null) {
            instance = new LocalItemComparator();
        }
        return instance;
    }

    /**
     * Sort title: video title for type 0, album title for type 1, the first non-empty media name
     * for type 3 (the last name if none is non-empty), null for other types.
     */
    private String getSortKey(DownloadSelection item) {
        String keyToken = null;
        switch (item.type) {
            case 0:
                if (item.video != null) {
                    keyToken = item.video.title;
                }
                break;
            case 1:
                if (item.album != null) {
                    keyToken = item.album.mTitle;
                }
                break;
            case 3:
                if (item.mediaList != null) {
                    int count = item.mediaList.size();
                    for (int i = 0; i < count; i++) {
                        keyToken = item.mediaList.get(i).name;
                        if (!StringUtils2.isEmpty(keyToken)) {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

        return keyToken;
    }

    public int compareItems(DownloadSelection item1, DownloadSelection item2) {
        // -1 puts item1 first and stays the result wherever no branch changes it.
        int result = -1;

        // Titles are compared when neither item is an album or both share a type; otherwise the
        // album goes first.
        if (item1.type != 1 && item2.type != 1 || item1.type == item2.type) {
            //如果是网剧，按照剧集顺序来
            if (item1.type == 0 && item2.type == item1.type
                    && null != item1.video && null != item2.video
                    && (StringUtils2.contentEquals(item1.video.seriesId, item2.video.seriesId))
                    && null != item1.video.episode && null != item2.video.episode) {
                // episode must hold an integer string, or parseInt throws out of the sort.
                int t1 = Integer.parseInt(item1.video.episode);
                int t2 = Integer.parseInt(item2.video.episode);
                // Distinct positive episodes sort ascending: episode 3 against 5 gives -2.
                if (t1 > 0 && t2 > 0 && t1 != t2) {
                    return t1 - t2;
                }
                // When only one episode is positive it goes first; equal or non-positive numbers
                // fall through to the title comparison.
                if (t1 > 0 && t2 <= 0 || t1 <= 0 && t2 > 0) {
                    return t1 > 0 ? result : 1;
                }
            }

            String s1 = getSortKey(item1);
            String s2 = getSortKey(item2);

            if (null != s1 && null != s2) {
                result = StringCompareUtils.compare(true, s1, s2);
            } else {
                // null is very small
                if (s1 == null && s2 == null) {
                    result = 0;
                } else if (s1 != null) {
                    result = 1;
                }
            }
        } else if (item1.type != 1) {
            // 只有一方是专辑时，专辑排在前面
            result = 1;
        }
        return result;
    }
}
