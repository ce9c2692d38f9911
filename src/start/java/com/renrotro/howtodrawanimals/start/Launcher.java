/*
 * Runs one JUnit test in-process so that Robolectric's runner builds the Android environment, then
 * exits with a status taken from the result. The test loop keeps a single ActivityController for
 * the activity in front. Whenever the application records a new start, it replaces that
 * controller. After each pass it advances the main looper's clock and compares a text snapshot of
 * the screen with the previous one. The loop stops once the snapshot stops changing or the time
 * cap runs out.
 */
package com.renrotro.howtodrawanimals.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the phone's part under Robolectric, and no more. It starts the manifest's
 * MAIN/LAUNCHER activity, starts each activity that the one in front asks for, lets the main
 * looper run until the screen settles, and prints the activity then in front, its toolbar title
 * and the texts on its screen. It is not part of the test suite.
 * Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * The test is run through JUnitCore rather than called directly, because only the Robolectric
     * runner supplies the Android environment. Each failure's stack trace goes to stderr, and the
     * exit code is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first pass builds whatever activity this launch intent names. Later passes build
        // whatever the front activity started.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> front = null;
        String screen = "";
        // settledSince marks the moment the snapshot last changed. The whole run is capped at
        // 30000 ms of wall time, so a screen that never stops changing still ends.
        long settledSince = System.currentTimeMillis();
        long deadline = settledSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            if (next != null) {
                // The old activity is paused and stopped, as when a new one covers it. It is
                // destroyed only if it called finish, for example a splash screen handing over;
                // otherwise it is left alive behind the new one.
                if (front != null) {
                    front.pause().stop();
                    if (front.get().isFinishing()) {
                        front.destroy();
                    }
                }
                // The class is taken from the intent's explicit component. asSubclass throws
                // ClassCastException if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives create, start, post-create, resume and visible in that order.
                front = Robolectric.buildActivity(type, next).setup();
            }
            // Advances the paused main looper's clock by 100 ms and runs every task due by then,
            // including delayed handovers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Removes one recorded start from the application's queue. A null result means nothing
            // new was started during this pass.
            next = shadowOf(app).getNextStartedActivity();
            String now = describe(front.get());
            // Example: a snapshot that stays the same, with no new start, for more than 1500 ms of
            // wall time ends the loop. Any change resets the timer, and a pending start keeps the
            // loop going.
            if (!now.equals(screen)) {
                screen = now;
                settledSince = System.currentTimeMillis();
            } else if (next == null && System.currentTimeMillis() - settledSince > 1500) {
                break;
            }
        }
        System.out.println(screen);
    }

    private static String describe(Activity activity) {
        // The snapshot holds the class name, then the support action bar title, or an empty string
        // when there is no bar or the activity is not an AppCompatActivity, then every visible
        // non-empty text.
        StringBuilder out = new StringBuilder("Activity in front: ").append(activity.getClass().getName());
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        out.append("\nToolbar title: ").append(bar != null ? bar.getTitle() : "");
        out.append("\nTexts on screen:");
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so the recursion stops there. Texts
        // are gathered depth-first in child order, which fixes the order they are printed in.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
