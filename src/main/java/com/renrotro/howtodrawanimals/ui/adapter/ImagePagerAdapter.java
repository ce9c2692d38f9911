/*
 * Feeds a ViewPager with one ImagePageFragment per image of a single ImageInfo, one page per index
 * from zero to the item's count.
 */
package com.renrotro.howtodrawanimals.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.ui.fragments.ImagePageFragment;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final ImageInfo imageInfo;
    private Activity activity;

    public ImagePagerAdapter(Activity activity, FragmentManager fm, ImageInfo imageInfo) {
        super(fm);
        this.activity = activity;
        this.imageInfo = imageInfo;
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment for each requested position; FragmentStatePagerAdapter can destroy
        // off-screen pages and keep only their saved state.
        return ImagePageFragment.newInstance(imageInfo, position);
    }

    @Override
    public int getCount() {
        // A null item gives no pages; otherwise count 5 gives pages 0 to 4.
        return imageInfo == null ? 0 : imageInfo.getCount();
    }
}
