/*
 * Compares share targets by display label and moves recognized packages to the front of a list.
 * compareWithName loads and trims both labels, falling back to the activity class name. In a
 * Chinese locale it first ranks ASCII before non-ASCII at the first differing character. It then
 * walks both strings, comparing digit runs by numeric value and handing other differences to a
 * primary-strength Collator. resortResolveInfos does not use the comparison: it moves each
 * recognized entry to index 0 in a fixed sequence, so the last one moved ends up first.
 */
package com.meizu.share.utils;

import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ShareDisplayNameComparator implements Comparator<ResolveInfo> {
    private PackageManager mPM;
    /**
     * PRIMARY strength ignores case and accent differences whenever the Collator decides.
     */
    private final Collator mCollator;
    private boolean mIsChineseLang;

    public ShareDisplayNameComparator(PackageManager pm) {
        this.mPM = pm;
        Locale locale = Locale.getDefault();
        // Read once from the default locale at construction. A later locale change does not affect
        // an existing instance.
        this.mIsChineseLang = "zh".equals(locale.getLanguage());
        this.mCollator = Collator.getInstance();
        this.mCollator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        return this.compareWithName(a, b);
    }

    public final int compareWithName(ResolveInfo a, ResolveInfo b) {
        CharSequence sa = a.loadLabel(this.mPM);
        if (sa == null) {
            sa = a.activityInfo.name;
        }

        CharSequence sb = b.loadLabel(this.mPM);
        if (sb == null) {
            sb = b.activityInfo.name;
        }

        String sa_str = sa.toString().trim();
        String sb_str = sb.toString().trim();
        int sa_str_len = sa_str.length();
        int sb_str_len = sb_str.length();

        // Only the first differing character matters here. "A书" against "书A" returns -1 because
        // 'A' is below 128 and '书' is not. If both characters sit on the same side of 128, the
        // loop breaks to the general comparison. If the loop runs off the end of b, as with "ab"
        // against "a", it returns 1.
        if (mIsChineseLang && sa_str_len > 0 && sb_str_len > 0) {
            for (int len = 0; len < sa_str_len; ++len) {
                if (len >= sb_str_len) {
                    return 1;
                }

                char chineseCharA = sa_str.charAt(len);
                char chineseCharB = sb_str.charAt(len);
                if (chineseCharA != chineseCharB) {
                    if (chineseCharA >= 128 && chineseCharB < 128 || chineseCharB >= 128 &&
                            chineseCharA < 128) {

                        return chineseCharA < 128 ? -1 : 1;
                    }
                    break;
                }
            }
        }

        int indexA = 0;
        int indexB = 0;

        while (indexA < sa_str_len && indexB < sb_str_len) {
            // 找出两边当前位置开始的数字段
            int digitEndA = indexA;
            while (digitEndA < sa_str_len) {
                char digitA = sa_str.charAt(digitEndA);
                if (digitA < '0' || digitA > '9') {
                    break;
                }
                digitEndA++;
            }

            int digitEndB = indexB;
            while (digitEndB < sb_str_len) {
                char digitB = sb_str.charAt(digitEndB);
                if (digitB < '0' || digitB > '9') {
                    break;
                }
                digitEndB++;
            }

            int digitLenA = digitEndA - indexA;
            int digitLenB = digitEndB - indexB;
            // Runs of different length, with both non-empty, are compared by value. For "App10"
            // against "App9", runs "10" and "9" differ in length and have no leading zeros, so 2 -
            // 1 = 1 puts "App10" after "App9".
            if (digitLenA != digitLenB) {
                if (digitLenA > 0 && digitLenB > 0) {
                    // 去掉前导0后按数值比较
                    while (indexA < digitEndA && sa_str.charAt(indexA) == '0') {
                        ++indexA;
                    }

                    while (indexB < digitEndB && sb_str.charAt(indexB) == '0') {
                        ++indexB;
                    }

                    // After leading zeros are stripped, the run with more significant digits is
                    // larger.
                    if (digitEndA - indexA != digitEndB - indexB) {
                        return digitEndA - indexA - (digitEndB - indexB);
                    }

                    while (indexA < digitEndA && indexB < digitEndB) {
                        char charA = sa_str.charAt(indexA);
                        char charB = sb_str.charAt(indexB);
                        if (charA != charB) {
                            return charA - charB;
                        }

                        ++indexA;
                        ++indexB;
                    }

                    // Equal values are decided by the zero count. "a007" against "a7" returns 1 -
                    // 3 = -2, so the form with more leading zeros sorts first.
                    return digitLenB - digitLenA;
                }

                // Only one side has digits here, so the Collator compares everything from the
                // current positions onward.
                return this.mCollator.compare(sa_str.substring(indexA), sb_str.substring
                        (indexB));
            }

            // Runs of the same length are compared digit by digit, so "v12" sorts before "v19" on
            // the second digit. The two cursors are equal at this point, because every earlier
            // step moves them together.
            if (digitLenA > 0) {
                while (indexA < digitEndA) {
                    char charA = sa_str.charAt(indexA);
                    char charB = sb_str.charAt(indexA);
                    if (charA != charB) {
                        return charA - charB;
                    }

                    ++indexA;
                }
            }

            // After the digit runs, one character from each side is compared. Equal characters
            // move both cursors past it, and the loop goes on.
            if (digitEndA < sa_str_len && digitEndB < sb_str_len) {
                char charA = sa_str.charAt(digitEndA);
                char charB = sb_str.charAt(digitEndB);
                if (charA <= 'a' && charA >= 'z') {
                    if (charB <= 'A' && charB >= 'Z') {
                        charB += 32;
                    }
                    if (charA != charB) {
                        return charA - charB;
                    }
                } else if (charA <= 'A' && charA >= 'Z') {
                    if (charB <= 'a' && charB >= 'z') {
                        charB -= 32;
                    }
                    if (charA != charB) {
                        return charA - charB;
                    }
                } else if (charA != charB) {
                    // This returns the Collator result for the remaining suffixes, even 0. At
                    // primary strength, "Mail" against "mail" returns 0 here.
                    return this.mCollator.compare(sa_str.substring(digitEndA), sb_str
                            .substring(digitEndB));
                }

                indexA = digitEndA + 1;
                indexB = digitEndB + 1;
            } else {
                // One string ends at or within its digit run, so the shorter string sorts first.
                return sa_str_len - sb_str_len;
            }
        }

        // All compared characters matched, so length decides: "Note" against "Notes" gives 4 - 5 =
        // -1.
        return sa_str_len - sb_str_len;
    }

    /**
     * 排序分享列表
     */
    public List<ResolveInfo> resortResolveInfos(List<ResolveInfo> list) {
        // A null list comes back as null. Otherwise the list is reordered in place, must allow
        // remove and add, and the same list is returned.
        if (list == null) {
            return null;
        }
        ResolveInfo emailResolveInfo = null;
        ResolveInfo mmsResolveInfo = null;
        ResolveInfo shareBluetoothResolveInfo = null;
        ResolveInfo bluetoothResolveInfo = null;
        ResolveInfo notepaperResolveInfo = null;
        ResolveInfo gallery3dResolveInfo = null;
        ResolveInfo musicResolveInfo = null;
        ResolveInfo videoResolveInfo = null;
        ResolveInfo browserResolveInfo = null;
        ResolveInfo weiboResolveInfo = null;
        ResolveInfo wechatTimelineResolveInfo = null;
        ResolveInfo wechatImageResolveInfo = null;
        // For each recognized package or component, only the last matching entry in the list is
        // remembered and moved. Earlier duplicates stay where they were.
        for (ResolveInfo info : list) {
            ComponentInfo component = null;
            if (info.activityInfo != null) {
                component = info.activityInfo;
            } else if (info.serviceInfo != null) {
                component = info.serviceInfo;
            }
            final String packageName = component.packageName;
            if ("com.android.email".equals(packageName)) {
                emailResolveInfo = info;
            } else if ("com.android.mms".equals(packageName) &&
                    component.name.equals("com.android.mms.ui.ComposeMessageActivity")) {
                mmsResolveInfo = info;
            } else if ("com.android.bluetooth".equals(packageName) &&
                    component.name.equals("com.android.bluetooth.opp.BluetoothOppLauncherActivity")) {
                bluetoothResolveInfo = info;
            } else if ("com.meizu.share".equals(packageName) &&
                    component.name.equals("com.meizu.share.BluetoothOppLauncherActivity")) {
                shareBluetoothResolveInfo = info;
            } else if ("com.meizu.notepaper".equals(packageName)) {
                notepaperResolveInfo = info;
            } else if ("com.meizu.media.gallery".equals(packageName)) {
                gallery3dResolveInfo = info;
            } else if ("com.meizu.media.music".equals(packageName)) {
                musicResolveInfo = info;
            } else if ("com.meizu.media.video".equals(packageName)) {
                videoResolveInfo = info;
            } else if ("com.android.browser".equals(packageName)) {
                browserResolveInfo = info;
            } else if ("com.tencent.mm".equals(packageName) &&
                    component.name.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                wechatTimelineResolveInfo = info;
            }  else if ("com.tencent.mm".equals(packageName) &&
                    component.name.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
                wechatImageResolveInfo = info;
            } else if ("com.sina.weibo".equals(packageName)) {
                weiboResolveInfo = info;
            }
        }
        // Each block removes one entry and reinserts it at index 0, so the final front order
        // reverses these blocks. That order is wechatImage, wechatTimeline, weibo, email,
        // shareBluetooth, bluetooth, notepaper, mms, browser, gallery3d, video, music, followed by
        // the remaining entries in their original order.
        if (musicResolveInfo != null) {
            list.remove(musicResolveInfo);
            list.add(0, musicResolveInfo);
        }
        if (videoResolveInfo != null) {
            list.remove(videoResolveInfo);
            list.add(0, videoResolveInfo);
        }
        if (gallery3dResolveInfo != null) {
            list.remove(gallery3dResolveInfo);
            list.add(0, gallery3dResolveInfo);
        }
        if (browserResolveInfo != null) {
            list.remove(browserResolveInfo);
            list.add(0, browserResolveInfo);
        }
        if (mmsResolveInfo != null) {
            list.remove(mmsResolveInfo);
            list.add(0, mmsResolveInfo);
        }
        if (notepaperResolveInfo != null) {
            list.remove(notepaperResolveInfo);
            list.add(0, notepaperResolveInfo);
        }
        if (bluetoothResolveInfo != null) {
            list.remove(bluetoothResolveInfo);
            list.add(0, bluetoothResolveInfo);
        }
        if (shareBluetoothResolveInfo != null) {
            list.remove(shareBluetoothResolveInfo);
            list.add(0, shareBluetoothResolveInfo);
        }
        if (emailResolveInfo != null) {
            list.remove(emailResolveInfo);
            list.add(0, emailResolveInfo);
        }
        if (weiboResolveInfo != null) {
            list.remove(weiboResolveInfo);
            list.add(0, weiboResolveInfo);
        }
        if (wechatTimelineResolveInfo != null) {
            list.remove(wechatTimelineResolveInfo);
            list.add(0, wechatTimelineResolveInfo);
        }
        // Moved last, so this entry always ends up at the very front when present.
        if (wechatImageResolveInfo != null) {
            list.remove(wechatImageResolveInfo);
            list.add(0, wechatImageResolveInfo);
        }
        return list;
    }
}
