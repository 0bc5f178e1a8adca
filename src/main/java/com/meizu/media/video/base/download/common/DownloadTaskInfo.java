/*
 * Describes one download task, both as a download_task table row and as an object passed between
 * components. Column-annotated fields are stored in the table, while mDownloadTask, mSpeedBps,
 * mRemainMillisec, mIsRemoved and mLastState live only in memory. The object can cross process
 * boundaries as a Parcelable, where writeToParcel and readFromParcel must handle the same fields
 * in the same order. It is also Serializable with a fixed serialVersionUID.
 */
package com.meizu.media.video.base.download.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.media.common.data.AsyncLoader;
import com.meizu.media.common.utils.Entry;
import com.meizu.media.common.utils.EntrySchema;

import java.io.Serializable;

/**
 * Db task info.
 *
 */
@Entry.Table(value = "download_task")
@SuppressWarnings("serial")
public class DownloadTaskInfo extends Entry implements Parcelable, Serializable {
    /**
     * A fixed value keeps earlier serialized forms readable after the class changes.
     */
    public static final long serialVersionUID = -7313235100588025391L;
    public static final EntrySchema SCHEMA = new EntrySchema(DownloadTaskInfo.class);

    public static final Creator<DownloadTaskInfo> CREATOR = new Creator<DownloadTaskInfo>() {

        @Override
        public DownloadTaskInfo[] newArray(final int size) {
            return new DownloadTaskInfo[size];
        }

        @Override
        public DownloadTaskInfo createFromParcel(final Parcel source) {
            return new DownloadTaskInfo(source);
        }
    };

    /**
     * Used by the generic Dao readers to get a blank task to fill from a cursor row.
     */
    public static final EntryCreator<DownloadTaskInfo> ENTRY_CREATOR = new EntryCreator<DownloadTaskInfo>() {

        @Override
        public DownloadTaskInfo create() {
            return new DownloadTaskInfo();
        }
    };

    /**
     * Codes stored in mError; 0 means no error.
     */
    public static final int TASK_ERROR_NONE = 0;
    public static final int TASK_ERROR_NO_SPACE = 1;
    public static final int TASK_ERROR_IO = 2; 
    public static final int TASK_ERROR_FILE_EXSITED = 3;
    public static final int TASK_ERROR_NO_NETWORK = 4;
    public static final int TASK_ERROR_NO_WIFI_BUT_WIFI_ONLY = 5;
    public static final int TASK_ERROR_NEED_CONFIRM_GPRS = 6;
    public static final int TASK_ERROR_CONNECTION = 7;
    public static final int TASK_ERROR_PROHIBITED = 8;
    //DB colums:
    @Column(value = "source_type")
    public int mSourceType;
    /**
     * Marked unique, as are the next four columns: no two rows may share all five of source url,
     * thumbnail url, format, mmsid and destination file.
     */
    @Column(value = "source_url", unique = true)
    public String mSourceUrl;
    @Column(value = "thumb_url", unique = true)
    public String mThumbUrl;
    @Column(value = "formate", unique = true)
    public String mFormate;
    @Column(value = "mmsid", unique = true)
    public String mMmsid;
    @Column(value = "dest_file", unique = true)
    public String mDestFile;
    @Column(value = "temp_file")
    public String mTempFile;
    @Column(value = "file_size")
    public long mFileSize;
    @Column(value = "downloaded_size")
    public long mDownloadedSize;
    @Column(value = "state")
    public int mState;
    //meizu video special:
    @Column(value = "title")
    public String mTitle;
    @Column(value = "error")
    public int mError;
    /**
     * Defaults to -1, which CachedItem turns into the sort string "-1".
     */
    @Column(value = "sort")
    public int mSort = -1;
    @Column(value = "source_type_str")
    public String mSourceTypeStr;
    @Column(value = "channel_type")
    public String mChannelType;
    @Column(value = "aid")
    public String mAid;
    @Column(value = "vid")
    public String mVid;
    @Column(value = "item_vid")
    public String mItemVid;
    @Column(value = "albumName")
    public String mAlbumName;
    @Column(value = "style")
    public String mStyle;
    @Column(value = "cid")
    public String mCid;
    @Column(value = "seconds")
    public int mSeconds = 0;
    @Column(value = "isSelfChannel")
    public int mIsSelfChannel;
    @Column(value = "selfChannelId")
    public String mSelfChannelId;
    @Column(value = "selfChannelCategoryId")
    public String mSelfChannelCategoryId;
    @Column(value = "isProxyId")
    public int mIsProxyId = 0;
    /**
     * Codes stored in mState, running from 0 to 7.
     */
    public static final int TASK_STATE_CREATED = 0;
    public static final int TASK_STATE_WAITING = 1;
    public static final int TASK_STATE_STARTED = 2;
    public static final int TASK_STATE_PAUSED = 3;
    public static final int TASK_STATE_ERROR = 4;
    public static final int TASK_STATE_COMPLETED = 5;
    public static final int TASK_STATE_REMOVED = 6;
    public static final int TASK_STATE_FILE_MISS = 7; // file is missing
    //Providers
    public static final int TASK_TYPE_NONE = -1;
    public static final int TASK_TYPE_LETV = 0;
    public static final int TASK_TYPE_SOHU = 1;
    public static final int TASK_TYPE_IQIYI = 2;
    public static final int TASK_TYPE_TUDOU = 3;
    public static final int TASK_TYPE_YOUKU = 4;
    public static final int TASK_TYPE_TENCENT = 5;

