/*
 * Adds the same inset on all four sides of every RecyclerView item. Two neighbouring items are
 * therefore separated by twice the value, while items at the edge of the grid sit one value from
 * the border.
 */
package com.renrotro.howtodrawanimals.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An {@linkplain android.support.v7.widget.RecyclerView.ItemDecoration} to add spacing between
 * the items in the RecyclerView grid
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Spacing in pixels, because item offsets are set in pixels.
     */
    private int spacing;

    public SpacingDecoration(int spacingVal) {
        spacing = spacingVal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each side gets the same value regardless of the item's position or span.
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
    }
}
