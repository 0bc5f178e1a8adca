/*
 * Installs APK plugins into the app's private files directory, either from a bundled asset or from
 * a downloaded file, and loads them through Plugin.load into static maps keyed by plugin name.
 * install either reuses the install directory recorded in the "MZ_AD_PLUGIN" preferences or
 * extracts the asset, and then queues an update check. Downloaded versions are listed in a
 * per-plugin plugin.config file. A failed load, or an exception reported at runtime, marks that
 * version as exceptional and reinstalls the newest healthy download or the asset copy. Install,
 * update and rollback tasks share one single-thread executor and run in the order they were
 * queued.
 */
package com.meizu.advertise.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.logger.LoggerHub;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginManager{
    /**
     * Loaded plugins keyed by plugin name; filled by install and by InstallRunnable, and read by
     * every lookup method below.
     */
    private static Map<String, Plugin> installedPlugins = new HashMap<String, Plugin>();
    /**
     * The config from the first install call per plugin name; a repeat call returns the cached
     * plugin before reaching the put. onPluginException takes its rollback settings from here.
     */
    private static Map<String, PluginInstallConfig> installConfigs  = new HashMap<String, PluginInstallConfig>();
    /**
     * Names that have already triggered a runtime rollback in this process, so each name causes at
     * most one rollback per process.
     */
    private static Set<String> failedPlugins = new HashSet<String>();
    private static Executor executor;

    /**
     * Reports true when no install root is stored under pluginDir. installFromStream writes that
     * entry only after a successful load, and the empty default makes a missing key count as not
     * installed.
     */
    public synchronized static boolean isNotInstalled(Context context, String pluginDir){
        SharedPreferences settings = context.getSharedPreferences("MZ_AD_PLUGIN", Context.MODE_PRIVATE);
        return TextUtils.isEmpty(settings.getString(pluginDir, ""));
    }

    private static Executor getExecutor(){
        if(executor == null){
            // One thread and an unbounded queue: tasks run one after another, so an update queued
            // after a rollback starts only once the rollback has finished.
            executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return executor;
    }

    /**
     * Returns the loaded plugin, or null when the install was handed to a background task or the
     * load failed; a plugin already in installedPlugins is returned without reading preferences.
     */
    public synchronized static Plugin install(Context context, PluginInstallConfig installConfig){
        String pluginName = installConfig.getPluginName();
        Plugin plugin = installedPlugins.get(pluginName);
        if(plugin != null){
            LoggerHub.debug("plugin already installed");
            return plugin;
        }
        installConfigs.put(pluginName, installConfig);
        String pluginDir = installConfig.getPluginDir();
        SharedPreferences settings = context.getSharedPreferences("MZ_AD_PLUGIN", Context.MODE_PRIVATE);
        // The value is the install root that installFromStream recorded, ending in "install/"; an
        // empty value means no successful install yet.
        String installPath = settings.getString(pluginDir, "");
        LoggerHub.debug("install path: " + installPath);
        boolean installAsync = installConfig.isInstallAsync();
        if(TextUtils.isEmpty(installPath)){
            // Async first install hands extraction, registration, rollback and the update check to
            // InstallRunnable, so plugin stays null here.
            if(installAsync){
                Runnable runnable = new InstallRunnable(context, installConfig);
                getExecutor().execute(runnable);
            }else {
                String assetPath = installConfig.getAssetPath();

                boolean extractLibs = installConfig.isExtractLibs();
                plugin = installFromAssets(context, pluginName, pluginDir, assetPath, extractLibs);
            }
        } else {
            // installPath ends with a slash, giving <filesDir>/<name>/<dir>/install/plugin.apk.
            String pluginInstallFile = installPath + "plugin.apk";

            boolean verifyPass = verifyInstalledFile(installConfig, pluginInstallFile);
            if(verifyPass){
                plugin = Plugin.load(context, pluginInstallFile, installPath);
            }
        }
        if(plugin != null){
            installedPlugins.put(pluginName, plugin);
            plugin.onInstalled();
            LoggerHub.debug("install success: versionName is " + plugin.getVersionName());
        }else {
            // A rollback is queued when a synchronous asset install failed or when the stored copy
            // failed verification or loading. The async first install is skipped because
            // InstallRunnable queues its own rollback. No version code is passed, so
            // RollbackRunnable reads it from the installed archive.
            if(!installAsync || !TextUtils.isEmpty(installPath)){
                Runnable runnable = new RollbackRunnable(context, installConfig);
                getExecutor().execute(runnable);
            }
        }
        // Same condition as the rollback: the async first install gets its update from
        // InstallRunnable, after the extraction.
        if(!TextUtils.isEmpty(installPath) || !installAsync){
            Runnable install = new UpdateRunnable(context, installConfig);
            getExecutor().execute(install);
        }
        return plugin;
    }

    /**
     * Passes unless checkOnInstall is set and a checker rejects the file; a missing checker only
     * logs a warning and still passes.
     */
    private static boolean verifyInstalledFile(PluginInstallConfig installConfig, String pluginInstallFile) {
        boolean checkOnInstall = installConfig.isCheckOnInstall();
        if(checkOnInstall) {
            PluginChecker checker = installConfig.getChecker();
            if (checker != null) {
                boolean isPass = checker.verify(new File(pluginInstallFile));
                if (!isPass) {
                    LoggerHub.error("check plugin fail");
                    return false;
                }
            }else {
                LoggerHub.warn("checker is null when checkOnInstall is true");
            }
        }
        return true;
    }

    /**
     * Does nothing unless a provider exists and the config allows downloads. Otherwise it asks the
     * provider for a file against the newest recorded version, stores it as <versionName>.apk,
     * verifies it, installs it into install/ and appends the outcome to plugin.config.
     */
    private static void updatePlugin(Context context, PluginInstallConfig installConfig) throws Exception {
        PluginProvider fileProvider = installConfig.getFileProvider();
        if(fileProvider != null && installConfig.isDownloadable()){
            String pluginName = installConfig.getPluginName();
            String versionName = installConfig.getVersionName();
            int versionCode = installConfig.getVersionCode();
            String pluginDir = installConfig.getPluginDir();
            File internalPluginRoot = context.getFilesDir();
            // For name "ad" and dir "v1" this is <filesDir>/ad/v1/plugin.config, the same file
            // rollbackPlugin reads and rewrites.
            String configFilePath = internalPluginRoot.getAbsolutePath()+"/"+ pluginName +"/"+pluginDir+"/plugin.config";
            File configFile = new File(configFilePath);
            List<ConfigEntity> configList = ConfigStore.readConfig(configFile);
            if(!configList.isEmpty()){
                // the newest recorded version is the base for the update request
                Collections.sort(configList, new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareVersionCode((ConfigEntity)object1, (ConfigEntity)object2);
                    }
                    public int compareVersionCode(ConfigEntity b1, ConfigEntity b2){
                        return b1.getVersionCode() - b2.getVersionCode();
                    }
                });
                ConfigEntity configEntity = configList.get(configList.size() - 1);
                versionName = configEntity.getVersionName();
                versionCode = configEntity.getVersionCode();
            }
            File downloadFile = fileProvider.updatePlugin(pluginName, versionName, versionCode);
            // A null file leaves the disk and plugin.config unchanged.
            if(downloadFile != null){
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(downloadFile.getAbsolutePath(), 0);
                // The version comes from the downloaded archive itself and names the stored file,
                // so it can differ from the version that was requested.
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
                String downloadPath = internalPluginRoot.getAbsolutePath()+"/"+ pluginName +"/"+pluginDir+"/"+versionName+".apk";
                File toFile = new File(downloadPath);
                // A file already stored for that version name means the version was handled
                // before; the new download is deleted and no record is added.
                if(toFile.exists()){
                    FileUtils.deleteFile(downloadFile);
                }else {
                    FileUtils.moveFile(downloadFile, toFile);
                    // Verification runs after the move, so a rejected file stays at its version
                    // path. Its record is flagged as exceptional, which keeps rollbackPlugin from
                    // choosing it.
                    boolean verifyResult = verifyDownloadedFile(installConfig, toFile);
                    if(!verifyResult){
                        ConfigEntity configEntity = new ConfigEntity();
                        configEntity.setVersionName(versionName);
                        configEntity.setVersionCode(versionCode);
                        configEntity.setException(true);
                        configList.add(configEntity);
                        ConfigStore.writeConfig(configList, configFile);
                    }else {
                        // The new copy replaces the contents of install/ and the stored install
                        // root, but it is not put into installedPlugins. A running plugin keeps
                        // its loaded copy, and the new files are loaded only when install finds no
                        // cached entry for the name.
                        installFromDownload(context, pluginName, pluginDir, versionName, true);
                        ConfigEntity configEntity = new ConfigEntity();
                        configEntity.setVersionName(versionName);
                        configEntity.setVersionCode(versionCode);
                        configEntity.setException(false);
                        configList.add(configEntity);
                        ConfigStore.writeConfig(configList, configFile);
                    }
                }
            }
        }
    }


    /**
     * Stricter than verifyInstalledFile: with checkOnUpdate set, a missing checker rejects the
     * download.
     */
    private static boolean verifyDownloadedFile(PluginInstallConfig installConfig, File toFile) {
        boolean checkOnUpdate = installConfig.isCheckOnUpdate();
        if(checkOnUpdate) {
            PluginChecker checker = installConfig.getChecker();
            if(checker != null){
                boolean isPass = checker.verify(toFile);
                if (!isPass) {
                    LoggerHub.error("check plugin fail");
                    return false;
                }
            }else{
                LoggerHub.warn("checker is null when checkOnUpdate is true");
                return false;
            }
        }
        return true;
    }

    /**
     * True when a plugin of the given version name is installed in this process.
     */
    public synchronized static boolean isPluginReady(Context context, String versionName){
        // Matches any registered plugin whatever its name; TextUtils.equals treats two nulls as
        // equal.
        for(Plugin plugin : installedPlugins.values()){
            if(TextUtils.equals(versionName, plugin.getVersionName()))return true;
        }
        return false;
    }

    public static ClassLoader getPluginClassLoader(String pluginDir)throws PluginException{
        // The argument is used as a key into installedPlugins, whose keys are plugin names; no
        // entry means PluginException.
        Plugin plugin = installedPlugins.get(pluginDir);
        if(plugin == null) throw new PluginException("plugin ["+pluginDir+"] is not installed");
        return plugin.getClassLoader();
    }

    public static Context getPluginContext(Context context, String pluginName)throws PluginException{
        Plugin plugin = installedPlugins.get(pluginName);
        if(plugin == null) throw new PluginException("plugin ["+pluginName+"] is not installed");
        // The plugin builds the context from the caller's context; an unregistered name throws
        // instead of returning null.
        return plugin.createContext(context);
    }

    /**
     * Logs the exception and, the first time a plugin name is reported, queues a rollback of the
     * loaded version. PluginException is excluded because it only signals a plugin that is not
     * installed.
     */
    public static void onPluginException(Context context, Exception e, String pluginName){
        if(e != null){
            String msg = e.getMessage();
            if(!TextUtils.isEmpty(msg)){
                LoggerHub.error(msg);
            }
        }
        if(e instanceof PluginException)return;
        if(failedPlugins.contains(pluginName))return;
        // The name is recorded even when no plugin is loaded under it, so later reports for that
        // name are ignored as well.
        failedPlugins.add(pluginName);
        Plugin plugin = installedPlugins.get(pluginName);
        if(plugin != null){
            // The version code of the loaded copy identifies which plugin.config records
            // rollbackPlugin flags as exceptional.
            int versionCode = plugin.getVersionCode();
            PluginInstallConfig installConfig = installConfigs.get(pluginName);
            Runnable runnable = new RollbackRunnable(context, installConfig, versionCode);
            getExecutor().execute(runnable);
        }
    }

    /**
     * Runs rollbackPlugin on the executor. A version code of 0 means it is unknown and is read
     * from the installed archive first.
     */
    private static class RollbackRunnable implements Runnable {
        private Context mContext;
        private PluginInstallConfig mInstallConfig;
        private int mVersionCode;

        RollbackRunnable(Context context, PluginInstallConfig installConfig, int versionCode) {
            mContext = context;
            mInstallConfig = installConfig;
            mVersionCode = versionCode;
        }

        RollbackRunnable(Context context, PluginInstallConfig installConfig) {
            mContext = context;
            mInstallConfig = installConfig;
        }

        @Override public void run() {
            // Only the two-argument constructor leaves the code at 0; if install/plugin.apk is
            // missing or unreadable, it stays 0.
            if(mVersionCode == 0){
                String pluginName = mInstallConfig.getPluginName();
                String pluginDir = mInstallConfig.getPluginDir();
                File externalFilesDir = mContext.getFilesDir();
                if(externalFilesDir == null)return;
                String installRoot = externalFilesDir.getAbsolutePath() +"/"+ pluginName +"/"+pluginDir+"/install/";
                String pluginInstallFile = installRoot + "plugin.apk";
                PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(pluginInstallFile, 0);
                if(packageInfo != null){
                    mVersionCode = packageInfo.versionCode;
                }
            }
            rollbackPlugin(mContext, mInstallConfig, mVersionCode);
        }
    }

    /**
     * Flags every plugin.config record with the failing version code and picks the highest-coded
     * record that is not flagged. It reinstalls only when the installed archive is the failing
     * version and that version differs from the config's own version, using that record's download
     * or, when none is left, the asset. Example: records 3, 5 and 7, installed 7 failing, config
     * version 2: record 7 is flagged and 5.apk is installed.
     */
    private static void rollbackPlugin(Context context, PluginInstallConfig installConfig, int versionCode){
        String pluginName = installConfig.getPluginName();
        try {
            String pluginDir = installConfig.getPluginDir();
            File internalPluginRoot = context.getFilesDir();
            String installRoot = internalPluginRoot.getAbsolutePath() +"/"+ pluginName +"/"+pluginDir+"/install/";

            String pluginInstallFile = installRoot + "plugin.apk";
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pluginInstallFile, 0);
            // A missing or unreadable archive gives 0. With versionCode also 0, as after a failed
            // first asset install, the two match and the reinstall runs, unless the config's
            // version is 0.
            int installVersionCode = packageInfo == null ? 0 : packageInfo.versionCode;
            int maxVersionCode = 0;
            String maxVersionName = "";
            String configFilePath = internalPluginRoot.getAbsolutePath()+"/"+ pluginName +"/"+pluginDir+"/plugin.config";
            File configFile = new File(configFilePath);
            List<ConfigEntity> configList = ConfigStore.readConfig(configFile);
            // mark the failing version and find the newest version without exception
            for(ConfigEntity config : configList){
                // Every record with this code is flagged, duplicates included, and a record
                // flagged earlier is never cleared here.
                if(versionCode == config.getVersionCode()){
                    config.setException(true);
                }
                if(!config.isException() && config.getVersionCode() > maxVersionCode){
                    maxVersionName = config.getVersionName();
                    maxVersionCode = config.getVersionCode();
                }
            }
            // The list is written back even when no record changed.
            ConfigStore.writeConfig(configList, configFile);
            if(installVersionCode == versionCode && versionCode != installConfig.getVersionCode()){
                if(TextUtils.isEmpty(maxVersionName)){
                    LoggerHub.error("rollback version name: "+installConfig.getVersionName());
                    String assetPath = installConfig.getAssetPath();
                    boolean extractLibs = installConfig.isExtractLibs();
                    installFromAssets(context, pluginName, pluginDir, assetPath, extractLibs);
                }else {
                    LoggerHub.error("rollback version name: "+maxVersionName);
                    installFromDownload(context, pluginName, pluginDir, maxVersionName, true);
                }
            }
        }catch (Exception e){
            // Failures are only logged; the caller on the executor sees no exception.
            LoggerHub.error("rollback exception: "+e.getMessage());
        }
    }

    /**
     * Returns null on any failure. The opened stream is closed by installFromStream's finally
     * block.
     */
    private static Plugin installFromAssets(Context context, String pluginName, String pluginDir, String assetPath, boolean extractLibs){
        Plugin result = null;
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            result = installFromStream(context, pluginName, pluginDir, inputStream, extractLibs);
        }catch (Exception e){
            LoggerHub.error("install from assets exception: "+e.getMessage());
        }
        return result;
    }

    /**
     * The path must match the <versionName>.apk name that updatePlugin stores, or opening the file
     * fails and null is returned.
     */
    private static Plugin installFromDownload(Context context, String pluginName, String pluginDir, String versionName, boolean extractLibs){
        Plugin result = null;
        try {
            File internalPluginRoot = context.getFilesDir();
            String downloadPath = internalPluginRoot.getAbsolutePath()+"/"+ pluginName +"/"+pluginDir+"/"+versionName+".apk";
            File downloadFile = new File(downloadPath);
            InputStream inputStream = new FileInputStream(downloadFile);
            result = installFromStream(context, pluginName, pluginDir, inputStream, extractLibs);
        }catch (Exception e){
            LoggerHub.error("install from download exception: "+e.getMessage());
        }
        return result;
    }

    /**
     * Deletes the old contents of install/ before writing, so a failed write or load leaves no
     * previous copy there. The install root is stored in preferences only after Plugin.load
     * succeeds; any exception returns null and leaves the stored root unchanged. The stream is
     * closed in every case.
     */
    private static Plugin installFromStream(Context context, String pluginName, String pluginDir, InputStream inputStream, boolean extractLibs){
        Plugin plugin = null;
        try {
            File internalPluginRoot = context.getFilesDir();
            String installRoot = internalPluginRoot.getAbsolutePath() +"/"+ pluginName +"/"+pluginDir+"/install/";
            File installFile = new File(installRoot);
            if(installFile.exists()){
                FileUtils.deleteChildren(installFile);
            }else {
                FileUtils.ensureDirs(internalPluginRoot, pluginName, pluginDir, "install");
            }
            String pluginInstallFile = installRoot + "plugin.apk";
            File toFile = new File(pluginInstallFile);
            FileUtils.writeStreamToFile(inputStream, toFile);
            if(extractLibs){
                // Libraries are written flat into the install root, next to plugin.apk.
                extractNativeLibs(toFile, installFile);
            }
            plugin = Plugin.load(context, pluginInstallFile, installRoot);
            // The stored root is what install later combines with "plugin.apk"; apply writes the
            // preference in the background.
            context.getSharedPreferences("MZ_AD_PLUGIN", Context.MODE_PRIVATE).edit().putString(pluginDir, installRoot).apply();
        }catch (Exception e){
            LoggerHub.error("install exception: "+e.getMessage());
            return null;
        }finally {
            FileUtils.closeQuietly(inputStream);
        }
        return plugin;
    }

    // copies the native libraries matching the device ABI, falling back to armeabi
    private static void extractNativeLibs(File apkFile, File libDir) throws Exception {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile);
            Map<String, List<ZipEntry>> archMap = new HashMap<String, List<ZipEntry>>();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if(entryName.startsWith("/")){
                    entryName = entryName.substring(1);
                }
                if(entryName.startsWith("lib/") && !entry.isDirectory()){
                    String arch;
                    // "lib/arm64-v8a/libx.so" has its next slash at index 13, giving arch
                    // "arm64-v8a". "lib/libx.so" has none, so files placed directly under lib/
                    // count as armeabi.
                    int nextIndex = entryName.indexOf('/', 4);
                    if(nextIndex > 0){
                        arch = entryName.substring(4, nextIndex).toLowerCase();
                    }else {
                        arch = "armeabi";
                    }
                    List<ZipEntry> archList = archMap.get(arch);
                    if(archList == null){
                        archList = new LinkedList<ZipEntry>();
                        archMap.put(arch, archList);
                    }
                    archList.add(entry);
                }
            }
            // Only the primary ABI is checked, lower-cased to match the map keys; no other
            // supported ABI is tried before armeabi.
            String arch = Build.CPU_ABI;
            boolean hasLib = false;
            List<ZipEntry> targetList = archMap.get(arch.toLowerCase());
            if(targetList == null){
                targetList = archMap.get("armeabi");
            }
            if(targetList != null){
                hasLib = true;
                for(ZipEntry entry : targetList){
                    String sources = entry.getName();
                    int index = sources.lastIndexOf('/');
                    String libName = sources.substring(index+1);
                    File toFile = new File(libDir, libName);
                    FileUtils.writeStreamToFile(zipFile.getInputStream(entry), toFile);
                }
            }
            LoggerHub.debug("arch: " +arch+", hasLib: "+hasLib);
        }finally {
            if(zipFile != null){
                zipFile.close();
            }
        }
    }

    /**
     * Runs updatePlugin on the executor and logs any exception, so a failed update ends only this
     * task.
     */
    private static class UpdateRunnable implements Runnable{
        private Context mContext;
        private PluginInstallConfig mInstallConfig;

        UpdateRunnable(Context context, PluginInstallConfig installConfig){
            mContext = context;
            mInstallConfig = installConfig;
        }

        @Override public void run() {
            try {
                updatePlugin(mContext, mInstallConfig);
            }catch (Exception e){
                LoggerHub.error("update exception: "+e.getMessage());
            }
        }
    }

    /**
     * Background form of the first install: it extracts from assets, registers the plugin on
     * success or queues a rollback on failure, then queues the update check. With one worker
     * thread, both follow this task in order.
     */
    private static class InstallRunnable implements Runnable{
        private Context mContext;
        private PluginInstallConfig mInstallConfig;

        InstallRunnable(Context context, PluginInstallConfig installConfig){
            mContext = context;
            mInstallConfig = installConfig;
        }

        @Override public void run() {
            String pluginName = mInstallConfig.getPluginName();
            String pluginDir = mInstallConfig.getPluginDir();
            String assetPath = mInstallConfig.getAssetPath();

            boolean extractLibs = mInstallConfig.isExtractLibs();
            Plugin plugin = installFromAssets(mContext, pluginName, pluginDir, assetPath, extractLibs);
            if(plugin != null){
                installedPlugins.put(pluginName, plugin);
                plugin.onInstalled();
                LoggerHub.debug("install success: versionName is " + plugin.getVersionName());
            }else {
                Runnable runnable = new RollbackRunnable(mContext, mInstallConfig);
                getExecutor().execute(runnable);
            }
            Runnable runnable = new UpdateRunnable(mContext, mInstallConfig);
            getExecutor().execute(runnable);
        }
    }
}
