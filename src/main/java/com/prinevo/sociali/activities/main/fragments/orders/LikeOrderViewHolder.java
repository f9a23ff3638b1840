/*
 * Binds one like order into a list row and passes the row's gestures to a Listener. The
 * constructor wires the delete, tap and long-press handlers once. Each handler acts only after
 * setOrder has stored a position and an order, so a row that was never bound ignores touches.
 * setOrder also loads the bid's display image into the thumbnail when the photo-loading setting
 * allows it.
 */
package com.prinevo.sociali.activities.main.fragments.orders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.sociali.R;
import com.prinevo.sociali.activities.settings.SettingsManager;
import com.prinevo.sociali.application.App;
import com.prinevo.sociali.base.fragments.BaseFragment;

public abstract class LikeOrderViewHolder extends RecyclerView.ViewHolder {
    /**
     * -1 marks a row with no order bound yet, and every handler checks it before calling the
     * listener.
     */
    private int selectedPosition = -1;
    private LikeOrder currentOrder;
    private View deleteView;
    private ImageView thumbnailView;

    public LikeOrderViewHolder(final View itemView, final Listener listener) {
        super(itemView);
        thumbnailView = itemView.findViewById(R.id.imageView);
        final View parentView = itemView.findViewById(R.id.parentLayout);
        deleteView = itemView.findViewById(R.id.deleteView);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition != -1 && currentOrder != null) {
                    listener.onDelete(selectedPosition, currentOrder);
                }
            }
        });
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition != -1 && currentOrder != null) {
                    listener.openDetails(selectedPosition, currentOrder);
                }
            }
        });
        // Returning true consumes the long press, so the tap handler does not also fire. An
        // unbound row returns false and lets the event through.
        parentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectedPosition != -1 && currentOrder != null) {
                    listener.makeOrder(selectedPosition, currentOrder);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A null order or a position of -1 returns early, so the row keeps whatever it was bound to
     * before. When the photo setting is off, the thumbnail view is not touched at all.
     */
    void setOrder(int position, LikeOrder order, BaseFragment fragment) {
        if (order == null || position == -1) {
            return;
        }

        this.selectedPosition = position;
        this.currentOrder = order;

        String displayURL = order.getLikeBid().getDisplayURL();

        // Glide ties the request to the fragment's lifecycle, caches both source and resized
        // images on disk, crops the image to fill the view and shows the placeholder while
        // loading.
        if (SettingsManager.INSTANCE.isShouldLoadPhotosInLikeOrders())
            Glide
                .with(fragment)
                .load(displayURL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CenterCrop(App.get()))
                .placeholder(R.drawable.light_placeholder)
                .into(thumbnailView);
    }

    public LikeOrder getOrder(){
        return currentOrder;
    }

    /**
     * Each callback receives the position stored by the last setOrder call, not one read at click
     * time.
     */
    public interface Listener {
        void makeOrder(int position, LikeOrder LikeOrder);

        void onDelete(int position, LikeOrder LikeOrder);

        void openDetails(int position, LikeOrder LikeOrder);
    }
}
