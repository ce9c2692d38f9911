/*
 * Static bridge between the b_2 code and one PickListener. pick() stores the listener and checks
 * storage and camera permissions, then either calls b_2.a(activity) or asks PermissionHelper for
 * the missing permission and retries after a grant. The hosting activity must pass its results to
 * onActivityResult(). Its callbacks hand a File, or null from the first callback, to deliver(),
 * which calls the stored listener once and clears it.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.util.AppUtils.UiUtils;

import b.a.a.a_2;
import b.a.a.b_2;

import java.io.File;

public final class ImagePicker {
    private static PickListener callback;

    public interface PickListener {
        void onPicked(File file);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, final Activity activity) {
        b_2.a(requestCode, resultCode, data, activity, new a_2() {
            @Override
            public void a(b_2.c type) {
                // When type is CAMERA, the File returned by b_2.a(activity), if any, is deleted;
                // the listener still gets null.
                if (type == b_2.c.CAMERA) {
                    File file = b_2.a((Context) activity);
                    if (file != null) {
                        file.delete();
                    }
                }
                ImagePicker.deliver(null);
            }

            @Override
            public void a(File file, b_2.c type) {
                ImagePicker.deliver(file);
            }
        });
    }

    public static void pick(final Activity activity, final PickListener listener) {
        callback = listener;
        boolean hasStorage = PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasCamera = PermissionHelper.isGranted(Manifest.permission.CAMERA);
        if (hasStorage && hasCamera) {
            try {
                // Opens the picker; any failure shows the no-activity message
                b_2.a(activity);
            } catch (Exception e) {
                UiUtils.showToast(activity, R.string.no_activity_found);
            }
        } else {
            // Only one permission is requested per round: CAMERA if it is missing, otherwise
            // storage. With both missing, the retry after a CAMERA grant asks for storage next.
            PermissionHelper.request(activity, new PermissionHelper.PermissionListener() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        ImagePicker.pick(activity, listener);
                    }
                }
            }, hasCamera ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA);
        }
    }

    public static void init(Context context) {
        b_2.b(context);
    }

    private static void deliver(File file) {
        if (callback != null) {
            callback.onPicked(file);
            callback = null;
        }
    }
}
