/*
 * Runs one update on the download task table on its own thread through the owner's shared database
 * handle, using the values, where clause and arguments given at construction; nothing runs until
 * start is called.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.ContentValues;
import android.util.Log;

class UpdateThread extends Thread {
    final DownloadDbManager owner;

    final ContentValues values;
    final String whereClause;
    final String[] whereArgs;

    UpdateThread(DownloadDbManager owner, ContentValues values, String whereClause, String[] whereArgs) {
        this.owner = owner;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public void run() {
        Log.i("DownloadDBManager", "update ");
        // The returned count of changed rows is discarded.
        owner.database.update(DownloadDbManager.tableName, values, whereClause, whereArgs);
    }

}
