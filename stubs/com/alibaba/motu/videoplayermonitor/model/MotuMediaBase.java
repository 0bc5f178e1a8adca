// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): what every record tells of the media played.
package com.alibaba.motu.videoplayermonitor.model;

public class MotuMediaBase {
    public MotuMediaType mediaType;
    public String videoFormat;
    public String playerCore;
}
