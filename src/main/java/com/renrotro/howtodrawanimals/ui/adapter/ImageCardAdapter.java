/*
 * Shows each ImageInfo as a card with its localized title and one image. onBindViewHolder hands
 * off to bindCard, which sets the title, loads the image through the application's Picasso
 * instance and attaches the click listener. The row layout is fixed to list_item_main_card, and
 * the ViewHolder looks up the image and title views once when it is created.
 */
package com.renrotro.howtodrawanimals.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.model.ImageInfo;

import java.util.List;

public class ImageCardAdapter extends BaseListAdapter<ImageInfo, ImageCardAdapter.ViewHolder> {

    public ImageCardAdapter(Activity activity, List<ImageInfo> items, ItemClickListener<ImageInfo> clickListener) {
        super(activity, items, R.layout.list_item_main_card, clickListener);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindCard(holder, position);
    }

    public void bindCard(ViewHolder holder, int position) {
        final ImageInfo imageInfo = getItem(position);
        String title = imageInfo.getTitleText();

        // getTitleText gives "" for no titles but can return null when the chosen title has no
        // text; null is shown as empty.
        holder.titleView.setText(title == null ? "" : title);
        loadImage(holder.imageView, imageInfo.buildAssetPath(imageInfo.getCount() + ".png"));
        if (clickListener != null) {
            // A new listener is set on every bind and captures this position's item, so a recycled
            // view reports the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(imageInfo, v);
                }
            });
        }
    }

    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    private static void loadImage(ImageView view, String url) {
        // fit() waits until the ImageView has a size and then scales to it, and centerCrop() fills
        // that size by cropping the overflow.
        AppInstance.getInstance().getPicasso().load(url)
                .fit()
                .centerCrop()
                .into(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView titleView;


        ViewHolder(View itemView) {
            super(itemView);
            // Looks up both views once, so binding does not repeat findViewById.
            imageView = (ImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
