/*
 * Describes one download task and carries it in three ways: as a database row through the Entry
 * column annotations and SCHEMA, across processes as a Parcelable, and as a Serializable. The
 * state and error fields take the TASK_STATE_ and TASK_ERROR_ codes, which getStateString turns
 * into display text. Each instance also owns a DownloadNotification, which
 * DownloadService.updateNotification drives. It reads this task's sizes, speed and error to build
 * a status bar entry, and keeps one builder per task. It cancels the entry once the task
 * completes, is removed or runs out of space.
 */
package com.meizu.media.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.media.common.data.AsyncLoader;
import com.meizu.media.common.utils.Entry;
import com.meizu.media.common.utils.EntrySchema;
import com.meizu.media.res.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Entry.Table(value = "download_task")
public class DownloadTaskInfo extends Entry implements Parcelable, Serializable {
	/*
	 * Download task states.
	 */
	public static final int TASK_STATE_CREATED = 0;
	public static final int TASK_STATE_WAITING = 1;
	public static final int TASK_STATE_STARTED = 2;
	public static final int TASK_STATE_PAUSED = 3;
	public static final int TASK_STATE_ERROR = 4;
	public static final int TASK_STATE_COMPLETED = 5;
	public static final int TASK_STATE_REMOVED = 6;

	/**
	 * Error codes are meaningful alongside TASK_STATE_ERROR; TASK_ERROR_NO_SPACE also causes the
	 * notification to be cancelled.
	 */
	public static final int TASK_ERROR_NONE = 0;
	public static final int TASK_ERROR_NO_SPACE = 1;
	public static final int TASK_ERROR_IO = 2;
	public static final int TASK_ERROR_FILE_EXSITED = 3;
	public static final int TASK_ERROR_NO_NETWORK = 4;
	public static final int TASK_ERROR_NO_WIFI_BUT_WIFI_ONLY = 5;
	public static final int TASK_ERROR_NEED_CONFIRM_GPRS = 6;
	public static final int TASK_ERROR_CONNECTION = 7;

	public static final long serialVersionUID = -7313235100588025391L;

	@Entry.Column(value = "source_url", indexed = true)
	public String mSourceUrl;

	@Entry.Column(value = "dest_file", indexed = true)
	public String mDestFile;

	@Entry.Column(value = "temp_file")
	public String mTempFile;

	@Entry.Column(value = "file_size")
	public long mFileSize;

	@Entry.Column(value = "downloaded_size")
	public long mDownloadedSize;

	@Entry.Column(value = "state")
	public int mState;

	@Entry.Column(value = "error")
	public int mError;

	@Entry.Column(value = "title")
	public String mTitle;

	/**
	 * These fields have no Column annotation, so they are not stored in the table; speed and
	 * remaining time still travel in the Parcel.
	 */
	public boolean mIsRemoved = false;
	public int mSpeedBps; // bytes per second.
	public int mRemainMillisec; // millisecond.

	/**
	 * Neither stored nor parcelled, so it exists only in the process that runs the task.
	 */
	public AsyncLoader<DownloadTaskManager.DownloadTaskHandle> mDownloadTask;

	public static final Parcelable.Creator<DownloadTaskInfo> CREATOR = new Parcelable.Creator<DownloadTaskInfo>() {
		public DownloadTaskInfo createFromParcel(Parcel in) {
			return new DownloadTaskInfo(in);
		}

		public DownloadTaskInfo[] newArray(int size) {
			return new DownloadTaskInfo[size];
		}
	};

	public static final Entry.EntryCreator<DownloadTaskInfo> ENTRY_CREATOR = new Entry.EntryCreator<DownloadTaskInfo>() {
		public DownloadTaskInfo newInstance() {
			return new DownloadTaskInfo();
		}
	};

	public static final EntrySchema SCHEMA = new EntrySchema(DownloadTaskInfo.class);

	/* AIDL methods, for RemoteService. */
	public DownloadTaskInfo() {
	}

	public DownloadTaskInfo(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match readFromParcel exactly. mTempFile is not carried, so a
		// parcelled copy has it null.
		dest.writeLong(mId);
		dest.writeString(mSourceUrl);
		dest.writeString(mDestFile);
		dest.writeLong(mFileSize);
		dest.writeLong(mDownloadedSize);
		dest.writeInt(mSpeedBps);
		dest.writeInt(mRemainMillisec);
		dest.writeInt(mState);
		dest.writeInt(mError);
		dest.writeString(mTitle);
	}

	public void readFromParcel(Parcel source) {
		mId = source.readLong();
		mSourceUrl = source.readString();
		mDestFile = source.readString();
		mFileSize = source.readLong();
		mDownloadedSize = source.readLong();
		mSpeedBps = source.readInt();
		mRemainMillisec = source.readInt();
		mState = source.readInt();
		mError = source.readInt();
		mTitle = source.readString();
	}

