/*
 * Holds one public mutable static string shared across the process.
 */
package com.youku.player;

public class PlayerConstants {
    public static String placeholder = "";
}
