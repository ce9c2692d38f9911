/*
 * Checks the main screen from start to finish. It covers the splash handover, the loading state
 * and sorted grid, and the column count for each configuration. It also covers search and back
 * handling, state kept across recreation, and the toolbar menu actions. Most tests build a
 * MainActivity with setup and read the grid through gridTitles, which sees only attached cards.
 */
package com.renrotro.howtodrawanimals;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.renrotro.howtodrawanimals.ui.activities.MainActivity;
import com.renrotro.howtodrawanimals.ui.activities.SettingsActivity;
import com.renrotro.howtodrawanimals.ui.activities.SplashActivity;
import com.renrotro.howtodrawanimals.helpers.ImageRepository;
import com.renrotro.howtodrawanimals.ui.fragments.LoadingFragment;
import com.renrotro.howtodrawanimals.ui.fragments.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppHarness {

    @Test
    public void startGoesFromSplashToMainScreen() {
        // The splash finishes during setup and queues the main screen's intent. That intent is
        // then used to build MainActivity, as the system would.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(splash.get().isFinishing());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof MainFragment);
        assertEquals("How to Draw Animals", main.getSupportActionBar().getTitle());
        // A non-empty callback list shows that the main screen registered for network changes at
        // start.
        assertFalse(shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void gridShowsLoadingThenDrawingsInTitleOrder() {
        // Queuing tasks instead of running them inline holds the load back, so the loading
        // fragment can be seen. The executor is replaced before reset so that the reload lands in
        // this queue.
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ImageRepository.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager items = main.getSupportFragmentManager().findFragmentByTag("MainFragment").getChildFragmentManager();
        assertNotNull(items.findFragmentByTag(LoadingFragment.TAG));

        // Each task runs and the looper then idles, because a finished task can post work or queue
        // further tasks. The loop ends only when nothing is left.
        while (!pending.isEmpty()) {
            pending.remove(0).run();
            idle();
        }
        assertNull(items.findFragmentByTag(LoadingFragment.TAG));
        assertEquals(Arrays.asList("Cat", "Dog", "Lion", "Owl"), gridTitles(main));
    }

    @Test
    public void gridAddsColumnsInLandscapeAndMoreOnTablets() {
        // Default portrait gives 2 columns, land gives 3 and sw600dp-land gives 4. Qualifiers
        // apply to activities built afterwards, which is why columns builds a new one each time.
        assertEquals(2, columns());
        RuntimeEnvironment.setQualifiers("land");
        assertEquals(3, columns());
        RuntimeEnvironment.setQualifiers("sw600dp-land");
        assertEquals(4, columns());
    }

    private static int columns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void searchFiltersAndBackClosesItBeforeLeaving() {
        // Submitting pet narrows the grid to Cat and Dog. The first back collapses search and
        // brings all 4 back without finishing; only the second back finishes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem search = menuItem(main, R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("pet", true);
        idle();
        assertEquals(Arrays.asList("Cat", "Dog"), gridTitles(main));

        main.onBackPressed();
        assertFalse(search.isActionViewExpanded());
        assertFalse(main.isFinishing());
        assertEquals(4, gridTitles(main).size());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void listAndQuerySurviveRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With submit false the query is only typed. After recreate, the expanded state, the text
        // and the filtered list, only Owl, must all come back.
        MenuItem search = menuItem(controller.get(), R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("ow", false);
        idle();

        controller.recreate();
        idleFor(300);
        MenuItem restored = menuItem(controller.get(), R.id.action_search);
        assertTrue(restored.isActionViewExpanded());
        assertEquals("ow", ((SearchView) restored.getActionView()).getQuery().toString());
        assertEquals(Arrays.asList("Owl"), gridTitles(controller.get()));
    }

    @Test
    public void mainMenuRatesSharesOpensPublisherAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Each menu action starts one intent, which is taken off the queue before the next click.
        // Rate also logs its click.
        clickMenu(main, R.id.action_rate);
        assertEquals("market://details?id=com.renrotro.howtodrawanimals", nextStarted().getDataString());
        assertTrue(analyticsEvents().contains("buttons_clicked button_name=rate_app"));

        clickMenu(main, R.id.action_share);
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Learn to draw animals step by step: http://play.google.com/store/apps/details?id=com.renrotro.howtodrawanimals",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        clickMenu(main, R.id.action_more_apps);
        assertTrue(nextStarted().getDataString().startsWith("market://search?q=pub:"));

        clickMenu(main, R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
