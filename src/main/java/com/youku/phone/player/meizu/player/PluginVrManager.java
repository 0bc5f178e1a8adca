/*
 * Answers VR-support and binocular-mode queries and switches to two-screen view by forwarding each
 * call to the YoukuVideoPlayer singleton, holding no state.
 */
package com.youku.phone.player.meizu.player;

import com.meizu.media.video.videolibrary.player.IVrManager;

public class PluginVrManager implements IVrManager {
    private YoukuVideoPlayer getInstance(){
        return YoukuVideoPlayer.getInstance();
    }

    @Override
    public boolean isBinocular() {
        return getInstance().isBinocular();
    }

    @Override
    public boolean supportVR() {
        return getInstance().supportVR();
    }

    @Override
    public void setTwoScreen() {
        getInstance().setTwoScreen();
    }
}
