/*
 * Exercises the ad plug-in path under Robolectric. The first test writes a plug-in install
 * directory and records its path in the "MZ_AD_PLUGIN" preferences. It then calls AdManager.init
 * and checks that the data loader's listener and an AdView's close callback both receive 60000 as
 * their no-ad report. The second test gives PluginManager.install a downloaded archive that claims
 * version 2 against a configured version 1. It checks that an install record is written while no
 * install/plugin.apk is placed. The plug-in work finishes off the test thread, so both tests idle
 * the main looper or poll the file system before asserting.
 */
package com.meizu.advertise.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.meizu.advertise.update.PluginInstallConfig;
import com.meizu.advertise.update.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * With the ad plug-in installed, AdManager.init loads it, and the data loader and AdView reach it:
 * the stand-in plug-in answers with no ad. The plug-in is installed before init, so this runs under
 * a plain Application rather than YoukuApplication, whose start runs init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {
    /**
     * Builds the layout that init is then expected to load from. It creates an install directory
     * under files/ holding a zip named plugin.apk with a single empty AndroidManifest.xml entry.
     * It also adds a preference that maps the plug-in name to that directory's absolute path plus
     * a trailing slash.
     */
    private static void installPlugin(Application app) throws Exception {
        File root = new File(app.getFilesDir(), "com.meizu.advertise.plugin/com.meizu.advertise.plugin/install/");
        root.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "plugin.apk")));
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.closeEntry();
        zip.close();
        // commit() writes synchronously, unlike apply(), so the path is stored before init reads
        // the preferences.
        app.getSharedPreferences("MZ_AD_PLUGIN", 0).edit()
                .putString("com.meizu.advertise.plugin", root.getAbsolutePath() + "/").commit();
    }

    @Test
    public void loaderAndViewGetNoAdFromThePlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlugin(app);
        // The loader waits for the plug-in's install on its own thread; 500 ms may run out on a busy machine.
        AdManager.setTimeout(10000);
        AdManager.init(app, "YOUR_AD_APP_ID");

        // Slot 0 holds the loader's report and slot 1 the view's, and -1 marks an error callback.
        // An error and a callback that never fires (leaving 0) therefore both fail the 60000
        // assertions.
        final long[] noAd = {0, 0};
        AdManager.getAdDataLoader().load(new String[]{"mzid1"}, new AdLoadListener() {
            @Override
            public void onAdsLoaded(AdData[] data) {
            }

            @Override
            public void onError(String msg) {
                noAd[0] = -1;
            }

            @Override
            public void onTimeUpdate(long duration) {
                // The no-ad answer reaches the loader through onTimeUpdate rather than onAdsLoaded
                // or onError, and the duration it carries is what the assertion checks.
                noAd[0] = duration;
            }
        });
        // Runs callbacks posted to the main thread so the listener has fired before the assertion
        // reads the array.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000L, noAd[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView view = AdView.create(activity);
        view.setAdCloseCallback(new AdCloseCallback() {
            public void onLoadFinished() {
            }

            public void onNoAd(long code) {
                noAd[1] = code;
            }

            public void onError(String message) {
                noAd[1] = -1;
            }

            public void onExposure() {
            }

            public void onClick() {
            }

            public void onClose() {
            }
        });
        // Binds a plug-in-side AdData carrying the same id, "mzid1", that the loader asked for.
        // The no-ad code then comes back through onNoAd.
        view.bindData(AdItem.AdDataWrapper.wrap(new com.meizu.advertise.plugin.data.AdData("mzid1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000L, noAd[1]);
    }

    /**
     * The config describes version 1.0/1 and sets no checker. The download's package info says
     * 2.0/2, so the test checks what install does with an update that nothing verified.
     */
    @Test
    public void anUpdateThatNoCheckerVerifiedIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pluginRoot = new File(app.getFilesDir(), "org.example.plugin/org.example.plugin");
        pluginRoot.mkdirs();
        final File download = new File(app.getCacheDir(), "update.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download));
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.closeEntry();
        zip.close();
        PackageInfo info = new PackageInfo();
        info.versionName = "2.0";
        info.versionCode = 2;
        // Makes the shadow package manager return this version info for the download's path, since
        // the empty zip has no manifest that could be parsed.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(download.getAbsolutePath(), info);
        PluginInstallConfig config = new PluginInstallConfig();
        config.setPluginName("org.example.plugin");
        config.setVersionName("1.0");
        config.setVersionCode(1);
        // The provider ignores the package name, version and strategy it is given and returns the
        // same downloaded file every time.
        config.setFileProvider((pkgName, pluginVersion, updateStrategy) -> download);

        PluginManager.install(app, config);
        File record = new File(pluginRoot, "plugin.config");
        // Install works on another thread. The loop polls up to 100 times at 100 ms, about 10 s,
        // for the record file, and a timeout shows up as the assertTrue failing.
        for (int i = 0; i < 100 && !record.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(record.exists());
        assertFalse(new File(pluginRoot, "install/plugin.apk").exists());
    }
}
