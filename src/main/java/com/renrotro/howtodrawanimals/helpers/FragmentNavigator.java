/*
 * Shows and hides a LoadingFragment, found by its TAG, in one container of the given
 * FragmentManager; show() removes any existing one before adding a new one. Both use
 * commitAllowingStateLoss and discard exceptions, so calls made after the activity saved its state
 * fail silently.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renrotro.howtodrawanimals.ui.fragments.LoadingFragment;

public class FragmentNavigator {
    private int containerId;
    private FragmentManager fragmentManager;

    public FragmentNavigator(FragmentManager manager, int id) {
        this.fragmentManager = manager;
        this.containerId = id;
    }

    public void show() {
        hide();
        try {
            this.fragmentManager.beginTransaction().add(this.containerId, LoadingFragment.newInstance(), LoadingFragment.TAG).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void hide() {
        try {
            Fragment frag = this.fragmentManager.findFragmentByTag(LoadingFragment.TAG);
            if (frag != null) {
                this.fragmentManager.beginTransaction().remove(frag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }
}
