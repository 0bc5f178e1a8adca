/*
 * Carries a list of Stat entries across Android Parcel boundaries: writeToParcel flattens IMP and
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.youku.player.goplay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EMClose implements Parcelable {
    public ArrayList<Stat> IMP;

    public EMClose() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes IMP as a value list; the Parcel constructor below must read back exactly what is
        // written here.
        dest.writeList(this.IMP);
    }

    public EMClose(Parcel in) {
        // Uses Stat's class loader so the list's Stat elements can be unmarshalled.
        this.IMP = in.readArrayList(Stat.class.getClassLoader());
    }

    /**
     * The raw Creator sends createFromParcel and newArray on to the typed helpers fromParcel and
     * newTypedArray, which build the instance or array.
     */
    public static final Creator<EMClose> CREATOR = new Creator() {
        public EMClose fromParcel(Parcel source) {
            return new EMClose(source);
        }

        public EMClose[] newTypedArray(int size) {
            return new EMClose[size];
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
