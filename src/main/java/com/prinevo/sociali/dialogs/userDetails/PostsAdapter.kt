/*
 * Shows posts as grid cells, each with an image loaded through Glide and a like count. setPosts
 * replaces the adapter's own copy of the list and redraws everything. spanCount must match the
 * grid's column count, because each cell works out from its position alone which outer edges it
 * touches and pads itself to suit. Image loads are cleared when a holder is bound again or
 * recycled.
 */
package com.prinevo.sociali.dialogs.userDetails

import android.content.res.Resources
import android.support.annotation.LayoutRes
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.neutrinosdk.site.data.UserPost
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths

class PostsAdapter(val spanCount: Int, val inflater: LayoutInflater, val theme: Resources.Theme)
: RecyclerView.Adapter<PostsAdapter.PhotoViewHolder>() {
  companion object {
    @JvmField val TAG = "PostsAdapter_user_details"
  }

  init {
    setHasStableIds(true)
  }

  private val posts = ArrayList<UserPost>()

  fun setPosts(posts: List<UserPost>) {
    logMessage(posts.toString())
    this.posts.clear()
    this.posts.addAll(posts)
    notifyDataSetChanged()
  }

  /**
   * Ids are the positions themselves, so an id follows the slot, not the post.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
    return PhotoViewHolder(inflateView(R.layout.view_post))
  }

  private fun inflateView(@LayoutRes id: Int): View {
    return inflater.inflate(id, null)
  }

  override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
    val post = posts[position]
    holder.fill(post, isFirstColumn(position), isTopRow(position), isLastColumn(position), isBottomRow(position))
  }

  override fun onViewRecycled(holder: PhotoViewHolder) {
    super.onViewRecycled(holder)
    holder.clear()
  }
  override fun getItemCount(): Int {
    return posts.size
  }

  private fun isFirstColumn(position: Int) : Boolean {
    return position % spanCount == 0
  }

  private fun isLastColumn(position: Int) : Boolean {
    // With spanCount 3, positions 2, 5 and 8 end a row because (2 + 1) % 3 == 0.
    return (position + 1) % spanCount == 0
  }

  private fun isTopRow(position: Int) : Boolean {
    return position < spanCount
  }

  private fun isBottomRow(position: Int) : Boolean {
    // Counts the items after this one and flags the cell when fewer than spanCount remain; with 7
    // items and 3 columns, positions 4, 5 and 6 qualify.
    return itemCount - position - 1 < spanCount
  }


  private fun logMessage(message: String) {
    Log.d(TAG, message)
  }

  class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val imageView: ImageView = itemView.findViewById(R.id.imageView) as ImageView
    private val likesTextView: TextView = itemView.findViewById(R.id.likesTextView) as TextView
    private val layout : CoordinatorLayout

    init {
      TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, likesTextView)
      layout = itemView.findViewById(R.id.postLayout) as CoordinatorLayout
    }

    fun fill(post: UserPost, isLeft: Boolean, isTop: Boolean, isRight: Boolean, isBottom: Boolean) {
      likesTextView.text = post.likes.toString()

      // Outer edges get 4 px and inner edges 2 px, so two neighbouring cells add up to 4 px
      // between them, and the top row gets none above.
      val l = if (isLeft) 4 else 2
      val t = if (isTop) 0 else 2
      val r = if (isRight) 4 else 2
      val b = if (isBottom) 4 else 2

      layout.setPadding(l, t, r, b)

      // Clearing first keeps a load started for this holder's previous post from landing in the
      // reused image view.
      Glide.clear(imageView)
      Glide.with(itemView.context)
          .load(post.displayURL)
          .centerCrop()
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.light_placeholder)
          .dontAnimate()
          .into(imageView)
    }

    fun clear() {
      Glide.clear(imageView)
    }
  }
}
