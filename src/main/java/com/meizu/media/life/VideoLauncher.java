/*
 * Opens a movie-detail screen by firing an ACTION_VIEW intent whose URI is built from the static
 * scheme, host and path fields, with the movie id as a query parameter. The intent is sent only
 * when the calling context's package is in the whitelist and also equals the one expected name.
 */
package com.meizu.media.life;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoLauncher {

    private static final List<String> whitelist = new ArrayList<String>(){{
        add("com.meizu.media.video");
    }};

    private static String scheme = "o2o";
    private static String host = "video.example";
    private static String moviePath = "moviedetail";
    private static String idParamName = "id";

    public static boolean openMovieDetail(Context context,long movieId){
        String packageName = context.getPackageName();
        if (isWhitelisted(packageName) && TextUtils.equals("com.meizu.media.video",packageName)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri.Builder builder = Uri.parse(scheme+"://"+host+"/"+moviePath).buildUpon();
            builder.appendQueryParameter(idParamName,String.valueOf(movieId));
            intent.setData(builder.build());
            context.startActivity(intent);
        }
        // The result is false on every path, including after the activity has been started.
        return false;
    }

    private static boolean isWhitelisted(String packageName){
        return whitelist.contains(packageName);
    }


}
