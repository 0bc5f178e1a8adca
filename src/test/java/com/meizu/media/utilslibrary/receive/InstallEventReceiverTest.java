/*
 * Checks that installing an APK through the install helper opens one package installer session,
 * and that the installer's commit result reaches the install callback. The result is sent as a
 * broadcast. The file holds only the four bytes of a zip local header.
 */
package com.meizu.media.utilslibrary.receive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.meizu.media.utilslibrary.InstallUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallEventReceiverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installerResultBroadcastReachesTheInstallCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = tmp.newFile("plugin.apk");
        Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
        final List<String> results = new ArrayList<String>();
        InstallUtils.InstallCallback callback = new InstallUtils.InstallCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(Exception e) {
                results.add("failure");
            }
        };

        InstallUtils.installApk(app, apk.getPath(), callback);
        // The session count is read before the looper runs, so the session is opened within
        // installApk itself.
        List<PackageInstaller.SessionInfo> sessions = app.getPackageManager().getPackageInstaller().getAllSessions();
        assertEquals(1, sessions.size());

        // The installer answers the committed session through its pending intent.
        shadowOf(Looper.getMainLooper()).idle();
        // A failure status is expected to reach onFailure; by the final assertion both callbacks
        // have fired, success before failure.
        app.sendBroadcast(new Intent("com.android.packageinstaller.ACTION_INSTALL_COMMIT")
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<String>();
        expected.add("success");
        expected.add("failure");
        assertEquals(expected, results);
    }
}
