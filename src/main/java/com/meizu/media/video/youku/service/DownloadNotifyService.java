/*
 * Turns download-progress counts sent in start intents into a single status notification with id
 * 100, and moves the service into and out of the foreground as downloads begin and end. Each start
 * intent goes through handleIntent, which stores the succeeded count and last file name in fields
 * and calls NotificationUpdater.updateNotification. That method reads the live task list from
 * Download, picks a title and content for one task, several tasks or a finished batch, and then
 * posts the notification. The flags autoCancelable, foregroundStarted and activeTaskIndex persist
 * between calls and are rewritten on each update.
 */
package com.meizu.media.video.youku.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meizu.common.res.R;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.youku.download.Download;
import com.youku.phone.player.meizu.YoukuApplication;

import java.util.List;

/**
 * Bound clients get this instance through LocalBinder; started clients drive it through intents
 * whose extras are the keys below.
 */
public class DownloadNotifyService extends Service {

    private static final String EXTRA_PROCESSED = "processed";

    private static final String EXTRA_PAUSED = "paused";

    private static final String EXTRA_SUCCEED = "succeed";

    private static final String EXTRA_FAILED = "failed";

    private static final String EXTRA_DOWNLOADEDFILE = "downloadedFile";

    private static final String EXTRA_ICONINDEX = "iconIndex";

    private static final String TAG = "DownloadNotifyService";

    /**
     * Reset to true at the start of every update and cleared whenever a task is downloading or
     * waiting, so only finished or idle states produce an auto-cancel notification.
     */
    private boolean autoCancelable = true;

    /**
     * Guards startForeground so it runs once per download run; cleared by
     * stopForegroundNotification and onDestroy.
     */
    private boolean foregroundStarted = false;

    /**
     * Taken from the last intent; null when that intent had no file extra, which makes the
     * single-finished-task branch stop the service.
     */
    private String lastDownloadedFile;

    /**
     * Cached between updates so findActiveTaskIndex can keep showing the same downloading task
     * instead of rescanning.
     */
    private int activeTaskIndex = 0;

    /**
     * Count of succeeded tasks from the last intent; added to the live task count to form the
     * total shown as "n/total".
     */
    private int succeedCount;

    private NotificationUpdater notificationUpdater = new NotificationUpdater();

    private class NotificationUpdater {

        /**
         * Indexed by the iconIndex extra; an index outside 0..3 falls back to the first entry.
         */
        private final int[] notificationIcons = {
                R.drawable.mz_stat_sys_downloaded,
                R.drawable.mz_stat_sys_download_error,
                R.drawable.mz_stat_sys_downloading_pause,
                R.drawable.mz_stat_sys_downloading
        };

        /**
         * -1 means not probed yet; the reflective probe runs once per updater and stores 1 or 0,
         * so later updates skip the field lookup.
         */
        private int progressMode = -1;

        /**
         * Sizes under 1024 are returned as the plain number, e.g. 500 gives "500". Larger values
         * are integer-divided by 1024, so 1536 gives "1" and 2048 gives "2". Negative input yields
         * an empty string.
         */
        public String formatSize(long size) {
            String retStr = "";
            if (size < 0) {
                return "";
            }

            if (size < 1024) {
                retStr = size + "";
            } else {
                size = size / 1024;
                if (size > 1024) {
                    float tmpSize = ((float) size) / 1024;
                    retStr = String.format("", tmpSize);
                } else {
                    retStr = size + "";
                }
            }

            return retStr;
        }

