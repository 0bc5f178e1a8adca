/*
 * A Runnable that refreshes every video list through CommonUtil and, for a delete, tells the
 * owning view's handler to refresh its adapter.
 */
package com.meizu.media.video.base.widget;

import com.meizu.media.video.base.util.CommonUtil;

class RefreshTask implements Runnable {
    final HistoryAlbumListView owner;

    /**
     * Only when true does the task signal the owner after refreshing.
     */
    final boolean isDelete;

    RefreshTask(HistoryAlbumListView owner, boolean isDelete) {
        this.owner = owner;
        this.isDelete = isDelete;
    }

    @Override
    public void run() {
        CommonUtil.refreshAllVideoList();
        if (isDelete) {

            if (owner.handler != null) {
                // 3 is HistoryAlbumListView's MSG_REMOVE_LOADING. Sending it through the handler
                // means the adapter's refresh runs on the handler's thread even when this task
                // runs on another thread.
                owner.handler.sendEmptyMessage(3);
            }

        }

    }

}
