package com.youku.phone.player.meizu;

/** 自动产生的类 */
public final class R {
	/** attr相关资源 */
	public static final class attr {

	}

	/** color相关资源 */
	public static final class color {
		public static final int video_color = 0x7f050000;
		public static final int video_color_light = 0x7f050001;
	}

	/** dimen相关资源 */
	public static final class dimen {
		public static final int danmaku_text_size = 0x7f060000;
	}

	/** drawable相关资源 */
	public static final class drawable {
		public static final int video_launcher = 0x7f020000;
	}

	/** id相关资源 */
	public static final class id {
		public static final int RelativeLayout01 = 0x7f080006;
		public static final int fragment_container = 0x7f080000;
		public static final int noitfy_icon = 0x7f080003;
		public static final int notify_linearLayout1 = 0x7f080001;
		public static final int notify_linearLayout2 = 0x7f080002;
		public static final int notify_linearLayout3 = 0x7f080004;
		public static final int notify_processbar = 0x7f080009;
		public static final int notify_speed = 0x7f080008;
		public static final int notify_state = 0x7f080007;
		public static final int notify_text = 0x7f080005;
	}

	/** layout相关资源 */
	public static final class layout {
		public static final int activity_video_main = 0x7f030000;
		public static final int notify = 0x7f030001;
	}

	/** string相关资源 */
	public static final class string {
		public static final int app_name = 0x7f040000;
	}

	/** style相关资源 */
	public static final class style {
		public static final int NotificationText = 0x7f070000;
		public static final int NotificationTitle = 0x7f070001;
	}

}
