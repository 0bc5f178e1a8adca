package com.meizu.media.video.plugin.download;

/**
 * The download engine's task callback under the name the plug-in's task manager uses.
 */
public interface DownloadTaskCallback extends com.meizu.media.video.download.DownloadTaskCallback {
}
