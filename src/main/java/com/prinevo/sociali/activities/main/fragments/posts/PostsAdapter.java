/*
 * Shows a list of UserPost items in a RecyclerView, each as an image with its like count. The
 * adapter owns its own list, which callers replace with update, empty with clear or extend with
 * add, and each of these tells RecyclerView what changed. Item views are inflated under the given
 * theme and load the post image through Glide only when a settings flag allows it. Each holder
 * reports clicks and long clicks, together with the bound post and its position, to the
 * PhotoActionsListener passed in.
 */
package com.prinevo.sociali.activities.main.fragments.posts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorteza.android.helpers.TypefaceHelper;
import com.prinevo.neutrinosdk.site.data.UserPost;
import com.prinevo.sociali.R;
import com.prinevo.sociali.activities.settings.SettingsManager;
import com.prinevo.sociali.application.AdMobAds;

import java.util.ArrayList;
import java.util.List;

public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostViewHolder> {
    private final List<UserPost> posts;
    private final LayoutInflater inflater;
    private final Resources.Theme theme;
    private final PhotoActionsListener actionsListener;

    public PostsAdapter(LayoutInflater inflater, Resources.Theme theme, PhotoActionsListener actionsListener) {
        this.posts = new ArrayList<>();
        this.inflater = inflater;
        this.theme = theme;
        this.actionsListener = actionsListener;
        // Stable ids are turned on, but getItemId returns the position, so an id names a slot
        // rather than a post; after update replaces the list, the same id can stand for a
        // different post.
        setHasStableIds(true);
    }

    @SuppressLint("InflateParams")
    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(inflater.getContext(), inflateItemView(R.layout.view_post), actionsListener);
    }

    private View inflateItemView(@LayoutRes int layoutResId) {
        // Wrapping the context applies the given theme to the item layout; with a null parent, the
        // root view gets no layout params from the RecyclerView at inflation.
        return View.inflate(new ContextThemeWrapper(inflater.getContext(), theme), layoutResId, null);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        holder.bind(position, posts.get(position));
    }

    /**
     * True only for the final index, e.g. position 19 when there are 20 posts; an empty list gives
     * -1, which no valid position matches.
     */
    public boolean isLastItem(int position) {
        return posts.size() - 1 == position;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void update(List<UserPost> userPosts) {
        posts.clear();
        posts.addAll(userPosts);
        notifyDataSetChanged();
    }

    public void clear() {
        posts.clear();
        notifyDataSetChanged();
    }

    public void add(List<UserPost> userPosts) {
        // Sizes are read before addAll so the insert range starts at the old end: with 10 posts
        // and 5 new ones, positions 10 to 14 are reported as inserted.
        int curSize = posts.size();
        int addSize = userPosts.size();
        posts.addAll(userPosts);
        notifyItemRangeInserted(curSize, addSize);
    }

    public interface PhotoActionsListener {
        void onClick(UserPost post, int position);

        void onLongClick(UserPost post, int position);
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        ImageView imageView;
        TextView likesTextView;
        private UserPost post;
        private int position;

        PostViewHolder(Context context, View view, final PhotoActionsListener actionsListener) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            likesTextView = (TextView) view.findViewById(R.id.likesTextView);
            TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Regular.ttf", likesTextView);
            imageView.setMaxHeight(100);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listeners are set once per holder and read post and position when the
                    // click happens, so they report the values from the latest bind; before the
                    // first bind post is null and the click is ignored, though the long click is
                    // still consumed by returning true.
                    if (post != null) {
                        actionsListener.onLongClick(post, position);
                    }
                    return true;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post != null) {
                        // The ad is shown before the listener runs, on every click that has a post
                        // bound.
                        AdMobAds.INSTANCE.show();
                        actionsListener.onClick(post, position);
                    }
                }
            });
            this.context = context;
        }

        void bind(int position, UserPost post) {
            this.position = position;
            this.post = post;
            if (post != null) {
                likesTextView.setText(String.valueOf(post.getLikes()));
                String displayURL = post.getDisplayURL();
                // Clearing first cancels any request still running for the post this holder showed
                // before, so a recycled holder does not end up with the old image.
                Glide.clear(imageView);
                // When the setting is off, only the placeholder drawable is loaded and displayURL
                // goes unused, so no remote image is fetched.
                if (SettingsManager.INSTANCE.isShouldLoadSelfPhotos()) {
                    Glide.with(context)
                            .load(displayURL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.light_placeholder)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(R.drawable.light_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(imageView);
                }
            }
        }
    }
}
