/*
 * Static holder for banner and interstitial ads: banners stay hidden until they load, and one
 * shared interstitial is created on first request. That interstitial is reloaded after each
 * failure or close and shown only when it is loaded and no cooldown is running. Cooldowns are
 * timed by a Handler that clears cooldownMillis after a delay. The interstitial listener,
 * requestAd and startCooldown all share the interstitial, cooldownMillis and useShortDelay fields,
 * and release() drops the interstitial so the next loadInterstitialIfNeeded() builds a fresh one.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class AdManager {
    /**
     * Bound to the looper of the thread that first loads this class, which is the main thread when
     * AppInstance.onCreate() calls initialize().
     */
    private static final Handler handler = new Handler();
    private static InterstitialAd interstitial;
    /**
     * Milliseconds of the running cooldown; zero means none, and canShowInterstitial() allows a
     * show only at zero or below.
     */
    private static long cooldownMillis;
    private static Runnable resetCooldown = new Runnable() {
        @Override
        public void run() {
            AdManager.cooldownMillis = 0;
        }
    };
    /**
     * True from interstitial creation until the listener's onAdClosed() first runs, so only the first
     * cooldown uses the short delay.
     */
    private static boolean useShortDelay;

    public static void initialize() {
        // Without a network connection at start-up, this method never calls MobileAds.initialize.
        if (AppActions.isNetworkConnected(AppInstance.getInstance())) {
            MobileAds.initialize(AppInstance.getInstance(), AppInstance.getInstance().getString(R.string.app_unique_unit_id));
        }
    }

    public static void showBanner(final Activity activity) {
        loadBanner(activity, true);
    }

    /**
     * bottom picks R.id.adView, otherwise R.id.adViewTop; an activity without that view gets no ad
     * and no error.
     */
    public static void loadBanner(final Activity activity, boolean bottom) {
        final AdView adView = (AdView) activity.findViewById(bottom ? R.id.adView : R.id.adViewTop);
        if (adView != null) {
            // The view starts hidden; onAdLoaded() makes it visible and a failed load hides it again.
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Analytics.getInstance().logButtonClick("banner_ads");
                }
            });
            // Offline, the listener is set but no request is made, so the view stays hidden.
            if (AppActions.isNetworkConnected(activity)) {
                adView.loadAd(buildAdRequest());
            }
        }
    }

    public static void loadInterstitial(final Context context) {
        loadInterstitialIfNeeded(context, true);
    }

    /**
     * The interstitial is built once and reused. useShortDelay is set true only here, so the first
     * cooldown after creation or after release() is the short one. cooldown decides whether
     * requestAd starts a new cooldown.
     */
    public static synchronized void loadInterstitialIfNeeded(final Context context, boolean cooldown) {
        if (interstitial == null) {
            useShortDelay = true;
            interstitial = new InterstitialAd(context.getApplicationContext());
            interstitial.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    // A failed load retries at once without a cooldown; offline, requestAd makes
                    // no request.
                    AdManager.requestAd(false);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Analytics.getInstance().logButtonClick("interstitial_ads");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (AdManager.useShortDelay) {
                        AdManager.useShortDelay = false;
                    }
                    // After a close the next ad is requested and a cooldown starts, which blocks
                    // showInterstitial() until the Handler clears it.
                    AdManager.requestAd(true);
                }
            });
        }
        requestAd(cooldown);
    }

    public static synchronized void showInterstitial() {
        // Does nothing while cooling down or before an ad has loaded; no load is triggered here.
        if (canShowInterstitial() && isInterstitialLoaded()) {
            interstitial.show();
        }
    }

    public static synchronized void release() {
        // cooldownMillis is left as it is, so a cooldown cut off here keeps interstitials blocked
        // until startCooldown runs again.
        handler.removeCallbacks(resetCooldown);
        if (interstitial != null) {
            interstitial.setAdListener(null);
            interstitial = null;
        }
    }

    private static void requestAd(boolean cooldown) {
        // An already loaded ad is kept, and no cooldown starts for it.
        if (!isInterstitialLoaded()) {
            if (cooldown) {
                startCooldown();
            }
            if (interstitial != null && AppActions.isNetworkConnected(AppInstance.getInstance())) {
                interstitial.loadAd(buildAdRequest());
            }
        }
    }

    private static boolean isInterstitialLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    private static boolean canShowInterstitial() {
        return cooldownMillis <= 0;
    }

    // Blocks interstitials until the posted runnable resets the delay
    private static void startCooldown() {
        // Example: the first cooldown after creation blocks for 20000 ms; after onAdClosed() has run, each
        // later one blocks for 120000 ms.
        if (useShortDelay) {
            cooldownMillis = 20000;
        } else {
            cooldownMillis = 120000;
        }
        handler.removeCallbacks(resetCooldown);
        handler.postDelayed(resetCooldown, cooldownMillis);
    }

    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