    /**
     * None of these fields carries Column, so none is stored in the table.
     */
    public AsyncLoader<Object> mDownloadTask;
    public int mSpeedBps;
    public int mRemainMillisec;
    public boolean mIsRemoved = false;
    /**
     * Starts at -1, outside the 0 to 7 range of the TASK_STATE codes.
     */
    public int mLastState = -1;

    public DownloadTaskInfo() {
    }

    public DownloadTaskInfo(final Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // mId is written first so readFromParcel restores the row id before the other fields.
        dest.writeLong(mId);
        dest.writeInt(mSourceType);
        dest.writeString(mSourceUrl);
        dest.writeString(mThumbUrl);
        dest.writeString(mFormate);
        dest.writeString(mMmsid);
        dest.writeString(mDestFile);
        dest.writeLong(mFileSize);
        dest.writeLong(mDownloadedSize);
        // Speed and remaining time are parcelled even though they are not table columns.
        // mDownloadTask, mIsRemoved and mLastState are not parcelled.
        dest.writeInt(mSpeedBps);
        dest.writeInt(mRemainMillisec);
        dest.writeInt(mState);
        dest.writeInt(mError);
        dest.writeString(mTitle);
        dest.writeString(mSourceTypeStr);
        dest.writeString(mChannelType);
        dest.writeString(mAid);
        dest.writeString(mVid);
        dest.writeString(mItemVid);
        dest.writeString(mAlbumName);
        dest.writeString(mStyle);
        dest.writeString(mCid);
        dest.writeInt(mSort);
        dest.writeInt(mSeconds);
        dest.writeInt(mIsSelfChannel);
        dest.writeString(mSelfChannelId);
        dest.writeString(mSelfChannelCategoryId);
        dest.writeInt(mIsProxyId);
    }

    /**
     * Must read the same types in exactly the order writeToParcel writes them. A field added to
     * one method needs the same position in the other, or every later value is misread.
     */
    public void readFromParcel(final Parcel in) {
        mId = in.readLong();
        mSourceType = in.readInt();
        mSourceUrl = in.readString();
        mThumbUrl = in.readString();
        mFormate = in.readString();
        mMmsid = in.readString();
        mDestFile = in.readString();
        mFileSize = in.readLong();
        mDownloadedSize = in.readLong();
        mSpeedBps = in.readInt();
        mRemainMillisec = in.readInt();
        mState = in.readInt();
        mError = in.readInt();
        mTitle = in.readString();
        mSourceTypeStr = in.readString();
        mChannelType = in.readString();
        mAid = in.readString();
        mVid = in.readString();
        mItemVid = in.readString();
        mAlbumName = in.readString();
        mStyle = in.readString();
        mCid = in.readString();
        mSort = in.readInt();
        mSeconds = in.readInt();
        mIsSelfChannel = in.readInt();
        mSelfChannelId = in.readString();
        mSelfChannelCategoryId = in.readString();
        mIsProxyId = in.readInt();
    }

}
