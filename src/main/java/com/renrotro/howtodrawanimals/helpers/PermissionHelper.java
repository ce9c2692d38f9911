/*
 * Routes one runtime permission request at a time to a single static PermissionListener. request()
 * stores the listener and asks for the permissions with request code 111. The activity must
 * forward its result to onResult(), which reports whether the first permission was granted. A new
 * request replaces a listener still waiting for an earlier result.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.renrotro.howtodrawanimals.app.AppInstance;

public class PermissionHelper {
    private static PermissionListener callback;

    public interface PermissionListener {
        void onResult(boolean granted);
    }

    public static void request(Activity activity, PermissionListener listener, String... permissions) {
        // With no permissions, nothing is requested and the listener is not stored, so it is never
        // called.
        if (permissions.length != 0) {
            callback = listener;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    break;
                }
            }
            ActivityCompat.requestPermissions(activity, permissions, 111);
        }
    }

    public static void onResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = false;
        if (requestCode == 111) {
            // Only the first result counts; an empty result array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            // The listener is cleared before it is called, so it may request again.
            PermissionListener listener = callback;
            callback = null;
            if (listener != null) {
                listener.onResult(granted);
            }
        }
    }

    public static boolean isGranted(String permission) {
        // Checked against the application context, so no activity is needed.
        return ContextCompat.checkSelfPermission(AppInstance.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
