/*
 * Tracks whether a removable storage volume is mounted. It listens for media mount, eject and
 * unmount broadcasts and reads the volume list from the storage manager by reflection. One shared
 * instance is created lazily. Its constructor registers it as a receiver, fills the volume list
 * and sets the initial mounted flag. Each broadcast rebuilds the list, sets the flag from the
 * action and hands the intent to registered listeners through an observable. The list is cleared
 * and refilled in place, so a caller holding the returned list sees it change.
 */
package com.meizu.media.video.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Observable;
import android.os.storage.StorageManager;

import com.meizu.media.video.base.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SDCardHelper extends BroadcastReceiver {
    /**
     * Created only inside the synchronized init; getInstance checks it without the lock, and init
     * checks again before constructing.
     */
    private static SDCardHelper instance = null;
    private Context context;
    // 存储卷对象
    private List<StorageVolume> volumes;
    /**
     * 外置SDCARD是否被挂载
     */
    private boolean mounted = true;

    private final VolumeObservable observers;

    // 私有化，构造方法，初始化环境参数，监听广播
    private SDCardHelper(Context context) {
        this.observers = new VolumeObservable();
        // Wrapped as synchronized because onReceive clears and refills this list while other
        // callers may read it.
        this.volumes = Collections.synchronizedList(new ArrayList());
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // The media broadcasts carry a file URI of the mount point, and a filter with no data
        // scheme would not match intents that carry data.
        filter.addDataScheme("file");
        this.context.registerReceiver(this, filter);
        // Must run before checkSdCardMounted, which searches this list.
        this.refreshVolumes(context);
        this.mounted = this.checkSdCardMounted();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SDCardHelper(context);
        }

    }


    // 获取SdcardHelper对象
    public static SDCardHelper getInstance() {
        // Falls back to the application context when init was never called.
        if (instance == null) {
            init(AppContext.getContext());
        }

        return instance;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The list is rebuilt before listeners are told, so a listener that calls
        // findStorageVolume sees the new volume state.
        this.refreshVolumes(context);
        if ("android.intent.action.MEDIA_MOUNTED".equals(action)) {
            this.mounted = true;
            this.notifyListeners(intent, true);
        } else if ("android.intent.action.MEDIA_EJECT".equals(action)) {
            this.mounted = false;
            this.notifyListeners(intent, false);
        } else if ("android.intent.action.MEDIA_UNMOUNTED".equals(action)) {
            this.mounted = false;
            this.notifyListeners(intent, false);
        }

    }

    public boolean isMounted() {
        return this.mounted;
    }

    public void registerListener(final VolumeListener listener) {
        // Observable.registerObserver throws on an observer that is already registered, so
        // duplicates are filtered out here.
        if (this.observers != null && !this.observers.hasObserver(listener)) {
            this.observers.registerObserver(listener);
        }

    }

    public void unregisterListener(final VolumeListener listener) {
        // Observable.unregisterObserver throws for an unknown observer, so only registered ones
        // are removed.
        if (this.observers != null && this.observers.hasObserver(listener)) {
            this.observers.unregisterObserver(listener);
        }

    }


    public void notifyListeners(final Intent intent, final boolean mounted) {
        this.observers.dispatchChange(intent, mounted);
    }

    public boolean checkSdCardMounted() {
        SDCardHelper.StorageVolume volume = this.findStorageVolume();
        // No matching volume counts as not mounted.
        return volume == null ? false : volume.isMounted();
    }

    public SDCardHelper.StorageVolume findStorageVolume() {
        SDCardHelper.StorageVolume exVolume = null;
        Iterator iterator = this.volumes.iterator();

        while (iterator.hasNext()) {
            SDCardHelper.StorageVolume volume = (SDCardHelper.StorageVolume) iterator.next();
            // The first volume that is removable and has "storage" in its path wins. For example,
            // a removable "/storage/sdcard1" matches, while a non-removable "/storage/emulated/0"
            // is skipped.
            if (volume.removable && volume.path.contains("storage")) {
                exVolume = volume;
                break;
            }
        }

        return exVolume;
    }


    public class StorageVolume {
        private String description;
        private String path;
        private String state;
        private boolean removable;

        private void setDescription(String description) {
            this.description = description;
        }

        public String getPath() {
            return this.path;
        }

        private void setPath(String path) {
            this.path = path;
        }

        private void setState(String state) {
            this.state = state;
        }

        public boolean isMounted() {
            // Compares against the storage manager's state string, so only the exact "mounted"
            // state counts.
            return this.state.equals("mounted");
        }

        private void setRemovable(boolean removable) {
            this.removable = removable;
        }
    }

    public interface VolumeListener {

        void onStorageChanged(final Intent mountIntent, final boolean mounted);
    }

    private static class VolumeObservable extends Observable<VolumeListener> {
        private VolumeObservable() {
        }

        public void dispatchChange(Intent mountIntent, boolean mounted) {
            synchronized (this.mObservers) {
                // Walks from the end, so a listener that unregisters itself during its callback
                // does not shift the entries still to be visited.
                for (int i = this.mObservers.size() - 1; i >= 0; --i) {
                    this.mObservers.get(i).onStorageChanged(mountIntent, mounted);
                }

            }
        }

        public boolean hasObserver(VolumeListener observer) {
            // A null observer reports false.
            return observer != null ? this.mObservers.contains(observer) : false;
        }
    }

    public List<StorageVolume> refreshVolumes(Context context) {
        // "storage" is the system service name for StorageManager.
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        this.volumes.clear();

        // getVolumeList is not a public method, so it is called by reflection. If the result is
        // not an array, the list stays empty and findStorageVolume returns null.
        Object volumeList = ReflectInnerHelper.invokeMethod(storageManager.getClass(), storageManager, "getVolumeList", (Object[]) null);
        if (volumeList != null && volumeList instanceof Object[]) {
            Object[] volumeArray = (Object[]) volumeList;
            int length = volumeArray.length;

            for (int index = 0; index < length; ++index) {
                Object volume = volumeArray[index];
                // The description getter needs a Context, so it is passed as the only argument.
                String description = ReflectInnerHelper.convertToString(ReflectInnerHelper.invokeMethod(volume.getClass(), volume, "getDescription", new Object[]{context}));
                String path = ReflectInnerHelper.convertToString(ReflectInnerHelper.invokeMethod(volume.getClass(), volume, "getPath", (Object[]) null));
                boolean removable = ReflectInnerHelper.convertToBoolean(ReflectInnerHelper.invokeMethod(volume.getClass(), volume, "isRemovable", (Object[]) null));
                SDCardHelper.StorageVolume storageVolume = this.new StorageVolume();
                storageVolume.setDescription(description);
                storageVolume.setPath(path);
                // State is asked of the storage manager by the volume's path, not of the volume
                // object.
                storageVolume.setState(ReflectInnerHelper.convertToString(ReflectInnerHelper.invokeMethod(storageManager.getClass(), storageManager, "getVolumeState", new Object[]{path})));
                storageVolume.setRemovable(removable);
                this.volumes.add(storageVolume);
            }
        }

        return this.volumes;
    }
}
