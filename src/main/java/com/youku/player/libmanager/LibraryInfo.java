/*
 * Plain metadata record for one library; enabled starts true, valid starts null.
 */
package com.youku.player.libmanager;

public class LibraryInfo {
	String name;
	String version;
	String description;
	Boolean enabled = true;
	int size;
	String md5;
	String path;
	String author;
	String downloadUrl;
	String sourceUrl;
	Boolean valid;
}
