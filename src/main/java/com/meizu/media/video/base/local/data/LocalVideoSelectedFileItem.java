/*
 * Parcelable record of one selected local video file, holding an id, a flag, a directory flag and
 * a path, with bean-style accessors. writeToParcel and CREATOR must stay in step, writing and
 * reading the same fields in the same order.
 */
package com.meizu.media.video.base.local.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalVideoSelectedFileItem implements Parcelable,Cloneable{
    private int mId;            // id
    private int mFlag;
    private boolean mDir;
    private String mPath;       // 文件路径
    public LocalVideoSelectedFileItem(){
    }
    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmFlag() {
        return mFlag;
    }

    public void setmFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    public boolean ismDir() {
        return mDir;
    }

    public void setmDir(boolean mDir) {
        this.mDir = mDir;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    @Override
    public int describeContents(){
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(mId);
        out.writeInt(mFlag);
        // The boolean travels as a one-element array.
        out.writeBooleanArray(new boolean[]{mDir});
        out.writeString(mPath);
    }
    public static final Creator<LocalVideoSelectedFileItem> CREATOR = new Creator() {

        @Override
        public LocalVideoSelectedFileItem createFromParcel(Parcel source) {
            return createItem(source);
        }

        @Override
        public LocalVideoSelectedFileItem[] newArray(int size) {
            return newItemArray(size);
        }

        public LocalVideoSelectedFileItem createItem(Parcel source) {
            LocalVideoSelectedFileItem item = new LocalVideoSelectedFileItem();
            item.mId = source.readInt();
            item.mFlag = source.readInt();
            // readBooleanArray expects an array of the written length, so one slot is allocated.
            boolean[] arrays = new boolean[1];
            source.readBooleanArray(arrays);
            if(arrays!=null) {
                item.mDir = arrays[0];
            }
            item.mPath = source.readString();
            return item;
        }

        public LocalVideoSelectedFileItem[] newItemArray(int size) {
            return new LocalVideoSelectedFileItem[size];
        }
    };
    @Override
    public LocalVideoSelectedFileItem clone() throws CloneNotSupportedException{
        LocalVideoSelectedFileItem item = null;
        try {
            item = (LocalVideoSelectedFileItem)super.clone();
        } catch (Exception e) {
        }
        return item;
    }

}
