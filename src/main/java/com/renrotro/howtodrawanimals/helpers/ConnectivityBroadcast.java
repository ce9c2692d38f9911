/*
 * Turns network changes into the local CONNECTIVITY_ACTION_CHANGED broadcast. On Nougat and later,
 * register() attaches a NetworkCallback for internet-capable networks, and both availability and
 * loss trigger notifyChange(). As a BroadcastReceiver, any intent it receives does the same. The
 * broadcast carries no extras.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;

public class ConnectivityBroadcast extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        private ConnectivityCallback() {
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            ConnectivityBroadcast.this.notifyChange();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            ConnectivityBroadcast.this.notifyChange();
        }
    }

    private ConnectivityCallback callback;
    private Context context;

    public ConnectivityBroadcast() {
        // Uses the application context rather than an activity for the system service lookup.
        this.context = AppInstance.getInstance();
    }

    private void notifyChange() {
        LocalBroadcasts.getInstance().send(LocalBroadcasts.CONNECTIVITY_ACTION_CHANGED);
    }

    public void register() {
        // Below Nougat, register() attaches nothing, and notifyChange() then runs only through
        // onReceive().
        if (AppActions.isAtLeastNougat()) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            this.callback = new ConnectivityCallback();
            connectivityManager.registerNetworkCallback(builder.build(), this.callback);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notifyChange();
    }
}
