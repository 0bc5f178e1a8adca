/*
 * Parcelable holder whose writeToParcel and Parcel constructor move SCEID and STA across a Parcel,
 * in that order.
 */
package com.youku.player.goplay;

import android.os.Parcel;
import android.os.Parcelable;

public class PressFlowDot implements Parcelable {
    /**
     * Not part of the parcel format, so copies built by the Parcel constructor have both flags at
     * their default of false.
     */
    public boolean hasSendSue;
    public boolean hasSendSus;
    public String SCEID;
    public int STA;

    public PressFlowDot() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SCEID);
        dest.writeInt(this.STA);
    }

    /**
     * Reads in the same order writeToParcel writes, so changing one side needs the same change on
     * the other.
     */
    public PressFlowDot(Parcel in) {
        this.SCEID = in.readString();
        this.STA = in.readInt();
    }

    public static final Creator<PressFlowDot> CREATOR = new Creator() {
        public PressFlowDot fromParcel(Parcel source) {
            return new PressFlowDot(source);
        }

        public PressFlowDot[] newTypedArray(int size) {
            return new PressFlowDot[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newTypedArray(size);
        }
    };
}
