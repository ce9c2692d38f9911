/*
 * Checks the banner, the interstitial cooldowns and the reaction to coming online, using the
 * AppHarness helpers. Interstitial showings are counted as logged interstitial click events. The
 * looper clock is moved forward with idleFor to cross the cooldowns without real waiting.
 */
package com.renrotro.howtodrawanimals;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrotro.howtodrawanimals.helpers.AdManager;
import com.renrotro.howtodrawanimals.ui.activities.ImagesPagerActivity;
import com.renrotro.howtodrawanimals.ui.activities.MainActivity;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndNetworkTest extends AppHarness {
    /**
     * The exact message logged under the analytics tag. shownInterstitials counts how often it
     * appears among all events logged so far in the test.
     */
    private static final String INTERSTITIAL = "buttons_clicked button_name=interstitial_ads";

    private static int shownInterstitials() {
        return Collections.frequency(analyticsEvents(), INTERSTITIAL);
    }

    @Test
    public void bannerShowsOnceLoadedAndLogsClicks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The top ad layout stays gone, while the banner view itself is visible once it has
        // loaded.
        assertEquals(View.GONE, main.findViewById(R.id.adViewTopLayout).getVisibility());
        View banner = main.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        assertTrue(analyticsEvents().contains("buttons_clicked button_name=banner_ads"));
    }

    @Test
    public void interstitialWaitsTwentySecondsFirstThenTwoMinutesAndIsReleasedWithMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // At clock zero the settings tap shows nothing. After 20000 ms the same tap shows the
        // first interstitial.
        clickMenu(main.get(), R.id.action_settings);
        assertEquals(0, shownInterstitials());
        idleFor(20000);
        clickMenu(main.get(), R.id.action_settings);
        assertEquals(1, shownInterstitials());

        // Takes a queued settings start off the queue so that openDrawing reads the pager's
        // intent.
        nextStarted();
        ImagesPagerActivity pager = openDrawing(main.get(), 2).get();
        ViewPager pages = pager.findViewById(R.id.viewPager);
        // A page change 20000 ms after the first showing falls inside the cooldown, so the count
        // stays at 1. A further 100000 ms brings the total to 120000 ms since that showing, so the
        // next page change shows the second.
        idleFor(20000);
        pages.setCurrentItem(1);
        assertEquals(1, shownInterstitials());
        idleFor(100000);
        pages.setCurrentItem(2);
        assertEquals(2, shownInterstitials());

        // Destroying the main activity releases the ad. Even after a full 120000 ms, a direct
        // showInterstitial then logs nothing.
        main.destroy();
        idleFor(120000);
        AdManager.showInterstitial();
        assertEquals(2, shownInterstitials());
    }

    @Test
    public void comingOnlineShowsTheBannerThatWasHidden() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network makes the main screen start offline, so the banner is gone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Setting the network info alone notifies no callback, so each registered callback is told
        // the network is available. idle then runs the work they posted to the main thread.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void clicksAreLoggedByButtonName() {
        // A click is logged as exactly one event named by its button, here share_app, and no other
        // event is logged.
        AppActions.shareApp(app);
        assertEquals(Collections.singletonList("buttons_clicked button_name=share_app"), analyticsEvents());
    }
}
