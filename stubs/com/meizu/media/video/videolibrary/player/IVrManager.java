// Stand-in for the host app's interface (the host app com.meizu.media.video is outside code): the
// VR display controls the host calls. The plug-in's PluginVrManager implements it.
package com.meizu.media.video.videolibrary.player;

public interface IVrManager {

    boolean isBinocular();

    boolean supportVR();

    void setTwoScreen();
}
