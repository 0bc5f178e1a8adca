/*
 * Parcelable value holding a subtitle's name, language code and download URL, which
 * SubtitleDownloadThread uses to pick and name files.
 */
package com.youku.service.download;

import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {
    public static final Creator<SubtitleInfo> CREATOR = new Creator<SubtitleInfo>() {
        
        @Override
        public SubtitleInfo[] newArray(int size) {
            return new SubtitleInfo[size];
        }
        
        @Override
        public SubtitleInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads match the name, lang,
            // downloadUrl order used by writeToParcel; changing either order swaps fields.
            return new SubtitleInfo(source.readString(),source.readString(),source.readString());
        }
    };
    
    public String name;
    public String lang;
    public String downloadUrl;
    
    public SubtitleInfo(String name, String lang, String downloadUrl) {
        this.name = name;
        this.lang = lang;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(lang);
        dest.writeString(downloadUrl);
    }
}
