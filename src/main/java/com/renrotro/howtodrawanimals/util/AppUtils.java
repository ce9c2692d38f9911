/*
 * Groups static helpers into nested classes by concern: closing resources, storing the chosen
 * language, building color state lists and tinting drawables or views, showing toasts and setting
 * up pagers and toolbars, hiding the keyboard, building alert dialogs, filtering and typing files,
 * and starting outside activities for links, store pages, feedback and sharing. Most helpers catch
 * failures and return null, false or nothing rather than throw. UiUtils holds the mutable shared
 * state, a reused Toast and a main-thread Handler. AppActions methods chain together: store and
 * publisher helpers fall back through openUrl, and errors surface through UiUtils.showToast.
 */
package com.renrotro.howtodrawanimals.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.TintableBackgroundView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TintableCompoundButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.helpers.AdManager;
import com.renrotro.howtodrawanimals.helpers.Analytics;
import com.renrotro.howtodrawanimals.helpers.Preferences;
import com.renrotro.howtodrawanimals.model.Language;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class AppUtils {

    public final static class IoUtils {
        /**
         * A null argument does nothing, and any exception from closing is swallowed, so this can
         * sit in a finally block without masking the original error. A Cursor is closed through
         * its own interface, anything else through Closeable.
         */
        public static void closeQuietly(Closeable closeable) {
            if (closeable != null) try {
                if(closeable instanceof Cursor) {
                    ((Cursor)closeable).close();
                } else {
                    closeable.close();
                }
            } catch (Exception e) {
                // ignore.
            }
        }


    }

    public final static class LocaleUtils {
        public static Language getLanguageLocale() {
            // Reads the stored id under the key language_locale and defaults to Language.DEFAULT's
            // id when nothing is stored; Language.fromId maps the id back to a Language.
            return Language.fromId(Preferences.getInstance().getInt("language_locale", Language.DEFAULT.id));
        }

        /**
         * Only the id is stored, so getLanguageLocale later returns whatever Language.fromId maps
         * that id to; a null locale throws.
         */
        public static void setLanguageLocale(Language locale) {
            Preferences.getInstance().putInt("language_locale", locale.id);
        }
    }

    public final static class TintUtils {
        /**
         * State specs for createColorStateList; the empty spec matches every state, so it acts as
         * the fallback.
         */
        private final static int[] emptyState = new int[]{};
        private final static int[] pressedState = new int[]{android.R.attr.state_pressed};
        private final static int[] activatedState = new int[]{android.R.attr.state_activated};


        /**
         * A resource id of 0 returns color 0, fully transparent, instead of attempting a lookup
         * that would throw.
         */
        public static int getColorCompat(Context context, @ColorRes int color) {
            return color == 0 ? 0 : ContextCompat.getColor(context, color);
        }

        /**
         * With one color, a single catch-all state uses it; with two or more, colors[1] is used
         * when activated or pressed and colors[0] otherwise, and later colors are ignored.
         * Example: (RED, BLUE) gives BLUE while pressed and RED when idle. Null or empty input
         * returns null.
         */
        public static ColorStateList createColorStateList(int... colors) {
            ColorStateList list = null;
            if (colors != null && colors.length != 0) {

                int[][] states = new int[][]{emptyState};
                int[] defaultColor = new int[]{colors[0]};

                // ColorStateList takes the first spec that matches, so the catch-all empty spec
                // must stay last or it would hide the activated and pressed colors.
                if (colors.length > 1) {
                    states = new int[][]{
                            activatedState, // activated state
                            pressedState, // pressed state
                            emptyState  // default state
                    };

                    defaultColor = new int[]{
                            colors[1], // activated state
                            colors[1], // pressed state
                            colors[0],  // default state
                    };
                }

                list = new ColorStateList(states, defaultColor);
            }

            return list;
        }

        /**
         * An id of 0 yields null without a lookup; AppCompatResources also inflates vector
         * drawables on older platform levels.
         */
        public static Drawable getDrawable(Context context, @DrawableRes int drawableId) {
            return drawableId == 0 ? null : AppCompatResources.getDrawable(context, drawableId);
        }

        /**
         * An id of 0 gives a null drawable, which tintDrawable passes through as null.
         */
        public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableId, @ColorInt int... colors) {
            Drawable drawable = getDrawable(context, drawableId);
            return tintDrawable(drawable, colors);
        }

        /**
         * Wraps the drawable so DrawableCompat tinting works on every platform level, then applies
         * the list from createColorStateList; with no colors that list is null, which clears the
         * tint. mutate() keeps the tint from spreading to other drawables that share the same
         * constant state.
         */
        public static Drawable tintDrawable(Drawable drawable, @ColorInt int... colors) {
            if (drawable == null) return null;

            Drawable wrappedIcon = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(wrappedIcon, createColorStateList(colors));

            return wrappedIcon.mutate();
        }

        /**
         * Compound buttons get a button tint and other tintable views a background tint; a view
         * implementing neither is left unchanged. Compound buttons are checked first, so a view
         * implementing both gets only the button tint.
         */
        public static void tintView(View view, @ColorInt int... colors) {
            if( view instanceof TintableCompoundButton) {
                ((TintableCompoundButton)view).setSupportButtonTintList(TintUtils.createColorStateList(colors));
            } else if( view instanceof TintableBackgroundView) {
                ((TintableBackgroundView)view).setSupportBackgroundTintList(TintUtils.createColorStateList(colors));
            }
        }

        /**
         * A null image view is ignored; a drawable id of 0 clears the image.
         */
        public static void setTintedImage(ImageView imageView, @DrawableRes int drawableId, @ColorInt int... colors) {
            if(imageView != null) {
                imageView.setImageDrawable(TintUtils.getTintedDrawable(imageView.getContext(), drawableId, colors));
            }

        }

        /**
         * Resolves with references followed, so an attribute pointing at a resource yields its
         * final data; an attribute the theme can't resolve returns 0.
         */
        public static int resolveThemeAttribute(Context context, int attribute) {
            TypedValue tv = new TypedValue();
            Resources.Theme theme = context.getTheme();
            boolean resolved = theme.resolveAttribute(attribute, tv, true);
            return resolved ? tv.data : 0;
        }
    }

    public final static class UiUtils {

        /**
         * Shared by every caller and touched only inside runnables posted to mainHandler, so all
         * access happens on the main thread.
         */
        private static Toast toast;
        /**
         * Bound to the main looper when the class loads, so posted work runs on the UI thread
         * whatever thread the caller is on.
         */
        private static Handler mainHandler = new Handler(Looper.getMainLooper());
        
        /**
         * A resource id of 0 shows nothing; otherwise the string is resolved on the calling thread
         * before being posted.
         */
        public static void showToast(final Context context, @StringRes final int message) {
            if(message != 0) {
                showToast(context, context.getString(message));
            }
        }

        /**
         * Defaults to the short duration.
         */
        public static void showToast(final Context context, final CharSequence message) {
            showToast(context, message, true);
        }

        /**
         * Posting to the main looper lets this be called from any thread. A single static Toast is
         * reused, so a new message replaces the one showing instead of queueing behind it. The
         * Toast holds the application context, not the caller's. Null or empty text shows
         * nothing.
         */
        public static void showToast(final Context context, final CharSequence message, final boolean isShort) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(message)) {
                        if(toast == null) {
                            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                        }
                        // Duration is set on every call because the reused Toast keeps the value
                        // from the previous call.
                        toast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                        toast.setText(message);
                        toast.show();
                    }
                }
            });
        }

        /**
         * Keeps one page on each side alive and asks AdManager to show an interstitial on every
         * page selection, whether it comes from a swipe or from code. A null pager is ignored.
         */
        public static void setupPager(ViewPager pager, PagerAdapter adapter) {
            if(pager != null) {
                pager.setOffscreenPageLimit(1);
                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        AdManager.showInterstitial();
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
            }
        }

        /**
         * Looks up R.id.toolbar in the activity's views, so it must run after the content view is
         * set; without that view nothing happens. A title of 0 keeps the toolbar's current title.
         * The up button with the custom back icon appears unless the first vararg is false; no
         * varargs means show it.
         */
        public static void setupToolbar(AppCompatActivity activity, @StringRes int title, boolean... showUpButton) {
            Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
            if(toolbar != null) {
                if(title != 0)toolbar.setTitle(title);
                activity.setSupportActionBar(toolbar);
                if(activity.getSupportActionBar() != null && (showUpButton.length == 0 || showUpButton[0])) {
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_material);
                }
            }
        }

        /**
         * Passes title 0, so the toolbar title is left as it is.
         */
        public static void setupToolbar(AppCompatActivity activity, boolean... showUpButton) {
            setupToolbar(activity, 0, showUpButton);
        }

        /**
         * Reads a boolean resource through the application's resources, so the result follows
         * whatever resource qualifiers define R.bool.isTablet.
         */
        public static boolean isTablet() {
            return AppInstance.getInstance().getResources().getBoolean(R.bool.isTablet);
        }

        public static boolean isLandscape(Context context) {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        public static boolean isTabletLarge() {
            return AppInstance.getInstance().getResources().getBoolean(R.bool.isTabletLarge);
        }
    }

    public final static class KeyboardUtils {

        /**
         * The hide is posted 100 ms later on the view's message queue, and the view's window token
         * is read at that moment, not at call time. The input method manager comes from the
         * application instance.
         */
        public static void hideKeyboard(final View view) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) AppInstance.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100L);

        }
    }

    public final static class AlertDialogs {

        /**
         * Uses the activity's default dialog theme.
         */
        public static AlertDialog.Builder createAlertDialogBuilder(Activity activity) {
            return createAlertDialogBuilder(activity, 0);
        }

        /**
         * Only a positive style id is passed on; 0 or a negative value falls back to the default
         * theme.
         */
        public static AlertDialog.Builder createAlertDialogBuilder(Activity activity, @StyleRes int dialogTheme) {
            return dialogTheme > 0 ? new AlertDialog.Builder(activity, dialogTheme) : new AlertDialog.Builder(activity);
        }
    }

    public final static class FileUtils {


        /**
         * Accepts regular files whose names don't start with a dot, so hidden files are skipped;
         * directoryFilter below applies the same rule to directories.
         */
        public static FileFilter visibleFileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return pathname.isFile() && !name.startsWith(".");
            }
        };
        public static FileFilter directoryFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return pathname.isDirectory() && !name.startsWith(".");
            }
        };

        /**
         * Orders files by name ignoring case, lowercasing with the default locale's rules.
         */
        public static Comparator<File> fileNameComparator = new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
            }
        };

        /**
         * Null stays null; any other file becomes a file scheme Uri.
         */
        public static Uri toUri(File file) {
            return file != null ? Uri.fromFile(file) : null;
        }

        /**
         * Gets the extension of a file name without the dot
         *
         * @param file_name
         * @return Extension excluding the dot("."); "" if there is no extension
         * or file_name was null.
         */
        public static String extensionOf(String file_name) {
            return extensionOf(file_name, false);
        }

        /**
         * Gets the extension of a file name in lower case
         *
         * @param file_name
         * @param dot       true to include the dot before the extension e.g. .png
         * @return Extension; "" if there is no extension or file_name was null.
         */
        public static String extensionOf(String file_name, boolean dot) {
            String extension = "";

            if (file_name == null) {
                extension = "";
            } else {
                // Takes the text after the last dot; a name with no dot, or one ending in a dot,
                // yields "". Example: "Photo.JPG" gives "jpg", "archive.tar.gz" gives "gz", ".png"
                // gives "png".
                int i = file_name.lastIndexOf(".");
                if ((i >= 0) && (i + 1 < file_name.length())) {
                    // Lowercasing with Locale.US avoids locale-specific letter mappings, such as
                    // the Turkish dotless i, changing an extension.
                    extension = (dot ? "." : "") + file_name.substring(i + 1).toLowerCase(Locale.US);
                }
            }

            return extension;
        }

        /**
         * A name without an extension gets application/octet-stream, while an extension
         * MimeTypeMap doesn't know returns null. A null file throws.
         */
        public static String getMimeType(File file) {
            String type = null;

            String extension = extensionOf(file.getName());
            if (extension.length() > 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            } else {
                type = "application/octet-stream";
            }

            return type;
        }
    }

    public final static class AppActions {

        /**
         * Any exception from recreate is swallowed, leaving the activity as it was.
         */
        public static void recreateActivity(Activity activity) {
            try {
                activity.recreate();
            } catch (Exception e) {
            }
        }

        /**
         * Prefers the external cache and falls back to internal storage when the external one is
         * unavailable. If the directory is missing it tries to create it, and it returns the
         * directory whether or not that works.
         */
        public static File getCacheDirectory(Context context) {
            File cacheDirectory = context.getExternalCacheDir();

            if (cacheDirectory == null) {
                cacheDirectory = context.getCacheDir();
            }
            if (!cacheDirectory.exists()) {
                if (!cacheDirectory.mkdirs()) {
                }
            }

            return cacheDirectory;
        }

        /**
         * Returns true only if startActivity didn't throw; a missing handler or a null url gives
         * false. The store and publisher helpers use that result to fall back from market to http
         * links.
         */
        public static boolean openUrl(Context context, String url) {
            boolean success = false;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(withHttpScheme(url)));
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
            }
            return success;
        }

        private static String withHttpScheme(String url) {
            return !(url.startsWith("http") || url.startsWith("market")) ? "http://" + url : url;
        }

        /**
         * Opens a chooser for a plain-text email to a fixed recipient with the subject from
         * getFeedbackTitle. When no activity can handle it, a toast appears instead; other
         * exceptions are not caught here.
         */
        public static void sendFeedback(Context context) {
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String aEmailList[] = {"feedback@studio.example"};

                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackTitle(context));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                context.startActivity(Intent.createChooser(emailIntent, "Send Feedback email..."));
            } catch (ActivityNotFoundException e) {
                // cannot send email for some reason
                UiUtils.showToast(context, R.string.no_activity_found);
            }
        }

        /**
         * Tries the store app's market scheme search first and, only if that fails, the web store
         * search page.
         */
        public static void openPublisherPage(Context context) {
            if(!openUrl(context, "market://search?q=pub:Sample Studio")) {
                openUrl(context, "http://play.google.com/store/search?q=pub:Sample Studio");
            }
        }

        /**
         * The click is logged whether or not a store page opened.
         */
        public static void rateApp(Context context) {
            openStoreListing(context, "com.renrotro.howtodrawanimals");
            Analytics.getInstance().logButtonClick("rate_app");
        }

        /**
         * The market link goes first, then the web listing if no app handles it; if both fail,
         * nothing is reported.
         */
        public static void openStoreListing(Context context, String packageName) {
            String marketUrl = "market://details?id=" + packageName;
            String httpUrl = "http://play.google.com/store/apps/details?id=" + packageName;
            if (!openUrl(context, marketUrl)) {
                openUrl(context, httpUrl);
            }
        }

        /**
         * A subject is added only for a non-empty title; returns false if starting the chooser
         * throws.
         */
        public static boolean shareText(Context context, String title, String text) {
            boolean success = false;
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                if (!TextUtils.isEmpty(title)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);


                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));

                success = true;
            } catch (Exception e) {
            }
            return success;
        }

        /**
         * No paths returns false without doing anything. One path sends ACTION_SEND with a single
         * stream Uri; more send ACTION_SEND_MULTIPLE with a list of file Uris. The MIME type comes
         * from the first path alone, and the click is logged only after the chooser starts.
         */
        public static boolean shareImages(Context context, String text, String... paths) {
            boolean success = false;
            if(paths.length != 0) {
                try {
                    Intent shareIntent = new Intent(paths.length == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType(FileUtils.getMimeType(new File(paths[0])));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    if(paths.length > 1) {
                        Uri[] uris = new Uri[paths.length];
                        for(int index = 0; index < paths.length; ++index) {
                            uris[index] = FileUtils.toUri(new File(paths[index]));
                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(uris)));
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.toUri(new File(paths[0])));
                    }

                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
                    Analytics.getInstance().logButtonClick("share_image");
                    success = true;
                } catch (Exception e) {
                }
            }
            return success;
        }


        /**
         * True only when an active network exists, is connected or connecting and, if a type is
         * given, has the type in the first networkType entry; later entries are ignored. With
         * showError set, a failed check also shows a toast. Reading the active network requires
         * the network state permission; the annotation only quiets lint.
         */
        @SuppressWarnings("MissingPermission")
        public static boolean isNetworkConnected(Context context, boolean showError, Integer... networkType) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean connected = activeNetwork != null;
            if(connected) {
                connected = activeNetwork.isConnectedOrConnecting();
                if(networkType != null && networkType.length != 0) {
                    connected = connected && activeNetwork.getType() == networkType[0];
                }
            }

            if(!connected && showError) {
                UiUtils.showToast(context, R.string.no_internet_connection);
            }

            return connected;
        }

        /**
         * Never shows an error toast.
         */
        public static boolean isNetworkConnected(Context context, Integer... networkType) {
            return isNetworkConnected(context, false, networkType);
        }

        /**
         * Joins the localized feedback title, the app name, the constant from getVersionName and a
         * platform suffix into the email subject.
         */
        public static String getFeedbackTitle(Context context) {
            return context.getString(R.string.feedback_title) + " " + context.getString(R.string.app_name) + " v" + getVersionName() + " Android";
        }

        /**
         * Returned as a constant rather than read from the installed package's info.
         */
        public static String getVersionName() {
            return "1.0.8";
        }

        /**
         * The click is logged even when shareText fails.
         */
        public static void shareApp(Context context) {
            shareText(context, context.getString(R.string.share_app_title), getShareAppText(context));
            Analytics.getInstance().logButtonClick("share_app");

        }

        public static boolean isAtLeastNougat() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        }

        public static boolean isJellyBeanMr1OrLater() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        }

        /**
         * The description string is joined directly to the listing link, so any separating space
         * has to come from the string resource.
         */
        public static String getShareAppText(Context context) {
            return context.getString(R.string.share_app_description) + "http://play.google.com/store/apps/details?id=com.renrotro.howtodrawanimals";
        }
    }
}
