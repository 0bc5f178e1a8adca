/*
 * Single-method callback that receives the LuckDrawInfo of the won draw.
 */
package com.youku.player.plugin;

import com.youku.player.module.LuckDrawInfo;

/**
 * Told when watching won a lucky draw.
 */
public interface LuckDrawListener {
    void onLuckDraw(LuckDrawInfo info);
}
