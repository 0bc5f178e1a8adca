/*
 * Checks for and downloads an updated ad plugin, blocking the calling thread until the update
 * library's callbacks arrive. updatePlugin first decides from the network type and the
 * MZ_AD_CONFIG preferences whether updating is allowed. It then starts a check whose listener is
 * an UpdateInfoFuture and waits on it. If an update exists, it starts a download whose listener is
 * an UpdateFileFuture and waits again. Each future is a one-shot latch: its callback stores the
 * result, sets done and wakes waiters under the object's monitor. The returned File is null when
 * updating is off, no update is found, the download reports a nonzero code or an exception is
 * thrown.
 */
package com.meizu.advertise.api;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.advertise.log.AdLog;
import com.meizu.advertise.update.PluginProvider;
import com.meizu.advertise.util.NetworkUtils;
import com.meizu.update.component.PluginCheckListener;
import com.meizu.update.component.PluginDownloadListener;
import com.meizu.update.component.PluginUpdater;
import com.meizu.update.util.PluginConfig;
import com.meizu.update.util.PluginEntry;
import com.meizu.update.util.PluginUpdateInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AdUpdater implements PluginProvider {
	
	/**
	 * Turns the single update-check callback into a blocking Future; cancellation is unsupported,
	 * so cancel and isCancelled report false.
	 */
	private static class UpdateInfoFuture implements PluginCheckListener, Future<PluginUpdateInfo> {

		public static UpdateInfoFuture create() {
			return new UpdateInfoFuture();
		}
		
		private PluginUpdateInfo info;
		private Exception exception;
		private boolean done = false;
		
		@Override
		public synchronized boolean cancel(boolean mayInterruptIfRunning) {
			return false;
		}

		/**
		 * Passing null selects the unbounded wait, which returns only once a result is recorded,
		 * so the timeout path is not reached from here.
		 */
		public PluginUpdateInfo get() throws InterruptedException, ExecutionException {
			try {
				return awaitInfoResult(null);
			} catch (TimeoutException e) {
				throw new AssertionError(e); // can't happen
			}
		}
		
		public PluginUpdateInfo get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
			// The timeout is converted to whole milliseconds, so get(2, SECONDS) waits up to 2000
			// ms. get(500, MICROSECONDS) truncates to 0 and, unless a result has already arrived,
			// throws TimeoutException without waiting.
			return awaitInfoResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
		}
		
		/**
		 * Holding the monitor lets wait release it for onCheckFinished and ensures the fields are
		 * read after the callback wrote them. A finished result is returned at once; otherwise the
		 * method waits, then rechecks the error and done flags.
		 */
		private synchronized PluginUpdateInfo awaitInfoResult(Long timeoutMillis) throws InterruptedException, ExecutionException, TimeoutException {
			PluginUpdateInfo result;
			if (exception != null) {throw new ExecutionException(exception);}
	        if (done) {
	        	result = this.info;
	        }else{ 
	        	if (timeoutMillis == null) {
	        		// The loop re-checks the flags after each wake-up, so only a recorded result
	        		// or error ends the unbounded wait.
	        		while (!done && exception == null) {
	        			wait(0);
	        		}
	        	} else if (timeoutMillis > 0) {
	        		// The timed branch waits once; the state found on wake-up decides between
	        		// returning the result and throwing TimeoutException.
	        		wait(timeoutMillis);
	        	}
	        	if (exception != null) {throw new ExecutionException(exception);}
	            if (!done) {throw new TimeoutException();}
	            result = this.info;
	        }
	        return result;
		}

		@Override
		public boolean isCancelled() {
			return false;
		}
		
		@Override
		public synchronized boolean isDone() {
			// Reports true once a result or an error has been recorded.
			return done || exception != null  || isCancelled();
		}

		@Override
		public synchronized void onCheckFinished(int code, List<PluginUpdateInfo> plugins) {
			// Only the first entry is used. A null or empty list records a null info but still
			// completes, so the waiting caller wakes and updatePlugin skips the download.
			if (plugins != null && !plugins.isEmpty()) {
				info = plugins.get(0);
			} else {
				AdLog.debug("no plugin update info, code = " + code);
				info = null;
			}
			// done is set before notifyAll, both under the monitor, so woken waiters see the
			// finished state.
			done = true;
			notifyAll();
		}
		
	}
	
	/**
	 * Same blocking pattern as UpdateInfoFuture, completed by the download callback with the
	 * plugin file.
	 */
	private static class UpdateFileFuture implements PluginDownloadListener, Future<File> { 

		public static UpdateFileFuture create() {
			return new UpdateFileFuture();
		}
		
		private File file;
		private Exception exception;
		private boolean done = false;
		
		@Override
		public synchronized boolean cancel(boolean mayInterruptIfRunning) {
			return false;
		}

		public File get() throws InterruptedException, ExecutionException {
			try {
				return awaitFileResult(null);
			} catch (TimeoutException e) {
				throw new AssertionError(e); // can't happen
			}
		}
		
		public File get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
			return awaitFileResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
		}
		
		private synchronized File awaitFileResult(Long timeoutMillis) throws InterruptedException, ExecutionException, TimeoutException {
			File result;
			if (exception != null) {throw new ExecutionException(exception);}
	        if (done) {
	        	result = this.file;
	        }else{ 
	        	if (timeoutMillis == null) {
	        		while (!done && exception == null) {
	        			wait(0);
	        		}
	        	} else if (timeoutMillis > 0) {
	        		wait(timeoutMillis);
	        	}
	        	if (exception != null) {throw new ExecutionException(exception);}
	            if (!done) {throw new TimeoutException();}
	            result = this.file;
	        }
	        return result;
		}

		@Override
		public boolean isCancelled() {
			return false;
		}
		
		@Override
		public synchronized boolean isDone() {
			return done || exception != null  || isCancelled();
		}

		@Override
		public synchronized void onDownloadFinished(int code, String filePath) {
			// Code 0 counts as success and yields a File for the reported path; any other code
			// completes with a null file.
			if (code == 0) {
				file = new File(filePath);
			} else {
				file = null;
				AdLog.debug("download failed, code = " + code + ", path = " + filePath);
			}
			done = true;
			notifyAll();
		}
		
	}
	
	private Context context;
	
	public AdUpdater(Context context) {
		// Only the application context is kept, so a long-lived updater does not hold on to the
		// caller's Activity.
		this.context = context.getApplicationContext();
	}
	
	@Override
	public File updatePlugin(String pkgName, String pluginVersion, int updateStrategy) {
		File pluginPath = null;
		boolean updateEnabled = isUpdateEnabled();
		AdLog.debug("updateEnable: " + updateEnabled);
		if (updateEnabled) {
			AdLog.debug("update start...");
			// The check is configured with the stored interval and an entry built from the given
			// package name and version plus the host's package name.
			PluginConfig config = new PluginConfig();
			config.setCheckInterval(getUpdateCheckInterval());
			config.setPluginEntry(new PluginEntry(pkgName, pluginVersion, context.getPackageName(), 2));
			UpdateInfoFuture futureInfo = UpdateInfoFuture.create();
			// Both futures are waited on without a timeout, so this call blocks until the update
			// library reports back.
			PluginUpdater.checkPluginUpdate(context, futureInfo, config);
			try {
				PluginUpdateInfo info = futureInfo.get();
				if (info != null) {
					UpdateFileFuture futureFile = UpdateFileFuture.create();
					PluginUpdater.downloadPlugin(context, info, futureFile);
					pluginPath = futureFile.get();
					if (pluginPath != null) {
						AdLog.debug("update success: " + pluginPath.getAbsolutePath());
					}
				}
			} catch (Exception e) {
				// Any failure during the check or the download is logged and leaves the returned
				// path null.
				AdLog.errorThrowable("update fail", e);
			}
		}
		return pluginPath;
	}
	
	private boolean isUpdateEnabled() {
		// Network types 1 to 3 follow the weak-network flag (default false), and type 4 follows
		// the strong-network flag (default true); any other type turns updating off.
		int networkType = NetworkUtils.getNetworkType(context);
		AdLog.debug("networkClass: " + networkType);
		boolean enable = false;
        switch (networkType) {
            case 1 :
            case 2 :
            case 3 :
            {
            	enable = isWeakNetworkUpdateEnabled();
            	break;
            }
            case 4 :
            {
            	enable = isStrongNetworkUpdateEnabled();
            	break;
            }
            default :
            	enable = false;
        }
		return enable;
	}
	
	private boolean isWeakNetworkUpdateEnabled() {
		// All three settings are read from the private MZ_AD_CONFIG preferences.
		SharedPreferences sharedPrefs = context.getSharedPreferences("MZ_AD_CONFIG", Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean("WEAK_NETWORK_UPDATE", false);
	}
	
	private boolean isStrongNetworkUpdateEnabled() {
		SharedPreferences sharedPrefs = context.getSharedPreferences("MZ_AD_CONFIG", Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean("STRONG_NETWORK_UPDATE", true);
	}
	
	private long getUpdateCheckInterval() {
		SharedPreferences sharedPrefs = context.getSharedPreferences("MZ_AD_CONFIG", Context.MODE_PRIVATE);
		// AlarmManager.INTERVAL_DAY (86,400,000 ms) is both the default and the fallback, so a
		// stored 0 or -1 is replaced by one day.
		long checkInterval = sharedPrefs.getLong("UPDATE_CHECK_INTERVAL", AlarmManager.INTERVAL_DAY);
		if (checkInterval <= 0) {
			checkInterval = AlarmManager.INTERVAL_DAY;
		}
		AdLog.debug("update check interval: " + checkInterval);
		return checkInterval;
	}
	
}
