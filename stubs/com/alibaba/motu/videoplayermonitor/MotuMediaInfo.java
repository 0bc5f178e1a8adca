// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): the media of a playback.
package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

public class MotuMediaInfo extends MotuMediaBase {
}
