/*
 * Gates runtime permission checks and requests on the device running Android 6.0 or later and the
 * app targeting it. Otherwise requests are skipped and hasPermission answers true.
 * MainActivity.doInit pairs hasPermission with requestPermission, and the grant result arrives in
 * that activity's onRequestPermissionsResult.
 */
package com.example.h5;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {

    public static void requestPermission(final Activity activity, final int requestCode, final String permission) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  //6.0才用动态权限
            return;
        }

        if (!AppUtils.targetsAndroid6(activity)) {
            return;
        }

        // Requests one permission; the result comes back to the activity under requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);

    }


    public static boolean hasPermission(final Context context, final String permission) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  //6.0才用动态权限
            return true;
        }

        if (!AppUtils.targetsAndroid6(context)) {
            return true;
        }

        // Context.checkSelfPermission exists only from API 23, which the earlier check guarantees.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


}
