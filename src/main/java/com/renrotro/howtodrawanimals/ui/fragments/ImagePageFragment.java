/*
 * One page of the image pager. It reads an ImageInfo and a zero-based index from its arguments and
 * binds a zoomable PhotoView and progress bar. It then loads the matching PNG asset through the
 * shared Picasso instance. The steps run in order: onCreate reads the arguments, onCreateView
 * binds the views, and onActivityCreated loads the image once both are ready.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoView;

public class ImagePageFragment extends BaseFragment {

	private ProgressBar progressBar;
	private ImageInfo imageInfo;
	private PhotoView photoView;
	private int imageIndex;

	/**
	 * The arguments travel in a Bundle, so they survive the fragment being recreated.
	 */
	public static ImagePageFragment newInstance(ImageInfo imageInfo, int imageIndex) {
		Bundle fragmentArguments = new Bundle();
		fragmentArguments.putParcelable("item_extra", imageInfo);
		fragmentArguments.putInt("item_extra_1", imageIndex);
		ImagePageFragment fragment = new ImagePageFragment();
		fragment.setArguments(fragmentArguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fr_image_page, container, false);
		photoView = (PhotoView) rootView.findViewById(R.id.image);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// FIT_CENTER shows the whole drawing scaled into the view before any zoom.
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageInfo = getArguments().getParcelable("item_extra");
		imageIndex = getArguments().getInt("item_extra_1");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The int addition runs before the string join, so index 0 becomes "1.png" and index 4
		// becomes "5.png"; asset files are numbered from one.
		String urlToOpen = imageInfo.buildAssetPath(imageIndex + 1 + ".png");
		progressBar.setVisibility(View.VISIBLE);
		// fit() waits for the view to be measured and resizes the image to its bounds.
		AppInstance.getInstance().getPicasso().load(urlToOpen).fit().into(photoView, new Callback() {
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
