// Stand-in for the ads SDK's AdListener, under the names the app calls: a() an ad loaded,
// onAdFailedToLoad, b() an ad opened, c() an ad closed.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