	private DownloadNotification mDownloadNotification = new DownloadNotification();

	/**
	 * The notification id is mId cast to int and the tag is mTitle, so both must stay unchanged
	 * for a later cancel to reach the same entry.
	 */
	public void updateDownloadNotification(DownloadService service) {
		mDownloadNotification.showNotification(service, (int) mId, mTitle, mState, mError);
	}

	public static String getStateString(Context context, int state, int error) {
		// Unlisted states fall back to the waiting text.
		int id = R.string.waiting_download;
		switch (state) {
		case TASK_STATE_CREATED:
			id = R.string.waiting_download;
			break;
		case TASK_STATE_WAITING:
			id = R.string.waiting_download;
			break;
		case TASK_STATE_ERROR:
			if (error == TASK_ERROR_NO_SPACE) {
				id = R.string.downloaded_fail_out_of_space;
			} else {
				id = R.string.download_fail;
			}
			break;
		case TASK_STATE_STARTED:
			id = R.string.downloading;
			break;
		case TASK_STATE_COMPLETED:
			id = R.string.downloaded;
			break;
		case TASK_STATE_REMOVED:
			id = R.string.download_removed;
			break;
		case TASK_STATE_PAUSED:
			id = R.string.download_stopped;
			break;
		}

		return context.getString(id);
	}

	private class DownloadNotification {

		private NotificationManager notificationManager;
		private Notification.Builder notificationBuilder;
		private Object flymeBuilder;
		private Method progressBarMethod;

		/**
		 * Takes per-mille (0 to 1000) and rounds up to a whole percent: 455 gives (455 + 9) / 10 =
		 * 46, so "46%".
		 */
		public String formatPercent(int percent) {
			return String.valueOf((percent + 9) / 10) + "%";
		}

		public String formatSize(long size) {
			if (size < 1024L) {
				return String.valueOf(size) + "B";
			}

			// Below 1024 bytes the size is shown in bytes; otherwise it is shown in truncated
			// whole kilobytes, switching to one-decimal megabytes only above 1024 KB. For example,
			// 1536 gives "1KB", exactly 1048576 gives "1024KB", and 3145728 gives "3.0MB".
			long newSize = size / 1024;
			if (newSize > 1024)
				return String.format("%.1fMB", (float) (((float) newSize) / 1024.0));

			return String.valueOf(newSize) + "KB";
		}

		public String formatSpeedLine(String title, long speed) {
			// Appends the speed only when it is positive, giving title plus "  2KB/S".
			if (speed > 0L)
				title = title + "  " + formatSize(speed) + "/S";
			return title;
		}

		/**
		 * Either part may be missing; with neither a percent nor a total, the result is null.
		 */
		public String formatProgressLine(int percent, long total) {
			String text = null;
			if (percent > 0)
				text = formatPercent(percent);
			if (total > 0L) {
				if (text != null)
					text = text + " " + formatSize(total);
				else
					text = formatSize(total);
			}
			return text;
		}

