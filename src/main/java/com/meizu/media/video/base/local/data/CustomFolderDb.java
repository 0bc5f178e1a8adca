/*
 * Keeps one process-wide SQLite database, custom_folder.db, whose table stores full video folder
 * paths as laid out by the EntrySchema of CustomFolder.
 */
package com.meizu.media.video.base.local.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.common.utils.Entry;
import com.meizu.media.common.utils.EntrySchema;

/**
 * 存储自定义视频文件夹路径（全路径）
 */
public class CustomFolderDb {
	private static CustomFolderDb instance = null;

	/**
	 * Creates the singleton once under the class lock. Later calls are ignored, so only the first
	 * Context is used.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CustomFolderDb(context);
		}
	}

	public static final String tableName = CustomFolder.directoryColumn.getTableName();
	private final SQLiteDatabase database;

	private CustomFolderDb(Context context) {
		CustomFolderDbHelper cachedHelper = new CustomFolderDbHelper(context);
		// Opening the database writable creates or upgrades it at once, on the calling thread.
		database = cachedHelper.getWritableDatabase();

	}

	private static final class CustomFolderDbHelper extends SQLiteOpenHelper {
		public CustomFolderDbHelper(Context context) {
			super(context, "custom_folder.db", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			CustomFolder.directoryColumn.createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and recreates it empty, so stored folders are
			// lost.
			CustomFolder.directoryColumn.dropTables(db);
			onCreate(db);
		}
	}

	@Entry.Table(name = "custom_folder")
	public static class CustomFolder extends Entry {
		/**
		 * The schema comes from this class's Entry annotations, and tableName, createTables and
		 * dropTables all use it.
		 */
		public static final EntrySchema directoryColumn = new EntrySchema(CustomFolder.class);
		@Entry.Column(name = "directory", indexed = true)
		public String directory;

		@Override
		public String toString() {
			return "directory: " + this.directory;
		}
	}

}
