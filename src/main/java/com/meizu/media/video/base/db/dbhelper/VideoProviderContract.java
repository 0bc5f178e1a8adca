/*
 * Holds content URIs for four Video.db tables, each under the com.meizu.media.video authority with
 * the table's own name as the path. FavoritesDao sends every favorites query and change to
 * Favorites.contentUri.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.net.Uri;
import android.provider.BaseColumns;

public final class VideoProviderContract {
	public static final class Favorites implements BaseColumns {
		public static final Uri contentUri = Uri.parse("content://com.meizu.media.video/favorties");
	}

	
	public static final class PlayHistory implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://com.meizu.media.video/playHistory");
	}
	
	public static final class PlayPosition implements BaseColumns {
		public static final Uri contentUri = Uri.parse("content://com.meizu.media.video/playPosition");
	}
	
	
	public static final class ReportCache implements BaseColumns {
		public static final Uri contentUri = Uri.parse("content://com.meizu.media.video/report_cache");
	}
	

}
