/*
 * Holds two nested enums for other player code to switch on. PlayerTipTypeEnum names the kinds of
 * tip the player can show, and PlayCompleteMode names what happens after playback ends. Neither
 * enum has fields or methods.
 */
package com.meizu.media.video.base.player.constant;

public class OnLinePlayerConst {
    /**
     * 播放器提示分类
     */
    public enum PlayerTipTypeEnum {
        /**
         * 移动网络
         */
        MOBILE_NETWORK,
        /**
         * 无网络
         */
        NONE_NETWORK,
        /**
         * VIP
         */
        VIP,
        /**
         * 提示
         */
        TIP,
        /**
         * 重播
         */
        REPLAY,
        /**
         * 网页
         */
        BROWSER,
        /**
         * 无
         */
        NONE;
    }

    /**
     * 播放完成行为
     */
    public enum PlayCompleteMode {
        /**
         * 播放列表轮播
         */
        LISTCYCLE,
        /**
         * 单曲轮播
         */
        SINGLECYCLE;
    }
}
