/*
 * Keeps player-wide switches for cache, auto-play, test mode and ads in one lazily created
 * instance. Building that instance also sets PlayConfig.playCount to 20, installs a
 * PlayErrorHandler as sourceFactory and clears video play info kept by IrVideoTracker.
 */
package com.youku.player.config;

import com.draralor.utils.Profile;
import com.youku.player.plugin.BasePlayerDelegate;
import com.youku.player.base.PlayErrorHandler;
import com.youku.player.goplay.PlayConfig;
import com.youku.statistics.IrVideoTracker;

public class PlayerConfig {

    private boolean cacheEnabled = true;
    private boolean autoPlayEnabled = true;
    private boolean testMode = false;
    private boolean advEnabled = true;

    public BasePlayerDelegate sourceFactory;

    /**
     * Runs only when the first getInstance call builds the instance, so these static side effects
     * happen once per process.
     */
    private PlayerConfig() {
        PlayConfig.playCount = 20;
        sourceFactory = new PlayErrorHandler();
        IrVideoTracker.clearVideoPlayInfo(Profile.mContext);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public boolean isTestMode(){
        return testMode;
    }

    private static PlayerConfig instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so a
     * setAdvEnabled change is seen by every later caller.
     */
    public static PlayerConfig getInstance() {
        if (instance == null) {
            instance = new PlayerConfig();
        }
        return instance;
    }

    public boolean isAdvEnabled() {
        return advEnabled;
    }

    /**
     * Returns this so that setter calls can be chained.
     */
    public PlayerConfig setAdvEnabled(boolean advEnabled) {
        this.advEnabled = advEnabled;
        return this;
    }
}
