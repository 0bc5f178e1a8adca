/*
 * Takes the context from Profile at the moment of the call, so Profile's context should already be
 * set when init runs.
 */
package com.youku.service.download.utils;

import com.draralor.utils.Profile;
import com.torrilin.base.Dragonball;

/**
 * Readies what the download engine runs on: its thread groups (Dragonball) on the SDK's context.
 */
public class DownloadInitializer {
    public static void init() {
        Dragonball.init(Profile.getContext());
    }
}
