/*
 * Hosts the image pager for one ImageInfo passed in through the start intent, with the banner
 * placed at the bottom.
 */
package com.renrotro.howtodrawanimals.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.ui.fragments.ImagePagerFragment;

public class ImagesPagerActivity extends FragmentHostActivity {

	private ImageInfo imageInfo;

	/**
	 * Carries the ImageInfo under the "item_extra" key, which onCreate reads back.
	 */
	public static void start(Context context, ImageInfo imageInfo) {
		Intent intent = new Intent(context, ImagesPagerActivity.class);
		intent.putExtra("item_extra", imageInfo);
		context.startActivity(intent);
	}

	@Override
	public boolean isTopAdLayout() {
		return false;
	}

	@Override
	public Fragment createFragment() {
		// Runs from onPostCreate, after onCreate has set imageInfo.
		return ImagePagerFragment.newInstance(imageInfo);
	}

	@Override
	public String getFragmentTag() {
		return "ImagesPagerFragment";
	}

	@Override
	public boolean showsUpButton() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads saved state when present, otherwise the launch intent extras; both are looked up
		// by the same key.
		Bundle intentExtras = savedInstanceState;
		if (intentExtras == null) {
			intentExtras = getIntent().getExtras();
		}
		imageInfo = intentExtras.getParcelable("item_extra");
	}
}
