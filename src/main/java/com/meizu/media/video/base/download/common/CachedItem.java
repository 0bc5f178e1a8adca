/*
 * Holds one row of the cachedlist table and moves it between a download task, a string map and the
 * database. An item is built either by copying a DownloadTaskInfo, where numbers become decimal
 * strings, or from a key/value map where only the keys present are applied. Both constructors
 * derive cpCpVid by joining cp and cpVid. The nested CachedItemDao writes rows through SCHEMA. It
 * reads rows by walking every Column-annotated field by reflection and filling it from the cursor
 * column of the same name.
 */
package com.meizu.media.video.base.download.common;

import com.meizu.media.common.utils.Entry;
import com.meizu.media.common.utils.EntrySchema;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.util.CommonUtil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Row of the cachedlist table. vid, saveFile and cp_cpVid are marked unique together, so no two
 * rows may share all three.
 */
@Entry.Table(value = "cachedlist")
public class CachedItem extends Entry{

    /**
     * Built from the Column annotations on this class; the Dao uses it for the table name, table
     * creation and inserts.
     */
    public static final EntrySchema SCHEMA = new EntrySchema(CachedItem.class);

    /**
     * Gives readItem and readItems a blank instance to fill from each cursor row.
     */
    public static final EntryCreator<CachedItem> ENTRY_CREATOR = new EntryCreator<CachedItem>() {

        @Override
        public CachedItem create() {
            return new CachedItem();
        }
    };

    @Column(value = "formate")                 public String formate;
    @Column(value = "cp")                      public String cp;
    @Column(value = "title")                   public String title;
    @Column(value = "cpVid")                   public String cpVid;
    @Column(value = "sourceTypeStr")           public String sourceTypeStr;
    @Column(value = "channelType")             public String channelType;
    @Column(value = "aid")                     public String aid;
    @Column(value = "vid", unique = true)      public String vid;
    @Column(value = "itemVid")                 public String itemVid;
    @Column(value = "icon")                    public String icon;
    @Column(value = "saveFile", unique = true) public String saveFile;
    @Column(value = "constantCp")              public String constantCp;
    @Column(value = "albumName")               public String albumName;
    @Column(value = "cp_cpVid", unique = true) public String cpCpVid;
    @Column(value = "style")                   public String style;
    @Column(value = "cid")                     public String cid;
    /**
     * Stays "-1" when a map without a "sort" key builds the item. The task constructor copies
     * mSort, which also defaults to -1.
     */
    @Column(value = "sort")                    public String sort = "-1";
    @Column(value = "file_size")               public String fileSize;
    @Column(value = "seconds")                 public String seconds;
    @Column(value = "isSelfChannel")           public int isSelfChannel;
    @Column(value = "selfChannelId")           public String selfChannelId;
    @Column(value = "selfChannelCategoryId")   public String selfChannelCategoryId;
    @Column(value = "isProxyId")               public int isProxyId = 0;

    public CachedItem(){

    }

    /**
     * Numeric task fields are stored as decimal text, e.g. mFileSize 1048576 becomes "1048576". cp
     * is the text form of mSourceType, so it is never empty here.
     */
    public CachedItem(DownloadTaskInfo info){
        formate = info.mFormate;
        cp = String.valueOf(info.mSourceType);
        title = info.mTitle;
        // info.mTitle must not be null because endsWith is called on it. ".mp4letv" is 8
        // characters, so "Movie.mp4letv" becomes "Movie".
        if(title.endsWith(".mp4letv")){
            title = title.substring(0, title.length()-8);
        }
        cpVid = info.mMmsid;
        sourceTypeStr = info.mSourceTypeStr;
        channelType = info.mChannelType;
        aid = info.mAid;
        vid = info.mVid;
        itemVid = info.mItemVid;
        icon = info.mThumbUrl;
        saveFile = info.mDestFile;
        // The mapping takes the integer source type directly rather than the cp string.
        constantCp = CommonUtil.mapCpCode(info.mSourceType);
        albumName = info.mAlbumName;
        style = info.mStyle;
        cid = info.mCid;
        sort = String.valueOf(info.mSort);
        fileSize = String.valueOf(info.mFileSize);
        seconds = String.valueOf(info.mSeconds);
        isSelfChannel = info.mIsSelfChannel;
        selfChannelId = info.mSelfChannelId;
        selfChannelCategoryId = info.mSelfChannelCategoryId;
        isProxyId = info.mIsProxyId;
        // Set only when both parts are non-empty, otherwise it stays null; cp "2" and cpVid "123"
        // give "2_123".
        if (!StringUtils2.isEmpty((CharSequence) cp) && !StringUtils2.isEmpty((CharSequence) cpVid)) {
            cpCpVid = cp + "_" + cpVid;
        }
    }

