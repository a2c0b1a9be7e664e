/*
 * Two stateless static helpers that need a Context. One converts density-independent pixels to
 * pixels; the other reports whether any package from a fixed list of social and messaging apps is
 * present. In both, the int argument is only written to the verbose log.
 */
package com.pelnerex.moudles.grhty.qwdeqw;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AdHelper {
    /**
     * temp is only logged. Adding 0.5 before the int cast rounds positive results to nearest: 9
     * with density 2.5 gives 22.5, which returns 23.
     */
    public static int dpToPx(Context context, float dp, int temp) {
        Log.v("dsa", "temp: " + temp);
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    public static boolean isSocialAppInstalled(Context context, int temp) {
        Log.v("dsa", "temp: " + temp);
        String[] socialApps = new String[] {
                "com.facebook.katana",
                "com.facebook.orca",
                "com.facebook.lite",
                "com.instagram.android",
                "com.facebook.mlite",
                "com.facebook.Mentions",
                "com.whatsapp",
                "com.whatsapp.wallpaper"
        };
        // Returns true on the first package found. A NameNotFoundException means that name is
        // absent, so the loop moves on, and false comes back only when every name throws.
        // GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled but kept their data
        // directory.
        for (int i = 0; i < socialApps.length; i++) {
            String socialApp = socialApps[i];
            try {
                ApplicationInfo socialAppInfo = context.getPackageManager()
                        .getApplicationInfo(socialApp, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (socialAppInfo != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next one
            }
        }
        return false;
    }
}
