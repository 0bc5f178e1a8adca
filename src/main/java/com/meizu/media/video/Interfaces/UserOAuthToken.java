/*
 * An immutable value that crosses process boundaries as a Parcel. writeToParcel writes the token,
 * the secret and the state, and CREATOR rebuilds the object by reading them back in that order.
 */
package com.meizu.media.video.Interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's token as the host app hands it over IVideoService: the token, its secret
 * (client type) and its state (1 done, 2 not logged in).
 */
public class UserOAuthToken implements Parcelable {

    /**
     * isLogin is true only for STATE_DONE; 2, 0 or any other state counts as not logged in.
     */
    public static final int STATE_DONE = 1;
    public static final int STATE_NOT_LOGIN = 2;

    private final String userToken;
    private final String userTokenSecret;
    private final int state;

    public UserOAuthToken(String userToken, String userTokenSecret, int state) {
        this.userToken = userToken;
        this.userTokenSecret = userTokenSecret;
        this.state = state;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserTokenSecret() {
        return userTokenSecret;
    }

    public boolean isLogin() {
        return state == STATE_DONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel, whose constructor arguments are read left
        // to right: string, string, int.
        dest.writeString(userToken);
        dest.writeString(userTokenSecret);
        dest.writeInt(state);
    }

    public static final Creator<UserOAuthToken> CREATOR = new Creator<UserOAuthToken>() {
        @Override
        public UserOAuthToken createFromParcel(Parcel in) {
            return new UserOAuthToken(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public UserOAuthToken[] newArray(int size) {
            return new UserOAuthToken[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the state and the login flag, so the token and secret stay out of logs.
        return "UserOAuthToken{state=" + state + ", login=" + isLogin() + "}";
    }
}
