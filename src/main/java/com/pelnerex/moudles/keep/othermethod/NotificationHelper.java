package com.pelnerex.moudles.keep.othermethod;

import android.content.Context;

public class NotificationHelper {
    /**
     * Stores value under key in the preferences file named file.
     */
    public static void saveToPreferences(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