        /**
         * All title and content text is built on one fresh builder per call, and nothing is posted
         * when total is zero. The early stopSelf returns also skip posting.
         */
        public void updateNotification(int processed, int paused,
                                       int succeed, int failed, int iconIndex) {
            String title = "";
            String content = "";

            String app_name = getString(com.meizu.gslb.R.string.app_name);

            // Succeeded tasks are tracked apart from the live queue, so e.g. succeedCount 2 plus 3
            // queued tasks gives total 5.
            final int total = succeedCount +
                Download.getInstance().getTaskCount();

            autoCancelable = true;
            Intent clickReceiverAction = new Intent("notification_click_receiver_action");
            Intent delReceiverAction = new Intent("notification_delete_receiver_action");
            Bitmap largeicon = BitmapFactory.decodeResource(YoukuApplication.getContext().getResources(), com.youku.phone.player.meizu.R.drawable.video_launcher);
            final Notification.Builder notifyBuilder = new Notification.Builder(YoukuApplication.getContext());
            // The channel id is set on every build, but the channel itself is only created just
            // before the first startForeground below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifyBuilder.setChannelId("video_channel_cached");
            }
            notifyBuilder.setWhen(0);
            // Both intents use request code 0 with FLAG_UPDATE_CURRENT, so each update replaces
            // any earlier pending broadcast for the same action.
            notifyBuilder.setContentIntent(PendingIntent.getBroadcast(YoukuApplication.getContext(), 0, clickReceiverAction, PendingIntent.FLAG_UPDATE_CURRENT));
            notifyBuilder.setDeleteIntent(PendingIntent.getBroadcast(YoukuApplication.getContext(), 0, delReceiverAction, PendingIntent.FLAG_UPDATE_CURRENT));
            notifyBuilder.setSmallIcon(R.drawable.mz_stat_sys_downloaded);
            notifyBuilder.setLargeIcon(largeicon);
            Log.i(TAG, "updateDownloadNotification : total :" + total + " succeed:" + succeed + " paused:" + paused + " processed:" + processed);

            if (total > 0) {
                int drawable;
                if (iconIndex < 0 || iconIndex >= notificationIcons.length) {
                    drawable = notificationIcons[0];
                } else {
                    drawable = notificationIcons[iconIndex];
                }
                // When the builder carries the inner field looked up by reflection, its circle
                // progress bar is turned on and the state icon becomes the small icon (mode 1).
                // Otherwise the icon is passed to setProgressBarDrawable by reflection (mode 0).
                if (progressMode < 0) {
                    Object flymeBuilder = ReflectInnerHelper.getField(notifyBuilder, "mFlymeNotificationBuilder");
                    if (flymeBuilder != null) {
                        ReflectInnerHelper.invokeMethod(flymeBuilder.getClass(), flymeBuilder, "setCircleProgressBar",
                                new Class[]{Boolean.TYPE}, new Object[]{true});
                        progressMode = 1;
                    } else {
                        progressMode = 0;
                    }
                }
                if (progressMode > 0) {
                    notifyBuilder.setSmallIcon(drawable);
                }

                if (progressMode == 0) {
                    ReflectInnerHelper.invokeMethod(notifyBuilder.getClass(), notifyBuilder, "setProgressBarDrawable",
                            new Class[]{Integer.TYPE}, new Object[]{drawable});
                }
                notifyBuilder.setOngoing(false);
                // Any exception while filling in the text, for example an index that no longer
                // exists in a list that changed, is printed, and the notification is still posted
                // with whatever title and content were set.
                try {
                    if (total == 1) { // ordinary one video.
                        // The list can be empty even when total is 1, because total also counts
                        // succeeded tasks that are no longer queued.
                        List<DownloadTaskInfo> tmpLists = Download.getInstance().getTasks();
                        if (tmpLists != null && tmpLists.size() > 0) {
                            DownloadTaskInfo taskinfo = tmpLists.get(0);
                            Log.d(TAG, "TASK STATE:" + taskinfo.mState);
                            title = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_downloading_notif_title) + "   " + taskinfo.mTitle;
                            if (taskinfo.mState == 2) { // downloading
                                autoCancelable = false;
                                notifyBuilder.setOngoing(true);
                                content += formatSize(taskinfo.mFileSize) + "   ";
                                content += formatSize(taskinfo.mSpeedBps) + "";

                                // The speed check avoids division by zero. The remaining time is
                                // the integer quotient of the remaining size over speed, e.g.
                                // (10,000,000 - 4,000,000) / 200,000 = 30, passed as a string to
                                // formatDuration.
                                if (taskinfo.mSpeedBps > 0) {
                                    content += "   " + CommonUtil.formatDuration("" + ((taskinfo.mFileSize - taskinfo.mDownloadedSize) / taskinfo.mSpeedBps));
                                }
                            } else if (taskinfo.mState == 5) { // succeeded
                                content = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_succeed_content);
                            } else if (taskinfo.mState == 4) { // failed
                                content = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_failed_content);
                            } else if (taskinfo.mState == 3) { // paused
                                content = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_paused_content);
                            } else {
                                // A single task in any state other than 2, 3, 4 or 5 ends the
                                // service without posting a notification.
                                stopSelf();
                                return;
                            }

