// Replacement for the image picker library, under the names the app calls. a(Activity) opens a
// chooser for a camera shot into a file of its own or an image from the gallery; a(int, int,
// Intent, Activity, a_2) hands the result on, a gallery pick copied into a file; a(Context) is
// the last camera file; b(Context) sets up the folder for both; c names the source.
package b.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class b_2 {
    public enum c {
        CAMERA, GALLERY
    }

    private static final int REQUEST_CODE = 9162;
    private static final String PREFS = "image_picker";
    private static final String CAMERA_FILE = "camera_file";

    private b_2() {
    }

    public static void b(Context context) {
        folder(context).mkdirs();
    }

    private static File folder(Context context) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "picked_images");
    }

    public static File a(Context context) {
        String path = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CAMERA_FILE, null);
        return path != null ? new File(path) : null;
    }

    public static void a(Activity activity) throws IOException {
        File shot = File.createTempFile("camera_", ".jpg", folder(activity));
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(CAMERA_FILE, shot.getPath()).apply();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(shot));
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    public static void a(int requestCode, int resultCode, Intent data, Activity activity, a_2 callback) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        File shot = a((Context) activity);
        Uri picked = data != null ? data.getData() : null;
        // A camera answers with no content Uri, or with the file it was given.
        c source = picked == null || (shot != null && picked.equals(Uri.fromFile(shot))) ? c.CAMERA : c.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callback.a(source);
        } else if (source == c.CAMERA) {
            callback.a(shot, source);
        } else {
            try {
                callback.a(copy(activity, picked), source);
            } catch (IOException e) {
                callback.a(source);
            }
        }
    }

    private static File copy(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File target = File.createTempFile("gallery_", "." + (extension != null ? extension : "jpg"), folder(context));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try (InputStream source = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = source.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        }
        return target;
    }
}
