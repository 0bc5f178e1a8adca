package com.youku.player.network;

import android.content.Intent;

/**
 * The settings of one player HTTP request, as extras: "uri", "method" (GET or POST),
 * "is_set_cookie", "connect_timeout" and "read_timeout" (milliseconds).
 */
public class PlayerHttpIntent extends Intent {
}
