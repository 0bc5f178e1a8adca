/*
 * One callback taking a needStart flag and a list of DownloadInfo objects.
 */
package com.youku.service.download;

import java.util.ArrayList;

public interface OnCreateDownloadListener {
	void onCompleted(boolean needStart, ArrayList<DownloadInfo> infos);
}
