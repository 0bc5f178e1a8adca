/*
 * Single-method callback that receives the paid video's vid and its PayInfo purchase options.
 */
package com.youku.player.plugin;

import com.youku.player.module.PayInfo;

/**
 * Told when a video must be paid for before it plays, with how it can be bought.
 */
public interface PayListener {
    void onPayResult(String vid, PayInfo payInfo);
}
