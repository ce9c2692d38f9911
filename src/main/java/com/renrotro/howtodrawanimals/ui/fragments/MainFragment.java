/*
 * Shows all images as a grid with a search box that filters it. onActivityCreated either reuses
 * the list restored in onCreate or loads it from ImageRepository. setupGrid then picks a column
 * count and starts an ImageFilterTask, which filters by the current query in doWork. In onFinished
 * the task either installs a new ImageCardAdapter or replaces its items. Each query change from
 * the SearchView restarts filtering, and only one filter task is kept, the previous one being
 * cancelled. The list and query are saved with the instance state, and a restored query is put
 * back into the search view shortly after the menu is built. Tapping a card opens
 * ImagesPagerActivity for that item.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.helpers.BackgroundTask;
import com.renrotro.howtodrawanimals.helpers.ImageRepository;
import com.renrotro.howtodrawanimals.helpers.SearchHelper;
import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.model.SpacingDecoration;
import com.renrotro.howtodrawanimals.ui.adapter.BaseListAdapter;
import com.renrotro.howtodrawanimals.ui.adapter.ImageCardAdapter;
import com.renrotro.howtodrawanimals.ui.activities.ImagesPagerActivity;
import com.renrotro.howtodrawanimals.util.ListFilters;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;
import com.renrotro.howtodrawanimals.util.AppUtils.KeyboardUtils;
import com.renrotro.howtodrawanimals.util.AppUtils.TintUtils;
import com.renrotro.howtodrawanimals.util.AppUtils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainFragment extends BaseFragment {

    /**
     * Full unfiltered list; null until restored or loaded.
     */
    private List<ImageInfo> images;
    private SearchHelper searchController;
    /**
     * Last query applied to the grid; may be null.
     */
    private String query;
    private ImageCardAdapter adapter;
    private BackgroundTask filterTask;
    private RecyclerView recyclerView;

    public static MainFragment newInstance() {
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Undoes the itemsHelper.show() made before loading. Columns come from a resource, plus one in
     * landscape and one more on a landscape tablet: a base of 2 gives 3 on a landscape phone and 4
     * on a landscape tablet.
     */
    private void setupGrid() {
        itemsHelper.hide();
        int columns = hostActivity.getResources().getInteger(R.integer.grid_col_count);
        if (UiUtils.isLandscape(hostActivity)) {
            columns++;
            if (UiUtils.isTablet()) {
                columns++;
            }
        }

        recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, columns));
        startFilter();
    }

    /**
     * Does nothing until both the list is loaded and the view exists. A query typed earlier is
     * still used, since setupGrid calls this later and the task reads the stored query.
     */
    private void startFilter() {
        if (images != null && recyclerView != null) {
            cancelFilter();
            filterTask = new ImageFilterTask();
            filterTask.start();
        }
    }

    private void cancelFilter() {
        if (filterTask != null) {
            filterTask.cancelTask();
            filterTask = null;
        }
    }

    /**
     * The comparison ignores case, so "Cat" to "cat" does not refilter. While this.query is null
     * any text counts as a change.
     */
    private void onQueryChanged(String query) {
        if (!query.equalsIgnoreCase(this.query)) {
            this.query = query;
            startFilter();
        }
    }

    @Override
    public boolean isBackHandled() {
        boolean result;
        // Back first collapses an open search box; only when it is closed does the default
        // handling run.
        if (searchController.isExpanded()) {
            searchController.collapse();
            result = true;
        } else {
            result = super.isBackHandled();
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_main, container, false);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        int padding = hostActivity.getResources().getDimensionPixelSize(R.dimen.padding_4dp);
        recyclerView.addItemDecoration(new SpacingDecoration(padding));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a fresh start, which makes onActivityCreated load the list.
        images = savedInstanceState != null ? savedInstanceState.<ImageInfo>getParcelableArrayList("item_extra") : null;

        query = savedInstanceState != null ? savedInstanceState.getString("item_extra_1") : null;
        // Created here, before onCreateOptionsMenu and isBackHandled use it.
        searchController = new SearchHelper(hostActivity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items inflated elsewhere before inflating this fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.main_menu, menu);
        int color = TintUtils.resolveThemeAttribute(hostActivity, android.R.attr.textColorPrimary);

        MenuItem rate = menu.findItem(R.id.action_rate);
        if (rate != null) rate.setIcon(TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_menu_star, color));

        MenuItem share = menu.findItem(R.id.action_share);
        if (share != null) share.setIcon(TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_menu_share, color));

        MenuItem settings = menu.findItem(R.id.action_settings);
        if (settings != null) settings.setIcon(TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_menu_settings, color));

        MenuItem search = menu.findItem(R.id.action_search);
        if (search != null) search.setIcon(TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_menu_search, color));

        MenuItem moreApps = menu.findItem(R.id.action_more_apps);
        if (moreApps != null) moreApps.setIcon(TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_menu_more_apps, color));

        searchController.setup(menu, true);
        searchController.setQueryListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                KeyboardUtils.hideKeyboard(searchController.getSearchView());
                // Submitting only hides the keyboard, because filtering already follows each text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onQueryChanged(newText);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        // Taken before the delay, so the restored text is used even if this.query changes in the
        // meantime.
        final String initialQuery = this.query;
        if (searchController.getSearchView() != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(initialQuery)) {
                        searchController.expand();
                        searchController.setQuery(initialQuery);
                        KeyboardUtils.hideKeyboard(searchController.getSearchView());
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        if (id == R.id.action_rate) {
            AppActions.rateApp(hostActivity);
            result = true;
        } else if (id == R.id.action_share) {
            AppActions.shareApp(hostActivity);
            result = true;
        } else if (id == R.id.action_more_apps) {
            AppActions.openPublisherPage(hostActivity);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        setTitle(R.string.app_name);

        if (images == null) {
            itemsHelper.show();
            ImageRepository.getInstance().loadImages(new ImageRepository.ImagesListener() {
                @Override
                public void onImagesLoaded(List<ImageInfo> imageInfos) {
                    // Keeps the loaded list, then builds the grid and filters it.
                    images = imageInfos;
                    setupGrid();
                }
            });
        } else {
            setupGrid();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The cast requires the list to be an ArrayList. A list that is still null is saved as
        // null and triggers a reload later.
        savedInstanceState.putParcelableArrayList("item_extra", (ArrayList<ImageInfo>) images);
        savedInstanceState.putString("item_extra_1", query);
    }

    @Override
    public void onDestroy() {
        // Stops a running filter before the fragment goes away.
        cancelFilter();
        super.onDestroy();
    }

    /**
     * The cancelled flag is shared with ListFilters.filter and the tag loop, so cancelTask can
     * stop filtering partway through.
     */
    private class ImageFilterTask extends BackgroundTask {

        final AtomicBoolean cancelled = new AtomicBoolean(false);
        List<ImageInfo> results;

        /**
         * An empty query copies the whole list, and a null list stays null. A query under 4
         * characters must equal a tag ignoring case, while a longer one may be part of a tag:
         * "cat" matches the tag "cat" but not "wildcat", and "bird" matches "birds". An item with
         * no tags, or with none that match, matches when its title contains the query.
         */
        private List<ImageInfo> filter(List<ImageInfo> list, final String query) {

            List<ImageInfo> result;
            if (TextUtils.isEmpty(query)) {
                result = list == null ? null : new ArrayList<>(list);
            } else {
                // Short queries must match a tag exactly, longer ones may match part of a tag
                final boolean containsAllowed = query.length() >= 4;
                result = ListFilters.filter(list, new ListFilters.Predicate<ImageInfo>() {
                    @Override
                    public boolean test(ImageInfo info) {
                        if (info.getTags() != null) {
                            for (String tag : info.getTags()) {
                                // Once cancelled, the loop stops and the title check alone decides
                                // the item.
                                if (cancelled.get()) break;

                                if (containsAllowed ? tag.toLowerCase().contains(query.toLowerCase()) : tag.equalsIgnoreCase(query)) {
                                    return true;
                                }
                            }
                        } else {
                            String titleText = info.getTitleText();
                            return (titleText != null && titleText.toLowerCase().contains(query.toLowerCase()));
                        }
                        String titleText = info.getTitleText();
                        return (titleText != null && titleText.toLowerCase().contains(query.toLowerCase()));
                    }
                }, cancelled);
            }
            return result;
        }


        /**
         * Opens the pager activity for the tapped item.
         */
        private void openImage(ImageInfo info, View cell) {
            ImagesPagerActivity.start(hostActivity, info);
        }

        @Override
        protected void doWork() {
            // Reads the fragment's current images and query when the work runs.
            results = filter(images, query);
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            // A new adapter is built when none exists or when the RecyclerView holds a different
            // one, for example a view recreated after onCreateView. Otherwise only the items are
            // swapped.
            if (adapter == null || recyclerView.getAdapter() != adapter) {
                adapter = new ImageCardAdapter(hostActivity, results, new BaseListAdapter.ItemClickListener<ImageInfo>() {
                    @Override
                    public void onItemClick(ImageInfo info, View view) {
                        openImage(info, view);
                    }
                });

                recyclerView.setAdapter(adapter);
            } else {
                adapter.replaceItems(results);
            }
        }

        @Override
        public void cancelTask() {
            super.cancelTask();
            // Setting the flag lets a filter that is already running see the cancellation and stop
            // early.
            cancelled.set(true);
        }
    }

}
