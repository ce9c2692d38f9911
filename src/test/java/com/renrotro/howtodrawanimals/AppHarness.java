/*
 * Base class for the Robolectric tests. Before each test it makes AsyncTask work run on the
 * calling thread and reloads the image list. After each test it clears static state by reflection,
 * so no test sees another test's singletons. The helpers drive the paused main looper, read the
 * grid, menus and started intents, and collect logged analytics events. Most helpers idle the
 * looper so that posted work has finished before a test asserts anything.
 */
package com.renrotro.howtodrawanimals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.renrotro.howtodrawanimals.helpers.AdManager;
import com.renrotro.howtodrawanimals.helpers.ImageRepository;
import com.renrotro.howtodrawanimals.helpers.LocalBroadcasts;
import com.renrotro.howtodrawanimals.helpers.Preferences;
import com.renrotro.howtodrawanimals.helpers.ThemeManager;
import com.renrotro.howtodrawanimals.ui.activities.ImagesPagerActivity;
import com.renrotro.howtodrawanimals.ui.activities.MainActivity;
import com.renrotro.howtodrawanimals.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: background tasks run inline, and the app's process-wide singletons are cleared
 * after each test, as a new process would find them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * The current test's Robolectric application, assigned before each test.
     */
    protected Application app;

    @Before
    public void runTasksInline() {
        app = RuntimeEnvironment.getApplication();
        // Runnable::run executes each AsyncTask's background step on the submitting thread.
        // Results are therefore ready as soon as the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The start's load went to a pool thread; load again inline.
        ImageRepository.reset();
        // Runs the main-thread steps posted by the inline load, so the list is loaded before the
        // test body starts.
        idle();
    }

    @After
    public void clearSingletons() {
        // The fields cooldownMillis, instance, toast and mInstance are found by name through
        // reflection. Renaming any of them in the app or the support library makes this step
        // throw.
        AdManager.release();
        ReflectionHelpers.setStaticField(AdManager.class, "cooldownMillis", 0L);
        for (Class<?> type : new Class<?>[]{ImageRepository.class, Preferences.class, ThemeManager.class, LocalBroadcasts.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(AppUtils.UiUtils.class, "toast", null);
        // LocalBroadcastManager keeps its own static instance tied to the application context, so
        // it is cleared as well.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by the given number of milliseconds and runs every task due in
     * that span. This is how tests cross cooldowns without waiting.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The 100 ms idle lets the grid lay out and bind before its children are read. Only attached
     * children are read, so cards scrolled out of view are missing from the list.
     */
    protected static List<String> gridTitles(Activity activity) {
        idleFor(100);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Taps the grid's card at the position, as a user would, and starts the pager it asks for. */
    protected ActivityController<ImagesPagerActivity> openDrawing(MainActivity main, int position) {
        // Called only to lay out the grid so that a child exists at that index. The position is a
        // child index, not an adapter position.
        gridTitles(main);
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        // The intent recorded by the card tap is used unchanged, so the pager receives exactly the
        // extras the app put in it.
        return Robolectric.buildActivity(ImagesPagerActivity.class, nextStarted()).setup();
    }

    /** Answers the activity's pending permission request as the system does, through its result. */
    protected static void answerPermissions(Activity activity, String[] permissions, int[] grantResults) {
        // The pending request is taken from the started-for-result queue. The two extras carry the
        // permission names and the grant codes, 0 for granted and -1 for denied.
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grantResults));
    }

    /**
     * Looks the item up in the toolbar's menu and returns null if the id is absent.
     */
    protected static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * performIdentifierAction runs the item as a tap would, and the following idle lets the
     * click's posted work finish.
     */
    protected static void clickMenu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected Intent nextStarted() {
        // Removes one recorded start from the application's queue and returns null when none is
        // queued.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static List<String> analyticsEvents() {
        List<String> events = new ArrayList<>();
        // Only messages under the analytics tag count, in the order they were logged. The log
        // lasts for the whole test, so counts grow from step to step.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
