/*
 * Shows an image file chosen by path in a zoomable PhotoView, with a share menu item. The file
 * path comes from the arguments in onCreate, the views are bound in onCreateView, and
 * onActivityCreated turns on the options menu and loads the file through the shared Picasso
 * instance. Sharing sends the app's share text together with the file path.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.util.AppUtils;
import com.squareup.picasso.Callback;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImagePickerFragment extends BaseFragment {

	private ProgressBar progressBar;
	private File imageFile;
	private PhotoView photoView;

	public static ImagePickerFragment newInstance(String fileName) {
		Bundle fragmentArguments = new Bundle();
		fragmentArguments.putString("item_extra", fileName);
		ImagePickerFragment fragment = new ImagePickerFragment();
		fragment.setArguments(fragmentArguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fr_image_picker_view, container, false);
		photoView = (PhotoView) rootView.findViewById(R.id.image);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String fileName = getArguments().getString("item_extra");
		// A missing name gives a File with an empty path, so later use of imageFile does not hit a
		// null pointer.
		imageFile = new File(fileName != null ? fileName : "");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items already added, so the menu holds only this fragment's share action.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.image_picked_page_menu, menu);
		// The icon is tinted with the theme's primary text color, so it matches the current theme.
		int iconColor = AppUtils.TintUtils.resolveThemeAttribute(hostActivity, android.R.attr.textColorPrimary);
		MenuItem menuShare = menu.findItem(R.id.action_share);
		if (menuShare != null) {
			Drawable icon = AppUtils.TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_menu_share, iconColor);
			menuShare.setIcon(icon);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumesOption = true;
		if (item.getItemId() == R.id.action_share) {
			String appShareString = AppUtils.AppActions.getShareAppText(hostActivity);
			// Shares the file by its path together with the app's share text.
			AppUtils.AppActions.shareImages(hostActivity, appShareString, imageFile.getPath());
		} else {
			consumesOption = super.onOptionsItemSelected(item);
		}
		return consumesOption;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The menu is turned on here, so onCreateOptionsMenu runs only after the host activity
		// exists.
		setHasOptionsMenu(true);
		progressBar.setVisibility(View.VISIBLE);
		// Loads straight from the File, and fit() sizes the image to the measured PhotoView.
		AppInstance.getInstance().getPicasso().load(imageFile).fit().into(photoView, new Callback() {
			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
			}
		});
	}
}
