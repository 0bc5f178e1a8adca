/*
 * Defines ClickType, the set of player controls a click can come from, such as advertisement
 * buttons, mini and floating window switches, playback tips, navigation and sharing; the enclosing
 * class holds no state and its constructor does nothing.
 */
package com.meizu.media.video.base.player.manager;

public class ControllerManager {

	private static String TAG = ControllerManager.class.getSimpleName();
	
	public ControllerManager(){
		
	}
	
	public enum ClickType{
		/**
		 * 无
		 */
		NONE,
		/**
		 * 广告查看详情
		 */
		ADV_FORDETAILS,
		/**
		 * 广告跳过
		 */
		ADV_SKIP,
		/**
		 * 广告购买vip免广告
		 */
		ADV_VIP_FREE,
		/**
		 * 广告切换到静音和非静音
		 */
		ADV_VALUME,
		/**
		 * 小窗口返回
		 */
		MINI_BACK,
		/**
		 * 小窗口切换按钮
		 */
		MINI_SWITCH_FLOAT,
		MINI_SWITCH_FULL,
		SWITCH_FLOAT,//全屏切换小窗口
		START_PAUSE,//三种状态的开始暂停按钮
		BACK,
		TIPS_NETWORK,
		TIPS_VIP_VIDEOPLAY,
		TIPS_VIDEOPLAY,
		TIPS_REPLAY,
		VR,
		TIPS_JUMPBROWER,
		NEXT,
		PREV,
		SHARE,//点击分享
		CLOSE_WINDOWN,//点击悬浮窗口的关闭按钮
		FLOAT_SWITCH_FULL,//悬浮窗口切换到全屏
	}
	
}