    /**
     * Only keys present in the map are applied, and every other field keeps its default. "type" is
     * a fallback key for cp and "savefile" for saveFile, each used only when the primary key is
     * absent.
     */
    public CachedItem(Map<String, String> recordMap){
        if(recordMap.containsKey("formate")) formate = recordMap.get("formate");
        if(recordMap.containsKey("cp")){
            cp = recordMap.get("cp");
        }else if(recordMap.containsKey("type")){
            cp = recordMap.get("type");
        }
        if(recordMap.containsKey("title")) title = recordMap.get("title");
        if(recordMap.containsKey("cpVid")) cpVid = recordMap.get("cpVid");
        if(recordMap.containsKey("sourceTypeStr")) sourceTypeStr = recordMap.get("sourceTypeStr");
        if(recordMap.containsKey("channelType")) channelType = recordMap.get("channelType");
        if(recordMap.containsKey("aid")) aid = recordMap.get("aid");
        if(recordMap.containsKey("vid")) vid = recordMap.get("vid");
        if(recordMap.containsKey("itemVid")) itemVid = recordMap.get("itemVid");
        if(recordMap.containsKey("icon")) icon = recordMap.get("icon");
        if(recordMap.containsKey("saveFile")){
            saveFile = recordMap.get("saveFile");
        }else if(recordMap.containsKey("savefile")){
            saveFile = recordMap.get("savefile");
        }
        // A value that is not a number makes Long.parseLong throw NumberFormatException.
        if(recordMap.containsKey("id")) mId = Long.parseLong(recordMap.get("id"));
        if(recordMap.containsKey("constantCp")){
            constantCp = recordMap.get("constantCp");
        }else{
            // This step needs cp to have been set above to a numeric string. Otherwise
            // Integer.parseInt throws NumberFormatException, including when cp is null.
            constantCp = CommonUtil.mapCpCode(Integer.parseInt(cp));
        }
        if(recordMap.containsKey("albumName")) albumName = recordMap.get("albumName");
        // This comes after cp and cpVid are both assigned, so the joined value sees the map's
        // data, e.g. cp "1" and cpVid "abc" give "1_abc".
        if (!StringUtils2.isEmpty((CharSequence) cp) && !StringUtils2.isEmpty((CharSequence) cpVid)) {
            cpCpVid = cp + "_" + cpVid;
        }
        if(recordMap.containsKey("style")) style = recordMap.get("style");
        if(recordMap.containsKey("cid")) cid = recordMap.get("cid");
        if(recordMap.containsKey("sort")) sort = recordMap .get("sort");
        if(recordMap.containsKey("fileSize")) fileSize = recordMap.get("fileSize");
        if(recordMap.containsKey("seconds")) seconds = recordMap.get("seconds");
        // These two values must be integer text or parsing throws NumberFormatException.
        if(recordMap.containsKey("isSelfChannel")) isSelfChannel = Integer.parseInt(recordMap.get("isSelfChannel"));
        if(recordMap.containsKey("isProxyId")) isProxyId = Integer.parseInt(recordMap.get("isProxyId"));
        if(recordMap.containsKey("selfChannelId")) selfChannelId = recordMap.get("selfChannelId");
        if(recordMap.containsKey("selfChannelCategoryId")) selfChannelCategoryId = recordMap.get("selfChannelCategoryId");
    }

