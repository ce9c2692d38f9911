/*
 * Inflates a static loading layout and holds no state or behaviour beyond that.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrotro.howtodrawanimals.R;

public class LoadingFragment extends BaseFragment {

    /**
     * The class's simple name, usable as a tag when adding this fragment.
     */
    public static final String TAG = LoadingFragment.class.getSimpleName();


    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_loading, container, false);
        return rootView;
    }
}
