/*
 * Implements Android's Parcelable so that instances can be written to and rebuilt from a Parcel.
 */
package com.youku.player.goplay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tracking address that an ad asks to be called (U) at one of its moments.
 */
public class Stat implements Parcelable {
    public String U;

    public Stat() {
    }

    /**
     * Reads back the single string that writeToParcel wrote. The two must keep the same fields in
     * the same order, or the values shift.
     */
    protected Stat(Parcel in) {
        U = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(U);
    }

    /**
     * The factory the platform calls to rebuild single instances and arrays. Parcelable requires
     * it to be public, static and named CREATOR.
     */
    public static final Creator<Stat> CREATOR = new Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
