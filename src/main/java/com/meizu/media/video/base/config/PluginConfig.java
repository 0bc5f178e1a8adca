/*
 * Holds mutable public static plugin settings: an enable flag, a display name, and the plugin's
 * and player's package names, all reassignable anywhere.
 */
package com.meizu.media.video.base.config;

public class PluginConfig {
	
    public static boolean enabled = true;

    /**
     * 插件名称
     */
    public static String pluginName = "Youku";

    /**
     * 优酷插件包名
     */
    public static String pluginPackageName = "com.meizu.media.video.plugin.youku";

    /**
     * 优酷播放器包名
     */
    public static String playerPackageName = "com.youku.phone.player.meizu";
}
