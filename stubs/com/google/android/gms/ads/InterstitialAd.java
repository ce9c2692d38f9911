// Stand-in for the ads SDK's InterstitialAd: no ad network; a load reports a loaded ad at once,
// isLoaded() tells whether one is loaded, show() shows it, which opens and closes it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once, unlike the SDK, which fetches asynchronously from the network.
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        }
    }
}
