/*
 * Shows the pages of one ImageInfo in a ViewPager, with previous and next arrows, an "n/total"
 * counter, and a floating button and share item that appear only on the final page. The current
 * page index lives in position. onCreate restores it, onActivityCreated applies it to the pager,
 * and onPageSelected updates it, each time calling updateUi so the arrows, counter, menu and
 * button follow it. Sharing runs a ShareImageTask that copies the page's asset into a cache file
 * and then offers it to a share action. Only one such task is kept: it is cancelled before a new
 * one starts and on destroy. The floating button opens an image picker and shows the picked file
 * in another fragment.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.helpers.ImagePicker;
import com.renrotro.howtodrawanimals.helpers.BackgroundTask;
import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.ui.adapter.ImagePagerAdapter;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;
import com.renrotro.howtodrawanimals.util.AppUtils.IoUtils;
import com.renrotro.howtodrawanimals.util.AppUtils.TintUtils;
import com.renrotro.howtodrawanimals.util.AppUtils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class ImagePagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Copy-and-share job currently running, or null; cancelShare cancels it and clears the field.
     */
    private ShareImageTask shareTask;
    private ViewPager pager;
    private ImageInfo imageInfo;
    /**
     * Zero-based index of the shown page; saved under "item_extra_1" so a recreated fragment
     * reopens on the same page.
     */
    private int position;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView countText;
    private FloatingActionButton fab;



    /**
     * The picker's listener may get null when nothing was picked; only a real file is passed on,
     * by its path, to a new ImagePickerFragment shown through the host activity.
     */
    private void pickImage() {
        ImagePicker.pick(hostActivity, new ImagePicker.PickListener() {
            @Override
            public void onPicked(File file) {
                if (file != null) {
                    hostActivity.showFragment(ImagePickerFragment.newInstance(file.getPath()), "ImagePickedViewFragment", true);
                }
            }
        });
    }

    /**
     * Stays below getCount(): with 5 pages at position 4 nothing happens. Otherwise the pager's
     * page change reaches onPageSelected, which updates position.
     */
    private void showNext() {
        if (position + 1 < imageInfo.getCount()) {
            pager.setCurrentItem(position + 1);
        }
    }

    /**
     * At the first page (position 0) the call does nothing.
     */
    private void showPrevious() {
        if (position > 0) {
            pager.setCurrentItem(position - 1);
        }
    }

    /**
     * The counter is one-based: position 2 of 5 shows "3/5". Locale.ENGLISH keeps %d from using
     * locale-specific digits. invalidateOptionsMenu makes onCreateOptionsMenu run again, so the
     * share item's visibility follows the page.
     */
    private void updateUi() {
        prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(isLastPage() ? View.INVISIBLE : View.VISIBLE);
        countText.setText(String.format(Locale.ENGLISH, "%d/%d", position + 1, imageInfo.getCount()));
        hostActivity.invalidateOptionsMenu();
        if (isLastPage()) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    private void cancelShare() {
        if (shareTask != null) {
            shareTask.cancelTask();
            shareTask = null;
        }
    }

    /**
     * True only at index getCount() - 1. With a count of 0 it is never true.
     */
    private boolean isLastPage() {
        return position + 1 == imageInfo.getCount();
    }

    /**
     * The ImageInfo travels as a Parcelable argument under "item_extra", which onCreate reads
     * back, so it survives re-creation of the fragment.
     */
    public static ImagePagerFragment newInstance(ImageInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_extra", info);

        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void share(int position) {
        startShare(position);
    }

    /**
     * Asset names are one-based page numbers: position 4 asks buildAssetPath for "5.png".
     */
    private void startShare(int position) {
        cancelShare();
        shareTask = new ShareImageTask(imageInfo.buildAssetPath((position + 1) + ".png"));
        shareTask.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_images_pager, container, false);

        pager = (ViewPager) rootView.findViewById(R.id.viewPager);
        prevButton = (ImageView) rootView.findViewById(R.id.prevImage);
        nextButton = (ImageView) rootView.findViewById(R.id.nextImage);
        countText = (TextView) rootView.findViewById(R.id.countText);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // Starts hidden; updateUi shows it only once the last page is selected.
        fab.hide();


        int imageColor = TintUtils.resolveThemeAttribute(hostActivity, R.attr.colorPrimary);

        TintUtils.setTintedImage(prevButton, R.drawable.ic_back_material, imageColor);
        TintUtils.setTintedImage(nextButton, R.drawable.ic_forward_material, imageColor);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fab.setOnClickListener(this);
        // Page-change events keep position current through onPageSelected.
        pager.addOnPageChangeListener(this);

        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.showToast(hostActivity, R.string.capture_image_and_share_it);
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        updateUi();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; getArguments() returns null for an instance
        // built any other way.
        imageInfo = getArguments().getParcelable("item_extra");
        // Without saved state the pager starts on the first page.
        this.position = savedInstanceState != null ? savedInstanceState.getInt("item_extra_1") : 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items inflated by the activity or other fragments before this
        // fragment's menu is added.
        menu.clear();
        inflater.inflate(R.menu.image_picked_page_menu, menu);

        MenuItem item = menu.findItem(R.id.action_share);
        // The tinted icon is applied only when the menu resource gives the item no icon of its
        // own.
        if (item != null && item.getIcon() == null) {
            int color = TintUtils.resolveThemeAttribute(hostActivity, android.R.attr.textColorPrimary);
            item.setIcon(TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_menu_share, color));
        }
        // Share is offered only on the last page, and this runs again on every page change through
        // invalidateOptionsMenu.
        if (item != null) item.setVisible(isLastPage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // The item is consumed even off the last page, in which case nothing is shared.
            if (isLastPage()) share(position);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enabling the menu here is what causes onCreateOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);
        setTitle(imageInfo.getTitleText());

        UiUtils.setupPager(pager, new ImagePagerAdapter(hostActivity, fragmentManager, imageInfo));
        pager.setPageMargin(hostActivity.getResources().getDimensionPixelSize(R.dimen.padding_16dp));
        // Jumps without animation to the restored page. updateUi is called directly because the
        // pager may not report a selection for its initial item.
        pager.setCurrentItem(position, false);

        updateUi();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("item_extra_1", position);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            showNext();
        } else if (v == prevButton) {
            showPrevious();
        } else if (v == fab) {
            pickImage();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending copy so its result is not delivered after the fragment is gone.
        cancelShare();
        super.onDestroy();
    }

    /**
     * doWork copies one asset into a fixed cache file; onFinished then shares that file, or shows
     * a failure toast when the copy did not complete.
     */
    private class ShareImageTask extends BackgroundTask {

        final String assetPath;
        final File target;
        boolean saved;

        public ShareImageTask(String assetPath) {
            this.assetPath = assetPath;
            // Every task writes the same cache file, so each share overwrites the previous copy.
            target = new File(AppActions.getCacheDirectory(AppInstance.getInstance()) + "/share_image.jpg");
        }

        @Override
        protected void doWork() {

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = AppInstance.getInstance().getAssets().open(assetPath.substring("file:///android_asset/".length()));
                outputStream = new FileOutputStream(target);

                byte[] buffer = new byte[32 * 1024];
                int len;

                // Copy the asset into the cache file, stopping early when cancelled
                while (!isCancelled() && (len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }

                // Reached only when opening and copying throw nothing. Any exception is swallowed
                // and leaves saved false.
                saved = true;
            } catch (Exception ignored) {
            } finally {
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);

                // A copy stopped by cancellation may be partial, so the file is removed.
                if (isCancelled()) target.delete();
            }
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            if (saved) {
                String message = AppActions.getShareAppText(hostActivity);
                AppActions.shareImages(hostActivity, message, target.getPath());
            } else {
                UiUtils.showToast(hostActivity, R.string.failed_to_proceed);
            }
        }
    }
}