		public void showNotification(DownloadService service, int order, String name, int state, int error) {
			Resources res = service.getResources();
			if (this.notificationManager == null)
				this.notificationManager = ((NotificationManager) service.getSystemService("notification"));
			// Completed, removed and out-of-space tasks lose their entry, using the same tag and
			// id that the notify call below uses.
			if ((state == TASK_STATE_COMPLETED) || (state == TASK_STATE_REMOVED) || (error == TASK_ERROR_NO_SPACE)) {
				this.notificationManager.cancel(name, order);
				return;
			}
			// A task that has not started, has no bytes yet and is not in error posts nothing, so
			// it stays off the status bar until it begins.
			if ((state == TASK_STATE_STARTED) || (mDownloadedSize != 0) || (state == TASK_STATE_ERROR)) {
				// Built lazily on the first visible update and kept for the task's lifetime, so
				// the large icon, content intent and title are fixed at that point.
				if (this.notificationBuilder == null) {
					Bitmap largeIconBitmap = null;

					try {
						PackageManager pm = service.getPackageManager();
						String packageName = service.getPackageName();
						Drawable icon = pm.getApplicationIcon(packageName);
						if (icon instanceof BitmapDrawable)
							largeIconBitmap = ((BitmapDrawable) icon).getBitmap();
						if (largeIconBitmap == null)
							BitmapFactory.decodeResource(res, R.drawable.status_ic_downloading);
					} catch (PackageManager.NameNotFoundException e2) {
						e2.printStackTrace();
					}

					this.notificationBuilder = new Notification.Builder(service);
					this.notificationBuilder.setWhen(0L);
					this.notificationBuilder.setOngoing(true);
					this.notificationBuilder.setContentTitle(name);
					this.notificationBuilder.setContentIntent(service.getContentIntent());
					this.notificationBuilder.setSmallIcon(R.drawable.mz_stat_sys_downloaded);
					this.notificationBuilder.setLargeIcon(largeIconBitmap);
				}

				try {
					// First tries a setProgressBarDrawable method on the object held in the
					// builder's mFlymeNotificationBuilder field. If that field or method is
					// absent, the exception sends control to the fallback below.
					if (this.progressBarMethod == null) {
						Field builderField = Notification.Builder.class.getField("mFlymeNotificationBuilder");
						this.flymeBuilder = builderField.get(this.notificationBuilder);
						this.progressBarMethod = builderField.getType().getDeclaredMethod("setProgressBarDrawable", new Class[] { Integer.TYPE });
					}

					// Each state picks a matching small icon and progress bar drawable; any other
					// state leaves both as they were.
					if (this.flymeBuilder != null) {
						if (state == TASK_STATE_PAUSED) {
							this.notificationBuilder.setSmallIcon(R.drawable.mz_stat_sys_downloading_pause);
							this.progressBarMethod.invoke(this.flymeBuilder, new Object[] { Integer.valueOf(R.drawable.mz_progress_horizontal_stop_notification) });
						} else if (state == TASK_STATE_ERROR) {
							this.notificationBuilder.setSmallIcon(R.drawable.mz_stat_sys_download_error);
							this.progressBarMethod.invoke(this.flymeBuilder, new Object[] { Integer.valueOf(R.drawable.mz_progress_horizontal_error_notification) });
						} else if ((state == TASK_STATE_CREATED) || (state == TASK_STATE_WAITING) || (state == TASK_STATE_STARTED)) {
							this.notificationBuilder.setSmallIcon(R.drawable.mz_stat_sys_downloading);
							this.progressBarMethod.invoke(this.flymeBuilder, new Object[] { Integer.valueOf(R.drawable.mz_progress_horizontal_notification) });
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// Fallback: looks for setProgressBarDrawable declared on Notification.Builder
					// itself and applies the same state mapping to the builder directly. A failure
					// here is only printed, and the notification is still posted.
					try {
						if (this.progressBarMethod == null) {
							this.progressBarMethod = Notification.Builder.class.getDeclaredMethod("setProgressBarDrawable", new Class[] { Integer.TYPE });
						}
						if (this.progressBarMethod != null) {
							if (state == TASK_STATE_PAUSED) {
								this.notificationBuilder.setSmallIcon(R.drawable.mz_stat_sys_downloading_pause);
								this.progressBarMethod.invoke(this.notificationBuilder, new Object[] { Integer.valueOf(R.drawable.mz_progress_horizontal_stop_notification) });
							} else if (state == TASK_STATE_ERROR) {
								this.notificationBuilder.setSmallIcon(R.drawable.mz_stat_sys_download_error);
								this.progressBarMethod.invoke(this.notificationBuilder, new Object[] { Integer.valueOf(R.drawable.mz_progress_horizontal_error_notification) });
							} else if ((state == TASK_STATE_CREATED) || (state == TASK_STATE_WAITING) || (state == TASK_STATE_STARTED)) {
								this.notificationBuilder.setSmallIcon(R.drawable.mz_stat_sys_downloading);
								this.progressBarMethod.invoke(this.notificationBuilder, new Object[] { Integer.valueOf(R.drawable.mz_progress_horizontal_notification) });
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}

				this.notificationBuilder.setContentText(formatSpeedLine(getStateString(service, state, mError), mSpeedBps));
				int maxLength = 0;
				int currentLength = 0;
				// With an unknown size the bar shows 0 of 100; otherwise it runs in bytes from 0
				// to mFileSize.
				if (mFileSize != 0) {
					currentLength = (int) mDownloadedSize;
					maxLength = (int) mFileSize;
				} else {
					maxLength = 100;
				}
				// Per-mille, capped at 1000: 250 of 1000 bytes gives 250, which is shown as "25%".
				int currentPercent = (int) (mFileSize == 0 ? 0 : 1000L * mDownloadedSize / mFileSize);
				if (currentPercent > 1000) {
					currentPercent = 1000;
				}

				this.notificationBuilder.setProgress(maxLength, currentLength, false);
				this.notificationBuilder.setContentInfo(formatProgressLine(currentPercent, mFileSize));
				// Only CREATED or STARTED tasks that have not reached their full size stay
				// ongoing; waiting, paused, errored or fully downloaded entries can be swiped
				// away.
				if (((state != TASK_STATE_CREATED) && (state != TASK_STATE_WAITING) && (state != TASK_STATE_STARTED)) || ((mDownloadedSize == mFileSize) && (mDownloadedSize > 0L)) || (state == TASK_STATE_WAITING)) {
					this.notificationBuilder.setOngoing(false);
				} else {
					this.notificationBuilder.setOngoing(true);
				}

				Notification notification = this.notificationBuilder.getNotification();
				this.notificationManager.notify(name, order, notification);
			}
		}
	}

}
