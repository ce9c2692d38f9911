/*
 * Lazily created wrapper around LocalBroadcastManager on the application context, used to send and
 * receive the app's in-process actions for connectivity, language, theme and UI updates.
 * registerAll() subscribes one receiver to all four actions through separate filters, so
 * unregister() removes it from every one at once. Every call catches and discards exceptions, so a
 * failed register, send or unregister leaves no trace.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrotro.howtodrawanimals.app.AppInstance;

public class LocalBroadcasts {
    public static final String CONNECTIVITY_ACTION_CHANGED = "com.renrotro.howtodrawanimals.connectivity_change_action";
    public static final String LANGUAGE_ACTION_UPDATED = "com.renrotro.howtodrawanimals.update_language_action";
    public static final String THEME_ACTION_UPDATED = "com.renrotro.howtodrawanimals.update_theme_action";
    public static final String UI_ACTION_UPDATED = "com.renrotro.howtodrawanimals.update_ui_action";
    private static LocalBroadcasts instance;
    private LocalBroadcastManager broadcastManager;

    private LocalBroadcasts() {
        this.broadcastManager = LocalBroadcastManager.getInstance(AppInstance.getInstance());
    }

    public static synchronized LocalBroadcasts getInstance() {
        if (instance == null) {
            instance = new LocalBroadcasts();
        }
        return instance;
    }

    public void registerAll(BroadcastReceiver receiver) {
        register(THEME_ACTION_UPDATED, receiver);
        register(UI_ACTION_UPDATED, receiver);
        register(LANGUAGE_ACTION_UPDATED, receiver);
        // Each action gets its own IntentFilter, so a receiver registered here must check
        // intent.getAction() in onReceive() to tell the updates apart.
        register(CONNECTIVITY_ACTION_CHANGED, receiver);
    }

    public void register(IntentFilter intentFilter, BroadcastReceiver receiver) {
        try {
            this.broadcastManager.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void send(String action) {
        send(action, null);
    }

    public void register(String action, BroadcastReceiver receiver) {
        register(new IntentFilter(action), receiver);
    }

    public void send(String action, Bundle bundle) {
        try {
            Intent intent = new Intent(action);
            // A null bundle sends an intent with the action only.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            this.broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    public void unregister(BroadcastReceiver receiver) {
        try {
            this.broadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
