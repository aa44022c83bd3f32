/*
 * Reads the app's own targetSdkVersion from the PackageManager and reports whether it is at least
 * Android 6.0 (API 23), the level at which runtime permissions apply. PermissionUtil uses that
 * answer to decide whether to check or request permissions at all. A null context, missing package
 * manager, name or info, or any exception yields 0.
 */
package com.example.h5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public final class AppUtils {

    /**
     * 获取目标api版本
     */
    public static int getTargetSdkVersion(Context context) {
        if (context ==null) {
            return 0;
        }
        int targetSdk = 0;
        try {
            if (context.getPackageManager() == null || TextUtils.isEmpty(context.getPackageName())) {
                return targetSdk;
            }
            // Each early exit returns 0, so a failed lookup counts as targeting below API 23.
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0) == null) {
                return  0;
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi == null || pi.applicationInfo == null) {
                return targetSdk;
            }
            targetSdk = pi.applicationInfo.targetSdkVersion;
            Log.e("tysdk", "targetSdkVersion: " + targetSdk );
             return targetSdk;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static boolean targetsAndroid6(Context context) {
        // Build.VERSION_CODES.M is 23; for example, a target of 22 logs false and returns false.
        if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
            Log.e("tysdk", "targetsAndroid6: true");
            return true;
        }
        Log.e("tysdk", "targetsAndroid6: false");
        return false;
    }

}
