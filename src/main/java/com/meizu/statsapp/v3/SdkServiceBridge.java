/*
 * Forwards app calls to a service bound through Android's bind mechanism, and runs the bind and
 * every forwarded call on the supplied executor rather than on the caller's thread. bind schedules
 * bindAndWait, which starts the binding and parks one executor thread until ServiceLink's connect
 * callback sets the shared instanceInterface proxy and signals it. Each other method wraps one
 * remote call in a task. When that task runs, it logs a warning and drops the call if
 * instanceInterface is null, and it logs and swallows any RemoteException. Calls whose task runs
 * before a connection exists, after a failed bind, or after a disconnect are lost rather than
 * retried.
 */
package com.meizu.statsapp.v3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.statsapp.v3.utils.log.Logger;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SdkServiceBridge {
    static String LOG_TAG = SdkServiceBridge.class.getSimpleName();
    private static final Object LOCK;
    /**
     * Remote proxy shared between the connection callbacks, which set and clear it, and the
     * executor tasks, which read it. It is null until connected, after a failed bind, or after the
     * service disconnects.
     */
    ISDKInstanceInterfaces instanceInterface;
    private Context context;
    /**
     * Runs the bind and every forwarded call. The bind task holds one of its threads until the
     * service connects or the wait is interrupted.
     */
    private ScheduledExecutorService executor;
    /**
     * ServiceLink most recently created by bindAndWait. Its monitor is the one bindAndWait waits
     * on and onServiceConnected notifies.
     */
    private ServiceLink connection;

    static {
        LOCK = new Object();
    }

    SdkServiceBridge(Context context, ScheduledExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Returns at once and leaves the binding to the executor. initConfig must be non-null, because
     * bindAndWait calls its toString inside the task.
     */
    void bind(final int pkgType, final String pkgKey, final InitConfig initConfig) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindAndWait(pkgType, pkgKey, initConfig);
            }
        });
    }

    // Binds to the multi-process service and blocks until the connection callback arrives.
    private void bindAndWait(int pkgType, String pkgKey, InitConfig initConfig) {
        // The extras send the package type, the key and the config in string form to the service.
        Intent intent = new Intent(context, USPMultiProcessService.class);
        intent.putExtra("pkgType", pkgType);
        intent.putExtra("pkgKey", pkgKey);
        intent.putExtra("initconfig", initConfig.toString());
        connection = new ServiceLink();
        // BIND_AUTO_CREATE creates the service if it is not running. On a false result the code
        // skips waiting entirely, so instanceInterface stays null and later calls are dropped with
        // a warning.
        boolean bb = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Logger.d(LOG_TAG, "bindService, " + connection + " result: " + bb);
        if (bb) {
            synchronized (connection) {
                try {
                    // The loop covers spurious wakeups and the case where the callback already set
                    // connected before the wait began. The flag is read and written only while
                    // holding this monitor.
                    while (!connection.connected) {
                        connection.wait();
                    }
                } catch (InterruptedException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        }
    }

    /**
     * Reports start-up as the "_bootup_" event with no page or properties. It goes through
     * sendEvent, so this task only schedules a second task that does the remote call.
     */
    public void onStart() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendEvent("_bootup_", null, null);
            }
        });
    }

    /**
     * The null check runs when the task executes, not when this method is called. A call made
     * before binding therefore still reaches the service if the connection is ready by the time
     * its task runs.
     */
    public void onForeground() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "onForeground, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.onForeground();
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Same pattern as onForeground, forwarding the background transition.
     */
    public void onBackground() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "onBackground, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.onBackground();
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * The page name is passed unchanged, with no null or empty check on this side.
     */
    public void onPageStart(final String pageName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "onPageStart, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.onPageStart(pageName);
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Counterpart of onPageStart. Nothing here checks that a matching start was sent earlier.
     */
    public void onPageStop(final String pageName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "onPageStop, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.onPageStop(pageName);
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Passes the source string unchanged; a null value is forwarded as is.
     */
    public void setSource(final String source) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "setSource, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.setSource(source);
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * A null eventName is dropped right here, with no task and no log. pageName and properties may
     * be null and are passed through unchanged, as onStart relies on.
     */
    public void sendEvent(final String eventName, final String pageName,
                          final Map<String, String> properties) {
        if (eventName != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instanceInterface == null) {
                            Logger.w(LOG_TAG, "onEvent, iSDKInstanceInterface is NULL!");
                        } else {
                            instanceInterface.onEvent(eventName, pageName, properties);
                        }
                    } catch (RemoteException e) {
                        Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                    }
                }
            });
        }
    }

    /**
     * The raw Map goes to the remote setAttributes as given. Its entries must be types the remote
     * interface can carry.
     */
    void setAttributes(final Map attributes) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "setAttributes, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.setAttributes(attributes);
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * The limit is forwarded as given, with no range check on this side.
     */
    void setBulkLimit(final int bulkLimit) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "setBulkLimit, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.setBulkLimit(bulkLimit);
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Same null-name rule as sendEvent, but forwards to the realtime variant of the remote call.
     */
    void onEventRealtime(final String eventName, final String pageName,
                         final Map<String, String> properties) {
        if (eventName != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instanceInterface == null) {
                            Logger.w(LOG_TAG, "onEventRealtime, iSDKInstanceInterface is NULL!");
                        } else {
                            instanceInterface.onEventRealtime(eventName, pageName, properties);
                        }
                    } catch (RemoteException e) {
                        Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                    }
                }
            });
        }
    }

    /**
     * Like sendEvent, plus libPackageName, which is forwarded unchecked and may be null.
     */
    void onEventLib(final String eventName, final String pageName,
                    final Map<String, String> properties, final String libPackageName) {
        if (eventName != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instanceInterface == null) {
                            Logger.w(LOG_TAG, "onEventLib, iSDKInstanceInterface is NULL!");
                        } else {
                            instanceInterface.onEventLib(eventName, pageName, properties, libPackageName);
                        }
                    } catch (RemoteException e) {
                        Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                    }
                }
            });
        }
    }

    /**
     * Combines the realtime path with the libPackageName argument; a null eventName is dropped
     * before scheduling.
     */
    void onEventRealtimeLib(final String eventName, final String pageName,
                            final Map<String, String> properties, final String libPackageName) {
        if (eventName != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instanceInterface == null) {
                            Logger.w(LOG_TAG, "onEventRealtimeLib, iSDKInstanceInterface is NULL!");
                        } else {
                            instanceInterface.onEventRealtimeLib(eventName, pageName, properties, libPackageName);
                        }
                    } catch (RemoteException e) {
                        Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                    }
                }
            });
        }
    }

    /**
     * A null logName is dropped without a task. The Object-valued properties must be values the
     * remote interface can carry.
     */
    void onLog(final String logName, final Map<String, Object> properties) {
        if (logName != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instanceInterface == null) {
                            Logger.w(LOG_TAG, "onLog, iSDKInstanceInterface is NULL!");
                        } else {
                            instanceInterface.onLog(logName, properties);
                        }
                    } catch (RemoteException e) {
                        Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                    }
                }
            });
        }
    }

    /**
     * Realtime counterpart of onLog, with the same null-name rule.
     */
    void onLogRealtime(final String logName, final Map<String, Object> properties) {
        if (logName != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instanceInterface == null) {
                            Logger.w(LOG_TAG, "onLogRealtime, iSDKInstanceInterface is NULL!");
                        } else {
                            instanceInterface.onLogRealtime(logName, properties);
                        }
                    } catch (RemoteException e) {
                        Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                    }
                }
            });
        }
    }

    /**
     * The three longs are forwarded unchanged. Nothing here checks that duration equals endTime
     * minus startTime.
     */
    void onBackgroundUse(final long startTime, final long endTime, final long duration) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (instanceInterface == null) {
                        Logger.w(LOG_TAG, "onBackgroundUse, iSDKInstanceInterface is NULL!");
                    } else {
                        instanceInterface.onBackgroundUse(startTime, endTime, duration);
                    }
                } catch (RemoteException e) {
                    Logger.w(LOG_TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Receives the binding callbacks. On connect it stores the proxy and releases bindAndWait; on
     * disconnect it clears the proxy and unbinds.
     */
    private class ServiceLink implements ServiceConnection {
        /**
         * Set once on connect and never reset, not even on disconnect. It is guarded by this
         * object's monitor.
         */
        private boolean connected;

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                Logger.d(LOG_TAG, "onServiceConnected, " + service);
                // asInterface wraps the binder in the generated proxy. If anything throws, the
                // error is logged and instanceInterface keeps its previous value.
                instanceInterface = ISDKInstanceInterfaces.Stub.asInterface(service);
            } catch (Exception e) {
                Logger.e(LOG_TAG, "Exception onServiceConnected:" + e.toString() + " -Cause:" + e.getCause());
            }
            // Signalling sits outside the try, so the waiting executor thread is released even
            // when building the proxy failed.
            synchronized (connection) {
                connection.connected = true;
                connection.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.d(LOG_TAG, "onServiceDisconnected, " + className);
            // Clearing the proxy makes later tasks log and drop their calls instead of calling a
            // dead binder.
            instanceInterface = null;
            // Unbinding ends this connection, and nothing in this class rebinds by itself.
            // Forwarding stays off until bind is called again.
            context.unbindService(this);
        }
    }
}
