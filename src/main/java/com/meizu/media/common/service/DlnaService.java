/*
 * Android bound service that drives a native UPnP media stack through DlnaJni and exposes it to
 * clients through the IDlnaService binder. Starting and stopping happen only as EventHandler
 * messages, which move the shared static sState through STOPPED, STARTING, STARTED and STOPPING;
 * binder calls check isReady before reaching native code. postEventFromNative turns each event it
 * receives into a handler message: device changes are broadcast to DeviceListeners, and action
 * results are parsed from XML and delivered to the DlnaCallback stored under the action's cookie.
 */
package com.meizu.media.common.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.media.common.utils.DlnaDevice;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DlnaService extends Service {

	private static final String TAG = "DlnaService";

	/**
	 * STOPPED to STARTING to STARTED on MSG_INIT_UPNP, back to STOPPED if the native start fails;
	 * STARTING or STARTED to STOPPING to STOPPED on MSG_STOP_UPNP, with the last step taken on a
	 * separate thread.
	 */
	private static final int DLNA_SVC_STATUS_STOPPED = 0;
	private static final int DLNA_SVC_STATUS_STARTING = 1;
	private static final int DLNA_SVC_STATUS_STARTED = 2;
	private static final int DLNA_SVC_STATUS_STOPPING = 3;

	/**
	 * The EVENT_ codes are handled as messages forwarded by postEventFromNative, while the init,
	 * stop and notify MSG_ codes are posted by this class's own code.
	 */
	private static final int EVENT_DEVICE_CHANGED = 100;
	private static final int EVENT_DEVICE_ACTION_RESULT = 101;

	private static final int MSG_INIT_UPNP = 200;
	private static final int MSG_STOP_UPNP = 201;
	private static final int MSG_NOTIFY_DEVICE_CHANGED = 202;

	private static final int MZ_MUSIC_DOWNLOAD_FINISHED = 210;

	private ServiceStub mStub = null;

	private EventHandler mHandler = null;

	private static int sState = DLNA_SVC_STATUS_STOPPED;

	/**
	 * Set only by setInitParams and createInstance; while it is null, isWifiConnected returns
	 * false, so isReady is false, and getService cannot bind.
	 */
	private static Context appContext = null;
	private static IDlnaService sService = null;
	private static ListenerRegistry sListeners = null;

	private static ServiceConnection sConnection = null;

	// key: cookie, value: callback
	private HashMap<Integer, DlnaCallback> mPendingCallbacks = 
			new HashMap<Integer, DlnaCallback>();

	/** The stuff below is for passing notifications from c to java */
	private static void postEventFromNative(Object dlna_ref, int what, int arg1, int arg2, Object obj) {
		// dlna_ref is expected to be a WeakReference to a DlnaService; if the reference, its
		// service or the handler is missing, the event is dropped.
		if (dlna_ref == null) {
			return;
		}
		DlnaService service = (DlnaService) ((WeakReference) dlna_ref).get();
		if (service == null) {
			return;
		}

		Handler handler = service.getHandler();
		if (handler == null) {
			return;
		}

		synchronized (handler) {
			Message msg = handler.obtainMessage(what, arg1, arg2, obj);
			handler.sendMessage(msg);
		}

	}

	private Handler getHandler() {
		return mHandler;
	}

	/**
	 * Built in onCreate without a Looper argument, so it runs on the thread that called onCreate
	 * and handles messages one at a time; every sState change except the final STOPPED happens
	 * here.
	 */
	private final class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_DEVICE_CHANGED: {
				if (sListeners != null) {
					Log.d(TAG, "notify device changed");
					sListeners.notifyListeners();
				}
				break;
			}
			case EVENT_DEVICE_ACTION_RESULT: {
				byte[] buf = (byte[]) msg.obj;
				int errCode = msg.arg1;
				int cookie = msg.arg2;
				// 处理xml输出
				Map<String, String> out = DlnaService.getActionResultDom(buf);
				String errDesc = "<NULL>";
				// Picks the first key in HashMap order whose lower-cased name contains "errordesc"
				// past position 0: "s:errorDescription" matches at 2, but a bare
				// "errorDescription" matches at 0 and is skipped, leaving "<NULL>".
				Iterator<String> i = out.keySet().iterator();
				String k;
				while (i.hasNext()) {
					k = i.next();
					if (k.toLowerCase().indexOf("errordesc") > 0) {
						errDesc = out.get(k);
						break;
					}
				}
				DlnaCallback cb;
				synchronized (mPendingCallbacks) {
					// Removing under the lock callAction holds while it registers makes each
					// callback fire at most once; a result whose cookie is not in the map is
					// dropped.
					cb = mPendingCallbacks.remove(cookie);
				}
				if (cb != null) {
					try {
						// Once the server has left STARTED, the callback gets error code 0 instead
						// of the native code.
						if (sState == DLNA_SVC_STATUS_STARTED) {
							cb.onDeviceEvent(errCode, errDesc, out);
						} else {
							Log.w(TAG,
									"[bugcheck];no upnp server no device, report errCode "
											+ errCode + " as 0");
							cb.onDeviceEvent(0, errDesc, out);
						}
					} catch (RemoteException e) {

					}
				}
				break;
			}
			case MSG_INIT_UPNP: {
				// Requests that arrive while starting, started or stopping, or with no Wi-Fi, are
				// dropped, not queued; scan sends a new request each time it finds the service not
				// ready.
				if (sState == DLNA_SVC_STATUS_STARTED
						|| sState == DLNA_SVC_STATUS_STARTING) {
					break;
				} else if (sState == DLNA_SVC_STATUS_STOPPING) {
					Log.d(TAG, "dlnasvc stopping, drop this start.");
					break;
				}
				if (isWifiConnected(appContext) == false) {
					Log.d(TAG, "wifi network not connected, drop this start.");
					break;
				}
				Log.d(TAG, "dlnasvc starting !!!");
				sState = DLNA_SVC_STATUS_STARTING;
				// The native start runs synchronously on this thread, and a negative return means
				// failure; it receives a weak reference to this service, the form
				// postEventFromNative unwraps.
				if (upnpStartServer(new WeakReference(DlnaService.this),
						"Acme Handset") < 0) {
					sState = DLNA_SVC_STATUS_STOPPED;
					Log.d(TAG, "dlnasvc start fail, set state to STOPPED.");
					break;
				}
				sState = DLNA_SVC_STATUS_STARTED;
				Log.d(TAG, "dlnasvc started. ");
				break;
			}
			case MSG_STOP_UPNP: {
				if (sState == DLNA_SVC_STATUS_STOPPING || sState == DLNA_SVC_STATUS_STOPPED ) {
					break;
				}
				Log.d(TAG, "dlnasvc stoping !!!");
				sState = DLNA_SVC_STATUS_STOPPING;
				// Stopping runs on its own thread so the handler stays free; at the end it sets
				// STOPPED and posts MSG_NOTIFY_DEVICE_CHANGED, so listeners hear of it on the
				// handler thread.
				new Thread() {
					@Override
					public void run() {
						Log.d(TAG, "dlnasvc stop thread run...");
						upnpStopServer();
						sState = DLNA_SVC_STATUS_STOPPED;
						Log.i(TAG, "dlnasvc stoped. ");
						Message msg = getHandler().obtainMessage(
								MSG_NOTIFY_DEVICE_CHANGED, 0, 0, null);
						getHandler().sendMessage(msg);
					}
				}.start();
				// This first notice goes out while sState is STOPPING, so listeners that query
				// isReady get false; a second notice follows when the stop thread finishes.
				if (sListeners != null) {
					sListeners.notifyListeners();
				}
				break;
			}
			case MSG_NOTIFY_DEVICE_CHANGED: {
				Log.d(TAG, "dlnasvc stop complete, notify app device changed.");
				if (sListeners != null) {
					sListeners.notifyListeners();
				}
				break;
			}
			case MZ_MUSIC_DOWNLOAD_FINISHED: {
				if (msg.obj == null) {
					return;
				}
				// The file kind depends only on the last three characters, compared
				// case-sensitively: "a.flac" gives "lac" and plays as music, while "a.jpeg"
				// ("peg") and "A.JPG" ("JPG") open as video. The path needs at least three
				// characters.
				String filePath = new String((byte[]) msg.obj);
				String fileSuffix = filePath.substring(filePath.length() - 3,
						filePath.length());
				if (fileSuffix.equals("jpg") || fileSuffix.equals("png")
						|| fileSuffix.equals("bmp")) {
					openImage(filePath);
				} else if (fileSuffix.equals("mp3") || fileSuffix.equals("ape")
						|| fileSuffix.equals("lac") || fileSuffix.equals("wav")) {
					playMusic(filePath);
				} else {
					openVideo(filePath);
				}
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	}

	// 解析文档并生成HashMap，K为xml node name，V为xml node value
	private static Map<String, String> getActionResultDom(byte[] buf) {
		// Returns an empty map for a null buf or a parse error. Only element children of the root
		// are read, keyed by node name with their first child's value; childless elements are
		// skipped and a repeated name keeps the last value, so <r><a>1</a><b/></r> gives {a=1}.
		Map<String, String> out = new HashMap<String, String>();
		if (buf != null) {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(buf);
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Reject DTDs and entity expansion in the remote device's response
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException feature_e) {
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document xmldoc = db.parse(bis);
				Element docEle = xmldoc.getDocumentElement();
				NodeList NL = docEle.getChildNodes();
				for (int i = 0; i < NL.getLength(); i++) {
					Node n = NL.item(i);
					if (Node.ELEMENT_NODE == n.getNodeType()) {
						try {
							String name = n.getNodeName();
							String value = n.getFirstChild().getNodeValue();
							out.put(name, value);
						} catch (Exception nv_e) {
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "DOM parser xml exception:" + e);
			}
		}
		return out;
	}

	/**
	 * Binder implementation returned by onBind; it holds the service weakly, and most calls return
	 * null, an empty list or a negative code when isReady is false.
	 */
	private static class ServiceStub extends IDlnaService.Stub {

		WeakReference<DlnaService> serviceRef;

		public ServiceStub(DlnaService service) {
			serviceRef = new WeakReference(service);
		}

		@Override
		public boolean isReady() throws RemoteException {
			// Ready means the native server is STARTED and Wi-Fi is connected, checked through
			// appContext on every call.
			return sState == DLNA_SVC_STATUS_STARTED
					&& serviceRef.get().isWifiConnected(appContext) == true;
		}

		@Override
		public String toUrl(String path) throws RemoteException {
			if (isReady() == false) {
				return null;
			}
			return serviceRef.get().upnpPathToURL(path);
		}

		@Override
		public Map getFileMeta(String path) throws RemoteException {
			if (isReady() == false) {
				return null;
			}
			return serviceRef.get().upnpGetFileMeta(path);
		}

		@Override
		public Map getStatus() throws RemoteException {
			return null;
		}

		@Override
		public Map listService(String uri) throws RemoteException {
			if (isReady() == false) {
				return null;
			}
			return serviceRef.get().upnpListService(uri);
		}

		@Override
		public String setOnlineMusic(String url, int duration, String name)
				throws RemoteException {
			if (isReady() == false) {
				return null;
			}
			return serviceRef.get().upnpSetOnlineMusic(url, duration, name);
		}

		@Override
		public void addListener(DeviceListener l) throws RemoteException {
			if (sListeners != null) {
				sListeners.register(l);
			}
		}

		@Override
		public void removeListener(DeviceListener l) throws RemoteException {
			if (sListeners != null) {
				sListeners.unregister(l);
			}
		}

		@Override
		public void stop() throws RemoteException {
			Message msg = serviceRef.get().getHandler()
					.obtainMessage(MSG_STOP_UPNP, 0, 0, null);
			serviceRef.get().getHandler().sendMessage(msg);
		}

		@Override
		public void scan() throws RemoteException {
			DlnaService service = serviceRef.get();
			if (service == null) {
				return;
			}
			// When not ready, this asks the handler to start the server and returns without
			// scanning; the caller has to scan again once the server is up.
			if (isReady() == false) {
				Message msg = service.getHandler().obtainMessage(
						MSG_INIT_UPNP, 0, 0, null);
				service.getHandler().sendMessage(msg);
				return;
			}
			service.upnpScan();
		}

		@Override
		public void removeDevice(String uuid) throws RemoteException {
			if (isReady() == false) {
				return;
			}
			serviceRef.get().upnpRemoveDevice(uuid);
		}

		@Override
		public List<DlnaDevice> listDevices() throws RemoteException {
			List<DlnaDevice> lst = new ArrayList<DlnaDevice>();
			if (isReady() == false) {
				return lst;
			}
			// The constant 2 goes both to the native listing and into every DlnaDevice; each
			// entry's key and value become the second and third constructor arguments.
			Map m = serviceRef.get().upnpListDevice(2);
			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				lst.add(new DlnaDevice(2,
						(String) entry.getKey(), (String) entry.getValue()));
			}
			return lst;
		}

		@Override
		public int callAction(String deviceUdn, String serviceType,
				String actionName, String[] inputArgs, DlnaCallback cb)
				throws RemoteException {
			// Returns -1004 for a null device, -1005 when not ready, a negative native code as is,
			// and 0 otherwise, including a native 0, which is only logged. A positive native
			// result is a cookie: for rc 7 the callback is stored under 7, and a later result
			// event with arg2 7 removes and calls it.
			if (deviceUdn == null) {
				return -1004;
			}

			if (isReady() == false) {
				return -1005;
			}

			DlnaService service = serviceRef.get();
			// The native call runs inside the lock so the handler cannot look up the new cookie
			// before its callback is stored.
			synchronized (service.mPendingCallbacks) {
				int rc = service.upnpCallAction(deviceUdn, serviceType,
						actionName, inputArgs);
				if (rc > 0) {
					if (cb != null) {
						service.mPendingCallbacks.put(rc, cb);
					}
				} else if (rc == 0) {
					Log.w(TAG, "upnp action cookie ERROR !");
				} else {
					return rc;
				}
			}
			return 0;
		}

	};

	/**
	 * Wraps a RemoteCallbackList of DeviceListeners; a newly registered listener gets one
	 * onDeviceChanged at once, and any exception from that call is ignored.
	 */
	private class ListenerRegistry {

		private RemoteCallbackList<DeviceListener> listeners = null;

		public ListenerRegistry() {
			listeners = new RemoteCallbackList<DeviceListener>();
		}

		public void register(DeviceListener l) {

			if (l == null) {
				return;
			}
			listeners.register(l);
			try {
				l.onDeviceChanged();
			} catch (Exception re) {
			}
		}

		public void unregister(DeviceListener l) {
			if (l == null) {
				return;
			}
			listeners.unregister(l);
		}

		/**
		 * kill unregisters every listener, and listeners is then null, so this registry is not
		 * used again; onDestroy also clears sListeners so callers' null checks skip it.
		 */
		public void release() {
			listeners.kill();
			listeners = null;
		}

		/**
		 * The loop stops at the first RemoteException, so listeners after it miss that round.
		 */
		public void notifyListeners() {
			synchronized (this) {
				int count = listeners.beginBroadcast();
				for (int i = 0; i < count; i++) {
					try {
						listeners.getBroadcastItem(i).onDeviceChanged();
					} catch (RemoteException e) {
						e.printStackTrace();
						break;
					}
				}
				listeners.finishBroadcast();
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onbind, return stub");
		return mStub;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	/**
	 * Creating the stub and registry does not start the native server; that first happens when
	 * scan finds the service not ready.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate()");
		mHandler = new EventHandler();
		mStub = new ServiceStub(this);
		sListeners = new ListenerRegistry();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		// The stop message is handled after onDestroy returns, when sListeners is already null, so
		// the stop path sends no listener notices.
		Message msg = getHandler().obtainMessage(MSG_STOP_UPNP, 0, 0, null);
		getHandler().sendMessage(msg);
		sListeners.release();
		sListeners = null;
		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.d(TAG, "onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onLowMemory() {
		Log.d(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(TAG, "onStart()");
	}

	/**
	 * Looks only at the TYPE_WIFI network info; a null context, manager or info counts as not
	 * connected.
	 */
	private boolean isWifiConnected(Context context) {
		if (context == null) {
			Log.e(TAG, "context is null");
			return false;
		}
		ConnectivityManager connect = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connect == null) {
			Log.e(TAG, "manager is null");
			return false;
		}
		NetworkInfo wifiInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo == null) {
			Log.e(TAG, "networkinfo is null");
			return false;
		}
		Log.d(TAG, "network state: " + wifiInfo.getDetailedState());
		return wifiInfo.isConnected();
	}

	/*
	 * set init params
	 */
	public static void setInitParams(Context context) {
		DlnaService.appContext = context;
	}

	/*
	 * Create service instance.
	 */
	public static void createInstance(Context context) {
		// Binds with BIND_AUTO_CREATE; sService is set only when onServiceConnected runs later,
		// and each call made before that creates and binds another connection.
		DlnaService.appContext = context;
		if (sService == null) {
			sConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name,IBinder service) {
					Log.d(TAG, "dlna service connected !");
					sService = IDlnaService.Stub.asInterface(service);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					Log.d(TAG, "service disconnected !!!");
					sService = null;
				}
			};
			Intent intent = new Intent(context, DlnaService.class);
			if (context.bindService(intent, sConnection,Context.BIND_AUTO_CREATE)) {
				Log.d(TAG, "BINDING service OK!");
			} else {
				Log.e(TAG, "BINDING service ERROR!");
			}
		}
	}

	/**
	 * Can return null right after starting a bind, since sService is filled only when the
	 * connection arrives.
	 */
	public static IDlnaService getService() {
		if (sService == null) {
			synchronized (DlnaService.class) {
				if (appContext != null) {
					createInstance(appContext);
				}
			}
		}
		return sService;
	}

	private void openVideo(String path) {
		Uri videoUri = Uri.parse(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK; the MIME type
		// is video/mp4 whatever the file's extension.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(videoUri, "video/mp4");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "Couldn't view video " + videoUri, ex);
		}
	}

	private void openImage(String path) {
		Uri imageUri = Uri.parse(path);
		Intent intent = new Intent("com.android.camera.action.REVIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(imageUri, "image/jpeg");
		intent.putExtra("Camera", "Photo");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "Couldn't view photo " + imageUri, ex);
		}
	}

	private void playMusic(String path) {
		Uri musicUri = Uri.parse(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(musicUri, "audio/mp3");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "Couldn't play music" + musicUri, ex);
		}
	}

	/* The native UPnP stack (libdlna_jni); DlnaJni stands in for it. */
	private int upnpStartServer(Object dlna_ref, String friendlyName) {
		// Each upnp* method below passes its arguments to the matching DlnaJni static method and
		// returns its result unchanged.
		return DlnaJni.upnpStartServer(dlna_ref, friendlyName);
	}

	private void upnpStopServer() {
		DlnaJni.upnpStopServer();
	}

	private void upnpScan() {
		DlnaJni.upnpScan();
	}

	private void upnpRemoveDevice(String uuid) {
		DlnaJni.upnpRemoveDevice(uuid);
	}

	private Map upnpListService(String deviceUuid) {
		return DlnaJni.upnpListService(deviceUuid);
	}

	private Map upnpListDevice(int device_type) {
		return DlnaJni.upnpListDevice(device_type);
	}

	private Map upnpGetFileMeta(String localPath) {
		return DlnaJni.upnpGetFileMeta(localPath);
	}

	private String upnpPathToURL(String localPath) {
		return DlnaJni.upnpPathToURL(localPath);
	}

	private final int upnpCallAction(String deviceUdn, String servceType,
			String actionName, String[] inputArgs) {
		return DlnaJni.upnpCallAction(deviceUdn, servceType, actionName, inputArgs);
	}

	private final void upnpSetRenderer(String uuid) {
		DlnaJni.upnpSetRenderer(uuid);
	}

	private String upnpSetOnlineMusic(String url, int duration,
			String name) {
		return DlnaJni.upnpSetOnlineMusic(url, duration, name);
	}

}
