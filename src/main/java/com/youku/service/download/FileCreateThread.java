/*
 * Builds DownloadInfo records for one or more videos when constructed, then in run() checks free
 * space, skips videos DownloadServiceManager already has, writes an info file for each new one and
 * registers it as downloading. The static tempCreateData map holds the ids of records created but
 * not yet processed, so a second instance built in the meantime does not queue the same video
 * twice. Every path through run() ends in onCompleted(), which releases those ids, broadcasts the
 * processed list and resets the counters, and a short tip tells the user the outcome.
 */
package com.youku.service.download;

import android.content.Intent;

import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.download.other.BaseApplication;
import com.youku.service.download.utils.YoukuUtil;
import com.youku.vo.LanguageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileCreateThread extends Thread {
	private final static String TAG = "Download_CreateRunnable";

	private static final int threadNum = 1;
	
	private int successCount = 0;
	private int failCount = 0;
	
	/**
	 * These defaults are replaced in init() by the manager's current format, language code and SD
	 * card path.
	 */
	private int format = 5;
	private String language = "default";
	private String path = "";
	
	private ArrayList<DownloadInfo> download_temp_infos;
	
	private DownloadServiceManager download;
	
	public FileCreateThread(String videoid,String title) {
		super();
		
		init();
		
		createDownloadInfo(videoid, title);
	}

	/**
	 * Ids and titles are paired by index, so title needs at least as many entries as videoid; an
	 * id repeated in the array is created only once.
	 */
	public FileCreateThread(String[] videoid,String[] title) {
		super();
		
		init();
		
		for(int i=0;i<videoid.length;i++){
			createDownloadInfo(videoid[i], title[i]);
		}
	}
	
	private void init(){
		download = DownloadServiceManager.getInstance();
		
		this.format = download.getDownloadFormat();
		this.language = LanguageBean.ALL_LANGAUGE[download.getDownloadLanguage()].code;
		this.path = download.getCurrentDownloadSDCardPath();
		
		if(download_temp_infos == null)
			download_temp_infos = new ArrayList<DownloadInfo>();

		// Shared by all instances and created by whichever instance runs init() first.
		if(tempCreateData == null)
			tempCreateData = new HashMap<String,String>();
	}
		
	private void createDownloadInfo(String videoid,String title){
		Logger.d(TAG, "Create DownloadInfo: title:" + title + "/vid:" + videoid);
		
		// An id already pending in any instance is skipped, so the list can be shorter than the
		// input.
		if(!tempCreateData.containsKey(videoid)){
			DownloadInfo info = new DownloadInfo();
			info.setState(DownloadInfo.STATE_INIT);
			info.videoid = videoid;
			info.title = title;
			info.format = this.format;
			info.language = this.language;
			// Each video gets its own folder under the current download path, ending with a slash.
			info.savePath = this.path + info.videoid + "/";
			info.isEncryption = true;
			info.versionCode = BaseApplication.versionCode;
			
			download_temp_infos.add(info);
			
			tempCreateData.put(info.videoid , "");
		}
	}
	
	@Override
	public void run(){
		boolean enough = DownloadUtils.hasEnoughSpace(0L);
		
		if (enough) {
			int count = download_temp_infos.size();

			// With a single video, a duplicate ends run() early with its own message, and the
			// new-task service is not started.
			boolean onlyme = (count == 1);
			for (DownloadInfo info : download_temp_infos) {
				if (download.existsDownloadInfo(info.videoid)) { // 已存在列表中
					failCount++;

					if (onlyme) {
						boolean finished = download
								.isDownloadFinished(info.videoid);
						String text = "";
						if (finished)
							text = "该视频已下载完成";
						else
							text = "该视频已在您的下载列表中";

						YoukuUtil.showTips(text);
						onCompleted();
						return;
					}
				} else {
					long currentTime = System.currentTimeMillis();
					info.createTime = currentTime;
					// The id is suffixed with the clock value minus its first five digits, e.g.
					// 1234567890123 gives the suffix 67890123.
					info.taskId = info.videoid
							+ String.valueOf(currentTime).substring(5);
					Logger.d(TAG, "info.videoId:" + info.videoid
							+ " / info.taskId:" + info.taskId);
					boolean result = DownloadUtils.makeDownloadInfoFile(info,
							true);

					if (result) {
						download.addDownloadingInfo(info);

						successCount++;
					} else {
						failCount++;
					}
				}
			}

			// With an empty list both counts are 0, so no tip is shown.
			if (count == successCount) { // 全部添加成功
				if(successCount > 0)
					YoukuUtil.showTips(String.format("%d个视频已添加下载", successCount));
			} else {
				// Reaching here with one video means its info file could not be written; its
				// exception text is shown only if non-empty.
				if (onlyme) {
					String error = download_temp_infos.get(0).getExceptionInfo();
					if (error.length() != 0) {
						YoukuUtil.showTips(error);
					}
				} else {
					String text = "S个正下载，F个不明原因失败";
					text = text.replace("S", String.valueOf(successCount));
					text = text.replace("F", String.valueOf(failCount));
					YoukuUtil.showTips(text);
				}
			}
			onCompleted();

			download.startNewTaskService();
			
			super.run();
		} else {
			YoukuUtil.showTips("空间不足，请删除些内容再下载");
			onCompleted();
		}
	}
	
	public static Map<String,String> tempCreateData; //保存临时创建下载信息,用完即清空
	/**
	 * The list is cleared only after the broadcast is sent, so receivers get the processed infos.
	 */
	private void onCompleted(){
		for(DownloadInfo info : download_temp_infos){
			tempCreateData.remove(info.videoid);
		}
		
		Intent intent = new Intent("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
		
		intent.putParcelableArrayListExtra("infos", download_temp_infos);
		
		Profile.getContext().sendBroadcast(intent);

		download_temp_infos.clear();

		successCount = 0;
		
		failCount = 0;
	}
}
