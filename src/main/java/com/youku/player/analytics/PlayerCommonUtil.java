package com.youku.player.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The keys of the encrypted streams and requests: the security key index that the video-info
 * answer names (the DRM key's prefix), and this install's random seed for the user-identity
 * field (uei).
 */
public class PlayerCommonUtil {
    public static final String TAG = "PlayerCommonUtil";
    private static final String PREFS = "player_security";
    private static final String UEI_KEY = "YOUR_UEI_KEY";
    private static String securityKey = "";

    /** Loads the key index kept from the last answer. */
    public static void init(Context context) {
        securityKey = prefs(context).getString("key_index", "");
    }

    public static void setSecurityKey(Context context, String keyIndex) {
        securityKey = keyIndex;
        prefs(context).edit().putString("key_index", keyIndex).apply();
    }

    public static String getDrmKeyPrefix() {
        return securityKey;
    }

    /** This install's seed, made once and kept. */
    public static String getUeiSeed(Context context) {
        SharedPreferences p = prefs(context);
        String seed = p.getString("uei_seed", null);
        if (seed == null) {
            seed = UUID.randomUUID().toString();
            p.edit().putString("uei_seed", seed).apply();
        }
        return seed;
    }

    /** The name of the key the seed is encrypted with. */
    public static String getUeiKey() {
        return UEI_KEY;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
