/*
 * Gives the app one shared client for a bound video service, reached through an implicit service
 * intent limited to its own package. Each public call first runs connect, which starts and binds
 * the service when no binder is held and may briefly poll for the connection callback, then uses
 * the binder only if it is set; remote failures are printed and swallowed. The ServiceConnection
 * fills and clears the shared service field, pausing the service and registering a result callback
 * on each new connection. The singleton itself is the monitor that connect and onServiceConnected
 * lock on.
 */
package com.meizu.media.video.Interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.media.video.base.AppConfig;

public class VideoServiceImplHelper
{
	/**
	 * Created lazily by getInstance; connect and onServiceConnected synchronize on it, so it must
	 * exist before connect runs.
	 */
	protected static VideoServiceImplHelper instance = null;
	protected Context context = null;
	/**
	 * Null until onServiceConnected stores the binder, and null again after a disconnect, which is
	 * why every call tests it after connect.
	 */
	private IVideoService service = null;

	public VideoServiceImplHelper(Context context)
	{
		this.context = context;
	}
	private static synchronized void initInstance(Context appContext)
	{
		if( instance == null )
		{
			instance = new VideoServiceImplHelper(appContext);
		}
	}
	/**
	 * The first call fixes the context to the application context; later calls return the same
	 * object.
	 */
	public static VideoServiceImplHelper getInstance()
	{
		initInstance(AppConfig.getAppContext());
		
		return instance;
	}

	/**
	 * Returns true at once when a binder is held; otherwise it starts the service, binds to the
	 * component that start reports, and returns the bind result, which can be true while service
	 * is still null, so callers test both.
	 */
	public boolean connect()
	{
		synchronized(instance)
		{
			if( service == null )
			{
				Intent serviceintent = new Intent("com.meizu.media.video.interfaces.IVideoService");
				serviceintent.setPackage("com.meizu.media.video");
				ComponentName mame = null;
				
				try {
				mame = context.startService(serviceintent);
				} catch (Exception e) {
					return false;
				}
				// startService gives null when no matching service exists, so binding is not
				// tried.
				if (mame == null) {
					return false;
				}
				
				Intent bindIntent = new Intent().setComponent(mame);
				boolean ret = context.bindService((bindIntent), connection, Context.BIND_AUTO_CREATE);
				
				if( ret )
				{
					int checkTimes = 0;
					// The callback never calls notify, so each check just times out and looks
					// again. An interrupt only ends the current wait; the loop still counts on to
					// 5. On the main thread the callback cannot run while waiting, so no wait is done.
					while( service == null && checkTimes < 5 && Looper.myLooper() != Looper.getMainLooper())
					{
						try {
							// wait releases the monitor, letting onServiceConnected take the same
							// lock and set service; five waits bound the delay to about 500 ms.
							instance.wait(100);//wait until service connected, 100ms;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.d("VideoServiceImplHelper", "checkTimes = " + checkTimes);
						checkTimes++; 
					}
				}
				return ret;
			}
			else return true;
		}
	}
	
	public void openCachedPlayer(boolean isOfflineDownLoadVideo,boolean isIqiyiApp)
	{
		// With no binder, the player activity is opened directly instead of passing the flags to
		// the service.
		if(connect() && service != null)
		{
			try {
				service.setFlags(isOfflineDownLoadVideo,isIqiyiApp);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		else 
		{
		
			//获取播放器启动的intent.
			Intent mIntent = new Intent();
			if(isIqiyiApp){
				mIntent.setAction("com.tencent.qqlive.player.meizu.action.cachedactivity");
			}else{
				mIntent.setAction("com.youku.phone.player.meizu.action.cachedactivity");
			}
			// The application context is not an activity, so NEW_TASK is needed to start from it;
			// CLEAR_TOP closes activities above an existing instance of the target in its task.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			AppConfig.getAppContext().startActivity(mIntent);
		}
	}
	
	
	public void stopPlayback()
	{
		if( connect()  && service != null)
		{
			try {
				service.stop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	public void setState(int position)
	{
		if( connect()  && service != null)
		{
			try {
				service.seekTo(position);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	public void updateFlags(boolean b, boolean c)
	{
		if( connect()  && service != null)
		{
			try {
				service.setDisplayFlags(b,c);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	public void setEnabled(boolean b)
	{
		if(connect() && service != null)
		{
			try {
				service.setMuted(b);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	public void sendResult(int type,String msg)
	{
		if( connect()  && service != null)
		{
			try {
				service.setSource(type, msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	public UserOAuthToken getToken(boolean refresh)
	{
		// Fallback returned when there is no binder or the remote call throws.
		UserOAuthToken result = new UserOAuthToken("","",2);
		if( connect()  && service != null)
		{
			try {
				result = service.getUserToken(refresh);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	public boolean queryFlag(boolean b)
	{
		// Stays false when there is no binder or the remote call throws.
		boolean result = false;
		if( connect()  && service != null)
		{
			try {
				result = service.isEnabled(b);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public void setAccount(String token)
	{
		if( connect()  && service != null)
		{
			try {
				service.setAccount(token);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void refresh()
	{
		if( connect()  && service != null)
		{
			try {
				service.close();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Registered on each new connection; the results it receives are only logged.
	 */
	private IVideoServiceCallback.Stub resultCallback = new IVideoServiceCallback.Stub()
	{
		@Override
		public void onResult(int type, String msg) throws RemoteException {
			Log.d("VideoServiceImplHelper", "onResult type=" + type + " msg=" + msg);
		}
	};

	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("VideoServiceImplHelper", "onServiceDisconnected");
			if (service != null)
			{
				try {
					service.unregisterCallback(resultCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder binder)
		{
			Log.d("VideoServiceImplHelper", "onServiceConnected");
			synchronized (VideoServiceImplHelper.instance)
			{
				// A new connection is paused at once and handed the result callback. If a call
				// fails, the failure is only logged and the binder is still kept.
				service = IVideoService.Stub.asInterface(binder);
				Log.d("VideoServiceImplHelper","mIVideoService = " + (service != null));
				if (service != null)
				{
					try {
						service.pause();
						service.registerCallback(resultCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

}
