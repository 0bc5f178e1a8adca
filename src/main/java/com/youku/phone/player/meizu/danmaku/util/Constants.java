/*
 * Holds shared danmaku constants, pairing each local position and text size with the code the
 * server expects. The two sets of values differ, so Utils.getDanmakuPositionInServer and
 * getDanmakuTextSizeInServer translate between them. Any new local value needs a matching server
 * constant and a case in those switches.
 */
package com.youku.phone.player.meizu.danmaku.util;

public class Constants {

    /**
     * Sent as the ctype entry by Utils.getInitParam.
     */
    public static final String CTYPE = "7002";

    /**
     * 弹幕展现的位置
     */
    public static final int POSITION_SCROLL = 1;// 滚动
    public static final int POSITION_TOP = 5;// 顶部
    public static final int POSITION_BOTTOM = 4;// 底部

    /**
     * 弹幕最大数量
     */
    public static final int MAX_COUNT_SCROLL = 80;// 滚动
    public static final int MAX_COUNT_BOTTOM = 40;// 底部
    public static final int MAX_COUNT_TOP = 40;// 顶部

    /**
     * Local positions map to these server codes as scroll 1 to 3, top 5 to 4 and bottom 4 to 6.
     */
    public static final int SERVER_POSITION_SCROLL = 3;// 滚动

    public static final int SERVER_POSITION_TOP = 4;// 顶部

    public static final int SERVER_POSITION_BOTTOM = 6;// 底部

    /**
     * 弹幕展现的三种大小
     */
    public static final int SMALL_SIZE = 18;// 小号字

    /**
     * Text sizes map as 18 to 0, 24 to 1 and 30 to 2.
     */
    public static final int SERVER_SMALL_SIZE = 0;// 小号字

    public static final int MIDDLE_SIZE = 24;// 中等字

    public static final int SERVER_MIDDLE_SIZE = 1;// 中等字

    public static final int LARGE_SIZE = 30;// 大字

    public static final int SERVER_LARGE_SIZE = 2;// 大字

}
