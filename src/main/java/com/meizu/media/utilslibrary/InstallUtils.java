/*
 * Installs an APK either directly or through the system installer screen. On Android O and later,
 * installApk copies the file into a PackageInstaller session and commits it with a broadcast
 * PendingIntent. handleInstallResult later turns that broadcast back into a call on the callback
 * kept in a static field. Below O, installApk calls the hidden installPackage method through
 * reflection and blocks the calling thread for up to two minutes waiting for the observer.
 * startApkInstaller instead opens the installer activity for the user, with a FileProvider URI on
 * N and later.
 */
package com.meizu.media.utilslibrary;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 安装工具类
 */
public class InstallUtils {
    private enum InstallStatus {
        /**
         * 系统不支持API安装
         */
        NOT_SUPPORT,
        /**
         * 安装成功
         */
        SUCCESS,
        /**
         * 安装失败
         */
        FAILED;

        /**
         * This is mutable state on an enum constant; each constant exists once, so the code
         * persists across calls and starts at -10000.
         */
        private int mErrorCode = -10000;

        protected void setErrorCode(int errorCode) {
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }

    public interface InstallCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    /**
     * Static so the later broadcast can reach it. It is cleared on each call and set only on O and
     * later, so after a pre-O call handleInstallResult has no callback.
     */
    private static InstallCallback callback = null;
    public static void installApk(Context context, String filePath, final InstallCallback call) {
        callback = null;
        // 8.0及以上通过PackageInstaller会话安装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callback = call;

            PackageManager pm = context.getPackageManager();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            PackageInstaller packageInstaller = pm.getPackageInstaller();
            PackageInstaller.Session session = null;

            try {
                File file = new File(filePath);
                // The session id doubles as the PendingIntent request code in commitSession.
                int id = packageInstaller.createSession(params);
                final byte[] buffer = new byte[1024];
                session = packageInstaller.openSession(id);
                long sizeBytes = file.length();
                OutputStream out = null;
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    out = session.openWrite("InstallSession", 0, sizeBytes);
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    // fsync forces the written bytes to storage before the session is committed.
                    session.fsync(out);
                } catch (Exception e) {
                    // 写入失败时只记录日志，仍然提交会话
                    Log.i("InstallUtils", e.getMessage());
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }

                // Success is not reported here; the callback fires only when handleInstallResult
                // receives the commit broadcast.
                commitSession(context, session, id);
            } catch (Exception e) {
                Log.i("InstallUtils", "Exception e = " + e.getMessage());
                if (call != null) {
                    call.onFailure(e);
                }
            } finally {
                if (session != null){
                    // Closing releases this session handle, while a committed session continues
                    // installing.
                    session.close();
                }
            }
            return;
        }
        final Object lock = new Object();
        // This is the shared SUCCESS constant, used only as a holder for the returned code. On a
        // first call that times out, the code stays -10000, which differs from the success code,
        // so failure is reported.
        final InstallStatus status = InstallStatus.SUCCESS;
        try {
            final int flagReplaceExisting = (Integer) ReflectHelper.getFieldByClassName(PACKAGEMANAGER, "INSTALL_REPLACE_EXISTING");
            final int success = (Integer) ReflectHelper.getFieldByClassName(PACKAGEMANAGER, "INSTALL_SUCCEEDED");
            PackageManager pm = context.getPackageManager();
            ReflectHelper.invokeMethod(pm.getClass(), pm, "installPackage", new Class<?>[]{Uri.class,
                            IPackageInstallObserver.class, int.class, String.class},
                    new Object[]{Uri.parse("file://" + filePath), new IPackageInstallObserver.a() {

                        @Override
                        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
                            if (returnCode != success) {
                                Log.w("InstallUtils", "install return code : " + returnCode);
                            }
                            // Runs on a binder thread: it records the code, then wakes the caller
                            // waiting on lock.
                            status.setErrorCode(returnCode);
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }, flagReplaceExisting, null});
            synchronized (lock) {
                try {
                    // Waits at most 120,000 ms; a notify, a timeout and an interrupt all continue
                    // to the result check below.
                    lock.wait(1000 * 120);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (call != null) {
                        call.onFailure(e);
                    }
                }
            }

            if (status.getErrorCode() != success) {
                InstallStatus.FAILED.setErrorCode(status.getErrorCode());
                if (call != null) {
                    // The exception carries only the numeric install code as its message.
                    call.onFailure(new Exception("" + status.getErrorCode()));
                }
            } else {
                if (call != null) {
                    call.onSuccess();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (call != null) {
                call.onFailure(e);
            }
        }
    }

    private static final String PACKAGEMANAGER = "android.content.pm.PackageManager";

    @RequiresApi(api = 21)
    private static void commitSession(Context context, PackageInstaller.Session session, int id) {
        // handleInstallResult matches this same action string. With the session id as request code
        // and FLAG_UPDATE_CURRENT, each session gets its own PendingIntent.
        Intent intent = new Intent("com.android.packageinstaller.ACTION_INSTALL_COMMIT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        session.commit(pendingIntent.getIntentSender());
    }

    public static void startApkInstaller(Context context, String filePath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces the whole set, dropping the NEW_TASK set just above; addFlags on
            // the next line restores it, leaving GRANT_READ_URI_PERMISSION plus NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File vFile = new File(filePath);
            makeFileWorldReadable(vFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A provider must be declared under this authority; without one the user sees a
                // toast and nothing starts.
                String authority = context.getPackageName() + ".updateFileProvider";
                ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
                if (info == null){
                    Log.d("InstallUtils", "installAPk info null");
                    Toast.makeText(context, "视频解码器安装失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uriForFile = FileProvider.getUriForFile(context, authority, vFile);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(vFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity handling the intent, is only logged.
            Log.d("InstallUtils", "installAPk e = " + e);
        }
    }

    private static void makeFileWorldReadable(File file) {
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.setReadable(true, false);
                // Execute permission on the directory lets other apps traverse it to reach the
                // file.
                parent.setExecutable(true, false);
            }
            file.setReadable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void handleInstallResult(Context context, Intent intent){
        if (intent != null && StringUtils2.contentEquals(intent.getAction(),"com.android.packageinstaller.ACTION_INSTALL_COMMIT")){
            // A missing extra reads as 0, the value of STATUS_SUCCESS, so it counts as success.
            // Every other status, including pending user action, reports failure with a null
            // exception.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,0);
            Log.d("InstallUtils", "onReceive status = "+status);
            switch (status){
                case 0:
                    if (callback!=null){
                        callback.onSuccess();
                    }
                    break;
                default:
                    if (callback!=null){
                        callback.onFailure(null);
                    }
                    break;
            }
        }
    }

}
