/*
 * Watches one path for files created, deleted or moved away. On each such event it posts
 * FileChangeListenerEvent and sets the shared ConstansBean.mIsFisrtOrCachedVideoNotify flag. It
 * then posts OnCachedStateChangedEvent with a first argument that is true only for a deletion.
 */
package com.meizu.media.video.base.util;

import android.os.FileObserver;
import android.util.Log;

import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;

public class VideoFileObserver extends FileObserver {

    public VideoFileObserver(String path) {
        super(path, CREATE | DELETE_SELF | DELETE | MOVED_FROM | MOVE_SELF);
    }

    @Override
    public void onEvent(int event, String path) {
        // Masking to the low twelve bits drops extra flag bits such as the directory marker, so
        // the event cases below still match.
        switch (event & 0x00000FFF) {
            case FileObserver.CREATE:
                Log.d("VideoFileObserver", "onEvent CREATE");
                // falls through: a created file is handled like a removal
            case FileObserver.MOVED_FROM:
            case FileObserver.DELETE:
                Log.d("VideoFileObserver", "onEvent DELETE");
                EventCast.getInstance().post("FileChangeListenerEvent");
                ConstansBean.mIsFisrtOrCachedVideoNotify = true;
                EventCast.getInstance().post("OnCachedStateChangedEvent", (event & 0x00000FFF) == FileObserver.DELETE, false);
                break;
        }
    }

}
