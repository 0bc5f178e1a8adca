/*
 * Global mutable state shared across the player; source defaults to "local".
 */
package com.youku.player.analytics;

public class AppState {
	public static String operator;
	public static String network;
	public static String source ="local";
}
