/*
 * Shows a dialog with a grid of theme color swatches and applies the picked theme when OK is
 * pressed. show() creates the fragment and hands it to the activity's fragment manager.
 * onCreateDialog builds the grid from ThemeManager's theme map, marks the current theme and keeps
 * it, so OK calls setTheme only when the choice changed. ThemeAdapter holds the pending selection:
 * tapping a swatch stores its key and rebinds the items, which draws the check mark on the new
 * one. Closing the dialog without OK leaves the theme unchanged.
 */
package com.renrotro.howtodrawanimals.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.helpers.ThemeManager;
import com.renrotro.howtodrawanimals.model.SpacingDecoration;
import com.renrotro.howtodrawanimals.model.Triplet;
import com.renrotro.howtodrawanimals.ui.fragments.BaseFragment;
import com.renrotro.howtodrawanimals.util.AppUtils.AlertDialogs;
import com.renrotro.howtodrawanimals.util.AppUtils.TintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ThemeDialog {

    public static void show(FragmentActivity activity) {
        ThemeDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "ThemesDialog");
    }

    /**
     * Builds its views with hostActivity from BaseFragment, which must be set by the time
     * onCreateDialog runs.
     */
    public static final class ThemeDialogFragment extends BaseFragment {

        private RecyclerView recyclerView;
        private ThemeAdapter adapter;
        private int padding;
        private ViewGroup container;
        /**
         * Theme id read when the dialog was built; OK compares against it to skip a redundant
         * setTheme.
         */
        private int selectedTheme;

        public static ThemeDialogFragment newInstance() {
            Bundle args = new Bundle();
            ThemeDialogFragment fragment = new ThemeDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            container = (ViewGroup) LayoutInflater.from(hostActivity).inflate(R.layout.scroll_view_layout, null);
            container.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The container is passed only to produce fitting layout params; the grid is attached
            // later inside a FrameLayout.
            recyclerView = (RecyclerView) LayoutInflater.from(hostActivity).inflate(R.layout.recycler_view_layout, container, false);
            HashMap<Integer, Triplet> themes = ThemeManager.getInstance().getThemes();
            // The column count is half the number of themes, so the swatches form two rows: 8
            // themes give 4 columns, while 7 give 3 columns and a third row.
            recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, themes.size() / 2));
            recyclerView.setHasFixedSize(true);
            // The surrounding scroll layout does the scrolling, so the grid's own nested scrolling
            // is turned off.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The same padding sets the spacing between items and the inset around the grid.
            padding = hostActivity.getResources().getDimensionPixelSize(R.dimen.padding_8dp);
            recyclerView.addItemDecoration(new SpacingDecoration(padding));
            recyclerView.setPadding(padding, padding, padding, padding);

            selectedTheme = ThemeManager.getInstance().getThemeId();
            adapter = new ThemeAdapter(themes);
            adapter.setSelectedThemeId(selectedTheme);
            recyclerView.setAdapter(adapter);

            // The FrameLayout spans the container's width while the grid wraps its content, which
            // lets CENTER_HORIZONTAL center the grid.
            FrameLayout frameLayout = new FrameLayout(hostActivity);
            frameLayout.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            container.addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            AlertDialog dialog = AlertDialogs.createAlertDialogBuilder(hostActivity)
                    .setView(container)
                    .setTitle(R.string.pref_theme_summary)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the adapter's selection at click time, which reflects every tap made
                    // since the dialog opened.
                    int selectedThemeId = adapter.getSelectedThemeId();
                    if(selectedThemeId != selectedTheme) {
                        ThemeManager.getInstance().setTheme(selectedThemeId);
                    }
                }
            })
                    .create();
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }

        /**
         * Positions map to theme ids through keys, a list copied once from the map's key set, so
         * item order follows the map's iteration order at construction.
         */
        private class ThemeAdapter extends RecyclerView.Adapter {

            private Map<Integer, Triplet> colors;
            private ArrayList<Integer> keys;
            /**
             * A theme key, not an adapter position. The dialog overwrites it with the current
             * theme id before the adapter is attached.
             */
            private int selectedThemeId = 3;

            ThemeAdapter(Map<Integer, Triplet> colors) {
                this.colors = colors;
                this.keys = new ArrayList<Integer>(colors.keySet());
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemView(parent, viewType);
            }

            // the view type is the position, so each item view is tinted with its own theme color
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            /**
             * The type is the position, so keys.get(type) gives the theme; triplet.first is the
             * swatch color. tintView colors the circle background only when the inflated view
             * supports background tinting.
             */
            public ThemeViewHolder createItemView(ViewGroup parent, int type) {
                Triplet triplet = colors.get(keys.get(type));
                ThemeViewHolder viewHolder = new ThemeViewHolder(LayoutInflater.from(hostActivity).inflate(R.layout.image_view_layout, parent, false));
                TintUtils.tintView(viewHolder.image, TintUtils.getColorCompat(hostActivity, triplet.first));

                return viewHolder;
            }

            @Override
            public int getItemCount() {
                return colors != null ? colors.size() : 0;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((ThemeViewHolder)holder, position);
            }

            public void bindItem(ThemeViewHolder holder, int position) {
                // The selected theme shows a check mark tinted with triplet.second; other items
                // clear their image so no old check mark remains.
                final int key = keys.get(position);
                final Triplet triplet = colors.get(key);
                if(selectedThemeId == key) {
                    Drawable drawable = TintUtils.getTintedDrawable(hostActivity, R.drawable.ic_check_mark, TintUtils.getColorCompat(hostActivity, triplet.second));
                    holder.image.setImageDrawable(drawable);
                } else {
                    holder.image.setImageDrawable(null);
                }

                // A new listener replaces the previous one on every bind; tapping the swatch that
                // is already selected does nothing.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectedThemeId != key) {
                            setSelectedThemeId(key);
                        }
                    }
                });
            }

            /**
             * Rebinds every item so the old check mark clears and the new one appears.
             */
            void setSelectedThemeId(int themeId) {
                selectedThemeId = themeId;

                notifyDataSetChanged();
            }

            int getSelectedThemeId() {
                return selectedThemeId;
            }
        }

        private class ThemeViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            ThemeViewHolder(View itemView) {
                super(itemView);

                // circle_drawable is the background that the swatch tint colors.
                image = (ImageView) itemView.findViewById(R.id.imageView);
                image.setBackgroundResource(R.drawable.circle_drawable);
            }
        }
    }
}