                            // Both values stay 0, which hides the bar, for state 5 or when either
                            // size is still unknown (zero).
                            int progress = 0;
                            int maxValue = 0;
                            if (taskinfo.mState != 5 &&
                                    taskinfo.mDownloadedSize != 0 &&
                                    taskinfo.mFileSize != 0) {
                                maxValue = (int) taskinfo.mDownloadedSize;
                                progress = (int) taskinfo.mFileSize;
                            }
                            notifyBuilder.setProgress(progress, maxValue, false);
                        } else {
                        	// This branch means the only counted item is an already-finished task:
                        	// it shows the stored file name as succeeded, or stops the service if
                        	// no name arrived.
                        	if(lastDownloadedFile == null) {
                        		stopSelf();
                        		return;
                        	} else {
                        	    title = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_downloading_notif_title) + "   " + lastDownloadedFile;
                        	    content = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_succeed_content);
                                notifyBuilder.setProgress(0, 0, false);
                        	}
                        }
                    } else {
                        // index of the downloading task, or negative if none is downloading
                        activeTaskIndex = findActiveTaskIndex();
                        // Any value of 0 or more is a real list index. Both -1 (waiting) and -2
                        // (nothing queued or running) fall into the summary branch.
                        if (activeTaskIndex >= 0) {
                            // occur when downloading...
                            autoCancelable = false;
                            notifyBuilder.setOngoing(true);
                            // The counter shows the position of the current task, capped at total,
                            // e.g. processed 0 and succeed 2 with total 5 gives "3/5".
                            title = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_downloading_notif_title) + "   "
                                    + Math.min(processed + succeed + 1, total) + "/" + total;

                            // The task list is read again here, so a shrink since
                            // findActiveTaskIndex throws and lands in the catch above.
                            DownloadTaskInfo taskInfo = Download.getInstance().getTasks().get(activeTaskIndex);
                            content += formatSize(taskInfo.mFileSize) + "   ";
                            content += formatSize(taskInfo.mSpeedBps) + "";

                            if (taskInfo.mSpeedBps > 0) {
                                content += "   " + CommonUtil.formatDuration("" + ((taskInfo.mFileSize - taskInfo.mDownloadedSize) / taskInfo.mSpeedBps));
                            }

                            int progress = 0, maxValue = 0;
                            if (taskInfo.mDownloadedSize != 0 && taskInfo.mFileSize != 0) {
                                maxValue = (int) taskInfo.mDownloadedSize;
                                progress = (int) taskInfo.mFileSize;
                            }
                            notifyBuilder.setProgress(progress, maxValue, false);
                        } else {
                            Log.i(TAG, "processed: " + processed + "succeed:" + succeed + "  total:" + total);
                            // pending state.
                            if ((processed + succeed) < total) {
                                autoCancelable = false;
                                title = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_downloading_notif_title) + "   "
                                        + Math.min(processed + succeed + 1, total) + "/" + total;
                                content = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_wait_content);
                            } else {
                                // Every task is accounted for, so the summary appends succeeded,
                                // paused and failed counts, each only when it is above zero.
                                // Content stays empty if all three are zero.
                                title = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_downloading_notif_title) + "   " + total + "/" + total;
                                if (succeedCount > 0) {
                                    content = YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_succeed_content) + succeedCount + "   ";
                                }
                                if (paused > 0) {
                                    content += YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_paused_content) + paused + "   ";
                                }
                                if (failed > 0) {
                                    content += YoukuApplication.getContext().getString(com.youku.phone.player.meizu.R.string.vb_failed_content) + failed;
                                }
                            }
                            notifyBuilder.setProgress(0, 0, false);
                        }
                    }
                } catch (Exception re) {
                    re.printStackTrace();
                }

                notifyBuilder.setAutoCancel(autoCancelable);
                notifyBuilder.setContentText(content);
                notifyBuilder.setContentTitle(title);
                notifyBuilder.setOngoing(false);

                // Downloading means more tasks remain than have succeeded once paused and failed
                // ones are set aside. With total 5, paused 1, failed 1 and succeed 2, 3 > 2 is
                // true; with succeed 3 it is false.
                final int innerTotal = total;
                final int innerFailed = paused + failed;
                boolean isDownloading = ((innerTotal - innerFailed) > (succeed)) ? true
                        : false;
                // The channel must exist before startForeground on Android O and later; its sound
                // is cleared so repeated updates stay silent.
                if (!foregroundStarted && isDownloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("video_channel_cached", app_name, NotificationManager.IMPORTANCE_HIGH);
                        channel.setSound(null, null);
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.createNotificationChannel(channel);
                    }
                    startForeground(100, notifyBuilder.build());
                    foregroundStarted = true;
                }

                // Posting with the same id 100 used by startForeground replaces the foreground
                // notification in place instead of adding a second one.
                final NotificationManager notifyManger = ((NotificationManager) YoukuApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
                Notification notification = notifyBuilder.build();
                // The key name is read by reflection from Notification's static field and then
                // filled with the app name string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String EXTRA_SUBSTITUTE_APP_NAME = (String) ReflectInnerHelper.getStaticField("android.app.Notification", "EXTRA_SUBSTITUTE_APP_NAME");
                    notification.extras.putString(EXTRA_SUBSTITUTE_APP_NAME, YoukuApplication.getContext().getString(com.meizu.gslb.R.string.app_name));
                }
                notifyManger.notify(100, notification);

                // stopForegroundNotification passes false, so the final summary notification stays
                // visible after the service leaves the foreground.
                if (foregroundStarted && !isDownloading) {
                    stopForegroundNotification();
                }
            }
        }

        /**
         * If the cached index still points at a task in state 2, that index is returned. Otherwise
         * the first task in state 2 wins. A task in state 0 or 1 seen earlier only sets -1, and a
         * later state-2 task still overrides it. A null or empty list gives -2.
         */
        private int findActiveTaskIndex() {
            // index of the downloading task, -1 if a task is waiting, -2 otherwise
            int ret = -2;

            List<DownloadTaskInfo> tmpLists = Download.getInstance().getTasks();
            if (tmpLists != null && tmpLists.size() > 0) {
                if (activeTaskIndex < 0 || activeTaskIndex >= tmpLists.size() ||
                        tmpLists.get(activeTaskIndex).mState != 2) {
                    for (int i = 0; i < tmpLists.size(); i++) {
                        if (tmpLists.get(i).mState == 2) {
                            ret = i;
                            break;
                        } else if (tmpLists.get(i).mState == 1 ||
                                tmpLists.get(i).mState == 0) {
                            ret = -1;
                        }
                    }
                } else {
                    ret = activeTaskIndex;
                }
            }

            return ret;
        }
    }

    public DownloadNotifyService() {
    }

    /**
     * Local binder for clients in the same process; it hands back this service object directly.
     */
    private LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public DownloadNotifyService getService() {
            return DownloadNotifyService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The same binder is returned for every bind intent.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // A null intent is skipped, so no notification update happens for that start.
        if(intent != null) {
            handleIntent(intent);
        }

        // The service is not recreated after being killed; the next start intent rebuilds all
        // state.
        return START_NOT_STICKY;
    }

    /**
     * Bound clients can read whether the last update allowed auto-cancel, i.e. no task was
     * downloading or waiting at that point.
     */
    public boolean isAutoCancelable() {
        return autoCancelable;
    }

    /**
     * Any missing count extra defaults to 0. succeedCount is stored in the field as well as passed
     * on, because updateNotification also reads the field to compute total.
     */
    private void handleIntent(Intent intent) {
        //get intent parameters
        lastDownloadedFile = intent.getStringExtra(EXTRA_DOWNLOADEDFILE);
        int processed = intent.getIntExtra(EXTRA_PROCESSED, 0);
        int paused = intent.getIntExtra(EXTRA_PAUSED, 0);
        succeedCount = intent.getIntExtra(EXTRA_SUCCEED, 0);
        int failed = intent.getIntExtra(EXTRA_FAILED, 0);
        int iconIndex = intent.getIntExtra(EXTRA_ICONINDEX, 0);

        notificationUpdater.updateNotification(processed, paused, succeedCount, failed, iconIndex);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Passing true also removes the notification, unlike stopForegroundNotification.
        stopForeground(true);
        foregroundStarted = false;
    }

    /**
     * Leaves the foreground but keeps the last posted notification, and resets the flag so a later
     * download run can call startForeground again.
     */
    public void stopForegroundNotification() {
        stopForeground(false);
        foregroundStarted = false;
    }
}
