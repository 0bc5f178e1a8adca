/*
 * Orders DownloadSelection items for the local download list. Two items that are both taskType 0
 * and share an aid are ordered by their numeric sort field first. Otherwise they are ordered by a
 * title key compared with a primary-strength collator. When exactly one item is taskType 1, that
 * item sorts first. A single shared instance is created lazily through getInstance.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.local.DownloadSelection;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class LocalItemComparator implements Comparator {
    private static LocalItemComparator instance = null;
    /**
     * PRIMARY strength, set in the constructor, ignores case and accent differences, so "abc" and
     * "ABC" compare equal.
     */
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

    /**
     * Lazily creates the single instance on first call and returns that same object afterwards.
     */
    public static LocalItemComparator getInstance() {
        if (instance == null) {
            instance = new LocalItemComparator();
        }
        return instance;
    }

    /**
     * Picks the title used for ordering. Type 0 uses downloadItem.title and type 1 uses
     * taskInfo.mTitle. Type 3 uses the first non-empty title in downloadItems: titles [null, "",
     * "A"] give "A". If every title is empty, type 3 keeps the last one seen. Any other type, or a
     * missing object, gives null.
     */
    private String getSortKey(DownloadSelection item) {
        String keyToken = null;
        switch (item.taskType) {
            case 0:
                if (item.downloadItem != null) {
                    keyToken = item.downloadItem.title;
                }
                break;
            case 1:
                if (item.taskInfo != null) {
                    keyToken = item.taskInfo.mTitle;
                }
                break;
            case 3:
                if (item.downloadItems != null) {
                    int count = item.downloadItems.size();
                    for (int i = 0; i < count; i++) {
                        keyToken = item.downloadItems.get(i).title;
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
        int result = -1;

        // True when neither item is type 1, or when both have the same type. It is false only when
        // exactly one item is type 1.
        if (item1.taskType != 1 && item2.taskType != 1 || item1.taskType == item2.taskType) {
            //如果是网剧，按照剧集顺序来
            if (item1.taskType == 0 && item2.taskType == item1.taskType
                    && null != item1.downloadItem && null != item2.downloadItem
                    && (StringUtils2.contentEquals(item1.downloadItem.aid, item2.downloadItem.aid))
                    && null != item1.downloadItem.sort && null != item2.downloadItem.sort) {
                // sort (the episode number) must hold an integer string, or parseInt throws out of the sort.
                int t1 = Integer.parseInt(item1.downloadItem.sort);
                // Sort values 3 and 7 return -4, so the lower episode number comes first.
                int t2 = Integer.parseInt(item2.downloadItem.sort);
                if (t1 > 0 && t2 > 0 && t1 != t2) {
                    return t1 - t2;
                }
                // When only one sort value is positive, that item comes first. When both are ≤0 or
                // equal, the code falls through to the title comparison.
                if (t1 > 0 && t2 <= 0 || t1 <= 0 && t2 > 0) {
                    return t1 > 0 ? result : 1;
                }
            }

            String s1 = getSortKey(item1);
            String s2 = getSortKey(item2);

            if (null != s1 && null != s2) {
                result = collator.compare(s1, s2);
            } else {
                // null is very small
                if (s1 == null && s2 == null) {
                    result = 0;
                } else if (s1 != null) {
                    // When only s2 is null the result is 1. When only s1 is null the result stays
                    // -1, so items with no key sort ahead of titled ones.
                    result = 1;
                }
            }
        } else if (item1.taskType != 1) {
            // 只有一方是专辑时，专辑排在前面
            result = 1;
        }
        // When exactly one item is type 1: item1 non-type-1 gives 1 (item1 after), and item1
        // type-1 keeps -1 (item1 first).
        return result;
    }
}
