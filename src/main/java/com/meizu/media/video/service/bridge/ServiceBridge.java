package com.meizu.media.video.service.bridge;

import com.meizu.media.video.plugin.download.service.DownloadServiceHost;

/**
 * The download engine's service host, as the plug-in's download manager implements it.
 */
public interface ServiceBridge extends DownloadServiceHost {
}