    @Override
    public String toString() {
        return "CachedItem{" +
                "cp='" + cp + '\'' +
                ", title='" + title + '\'' +
                ", cpVid='" + cpVid + '\'' +
                ", formate='" + formate + '\'' +
                ", sourceTypeStr='" + sourceTypeStr + '\'' +
                ", channelType='" + channelType + '\'' +
                ", aid='" + aid + '\'' +
                ", vid='" + vid + '\'' +
                ", itemVid='" + itemVid + '\'' +
                ", constantCp='" + constantCp + '\'' +
                ", icon='" + icon + '\'' +
                ", saveFile='" + saveFile + '\'' +
                ", albumName='" + albumName + '\'' +
                ", cp_CpVid='" + cpCpVid + '\'' +
                ", style='" + style + '\'' +
                ", cid='" + cid + '\'' +
                ", sort='" + sort + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", seconds='" + seconds + '\'' +
                ", isSelfChannel='" + isSelfChannel + '\'' +
                ", selfChannelId='" + selfChannelId + '\'' +
                ", selfChannelCategoryId='" + selfChannelCategoryId + '\'' +
                ", isProxyId='" + isProxyId + '\'' +
                '}';
    }



    /**
     * Reads and writes cachedlist rows: writes go through SCHEMA, reads fill an item's Column
     * fields from a cursor by column name.
     */
    public static final class CachedItemDao {

        public static String getTableName() {
            return SCHEMA.getTableName();
        }

        public static void createTable(SQLiteDatabase db) {
            SCHEMA.createTables(db);
        }

        /**
         * Names come out in columnFields order: this class's fields first, then those of its
         * superclasses. Java does not guarantee that getDeclaredFields keeps declaration order.
         */
        public static String[] getColumns() {
            List<String> names = new ArrayList<String>();
            for (Field field : columnFields()) {
                names.add(columnName(field));
            }
            return names.toArray(new String[names.size()]);
        }

        public static void saveItem(SQLiteDatabase db, CachedItem item) {
            SCHEMA.insertOrReplace(db, item);
        }

        public static void saveItems(SQLiteDatabase db, List<CachedItem> items) {
            SCHEMA.insertOrReplaceAll(db, items, true);
        }

        /** The first row, or null when the cursor has none; closes the cursor when close is set. */
        public static <T extends Entry> T readItem(Cursor cursor, EntryCreator<T> creator, boolean close) {
            try {
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                // Only the first row is read, even when the cursor holds more.
                return read(cursor, creator.create());
            } finally {
                if (close && cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * moveToNext starts from the cursor's current position, so a fresh cursor yields every row
         * while one already advanced skips the rows behind it. A null cursor gives an empty list.
         * The finally block closes the cursor even if reading a row throws.
         */
        public static <T extends Entry> List<T> readItems(Cursor cursor, EntryCreator<T> creator, boolean close) {
            List<T> items = new ArrayList<T>();
            try {
                while (cursor != null && cursor.moveToNext()) {
                    items.add(read(cursor, creator.create()));
                }
            } finally {
                if (close && cursor != null) {
                    cursor.close();
                }
            }
            return items;
        }

        /**
         * Columns missing from the cursor or null in the row are skipped, so the field keeps its
         * default, e.g. sort stays "-1". Only String, int and long fields are filled. The fields
         * walked are always those of CachedItem and its superclasses, whatever T is.
         */
        private static <T extends Entry> T read(Cursor cursor, T item) {
            try {
                for (Field field : columnFields()) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(item, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(item, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(item, cursor.getLong(index));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return item;
        }

        /**
         * Walks from CachedItem up through each superclass to Object and collects fields carrying
         * Column. setAccessible lets non-public inherited fields be set. The list is rebuilt on
         * every call.
         */
        private static List<Field> columnFields() {
            List<Field> fields = new ArrayList<Field>();
            for (Class<?> c = CachedItem.class; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(Column.class) != null) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        }

        private static String columnName(Field field) {
            Column column = field.getAnnotation(Column.class);
            // An empty value falls back to the annotation's name element.
            return column.value().length() > 0 ? column.value() : column.name();
        }
    }
}
