/*
 * Collects init options through chainable setters, each returning this, and serialises them as one
 * braced key:value string.
 */
package com.meizu.statsapp.v3;

/**
 * Settings of SdkEntry.init. The implementation gets them as the string form of toString().
 */
public class InitConfig {
    /** Initialise on the calling thread instead of the SDK's worker. */
    public boolean mainThreadInit;
    /** Report no "_bootup_" event at init (a library inside another app's process). */
    public boolean noBootUp;
    /** Package of the app whose process this is, when it is not the reporting package. */
    public String mainAppPackageName;

    public InitConfig setNoBootUp(boolean noBootUp) {
        this.noBootUp = noBootUp;
        return this;
    }

    public InitConfig setMainThreadInit(boolean mainThreadInit) {
        this.mainThreadInit = mainThreadInit;
        return this;
    }

    public InitConfig setMainAppPackageName(String mainAppPackageName) {
        this.mainAppPackageName = mainAppPackageName;
        return this;
    }

    @Override
    public String toString() {
        // A null package name is written as empty, so a default config gives
        // {mainThreadInit:false,noBootUp:false,mainAppPackageName:}.
        return "{mainThreadInit:" + mainThreadInit + ",noBootUp:" + noBootUp
                + ",mainAppPackageName:" + (mainAppPackageName == null ? "" : mainAppPackageName) + "}";
    }
}
