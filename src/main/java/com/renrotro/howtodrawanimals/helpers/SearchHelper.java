/*
 * Connects the activity's search menu item to a SearchView and filters its text events before
 * passing them to an optional OnQueryTextListener. Submitted queries shorter than two characters
 * after trimming are rejected with a toast unless short queries are allowed, and valid queries and
 * text changes are trimmed before forwarding. Until setup() finds R.id.action_search, expand(),
 * collapse() and setQuery() do nothing and isExpanded() returns false.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.app.SearchManager;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.ui.activities.BaseActivity;
import com.renrotro.howtodrawanimals.util.AppUtils.UiUtils;

public class SearchHelper {
    private BaseActivity activity;
    private boolean allowShortQuery;
    private SearchView.OnQueryTextListener queryListener;
    private MenuItem searchMenuItem;
    private SearchView searchView;

    public SearchHelper(BaseActivity activity) {
        this.activity = activity;
    }

    private boolean isValidQuery(String query) {
        if (query == null) {
            // Null counts as the empty query. Example: " a " trims to length 1, so it is valid
            // only when allowShortQuery is set; "ab" always passes.
            query = "";
        } else {
            query = query.trim();
        }
        if (query.length() >= 2 || this.allowShortQuery) {
            return true;
        }
        return false;
    }

    public SearchView setup(Menu menu, boolean allowShortQuery) {
        this.allowShortQuery = allowShortQuery;
        this.searchMenuItem = menu.findItem(R.id.action_search);
        if (this.searchMenuItem == null) {
            // searchMenuItem is now null, so expand(), collapse() and isExpanded() do nothing or
            // return false.
            return null;
        }
        SearchManager searchManager = (SearchManager) this.activity.getSystemService(Context.SEARCH_SERVICE);
        this.searchView = (SearchView) MenuItemCompat.getActionView(this.searchMenuItem);
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(this.activity.getComponentName()));
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true tells SearchView the submit was handled, so it does not run its
                // default search action. A rejected short query also returns true, so it is
                // consumed.
                boolean handled = true;
                if (!SearchHelper.this.isValidQuery(query)) {
                    UiUtils.showToast(SearchHelper.this.activity, SearchHelper.this.activity.getString(R.string.at_least_characters, 2));
                } else if (SearchHelper.this.queryListener == null || !SearchHelper.this.queryListener.onQueryTextSubmit(query.trim())) {
                    handled = false;
                }
                return handled;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // With no query listener, false is returned and SearchView handles the change in
                // its default way.
                return SearchHelper.this.queryListener != null && SearchHelper.this.queryListener.onQueryTextChange(newText.trim());
            }
        });
        this.searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        return this.searchView;
    }

    public void setQueryListener(SearchView.OnQueryTextListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setQuery(String query) {
        if (this.searchView != null) {
            // false sets the text without submitting it.
            this.searchView.setQuery(query, false);
        }
    }

    public boolean isExpanded() {
        return this.searchMenuItem != null && MenuItemCompat.isActionViewExpanded(this.searchMenuItem);
    }

    public void expand() {
        if (this.searchMenuItem != null) {
            MenuItemCompat.expandActionView(this.searchMenuItem);
        }
    }

    public void collapse() {
        if (this.searchMenuItem != null) {
            MenuItemCompat.collapseActionView(this.searchMenuItem);
        }
    }

    public SearchView getSearchView() {
        return this.searchView;
    }
}
