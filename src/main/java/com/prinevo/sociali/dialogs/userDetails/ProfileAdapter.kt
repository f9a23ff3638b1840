/*
 * Puts a profile header in front of the posts grid by extending HeaderAdapter with the posts
 * adapter as its content. The header holder is inflated from its own layout. It is filled with the
 * user data and the flag saying whether any posts exist, and it is cleared when recycled.
 * isHeaderClass tells header holders apart from post holders by their type.
 */
package com.prinevo.sociali.dialogs.userDetails

import android.content.res.Resources
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.R

import utils.views.recyclerView.HeaderAdapter

class ProfileAdapter(
        val inflater: LayoutInflater,
        val theme: Resources.Theme,
        val data: UserData,
        val isPostsExists: Boolean,
        val listener: Listener,
        val subscribeButtonTxt: CharSequence?,
        postsAdapter: PostsAdapter)
    : HeaderAdapter<ProfileViewHolder, PostsAdapter.PhotoViewHolder>(postsAdapter) {

  interface Listener : ProfileViewHolder.Listener

  override fun createHeaderViewHolder(parent: ViewGroup): ProfileViewHolder {
    return ProfileViewHolder(inflateView(R.layout.dialog_user_detail_profile_content),
        theme, listener, subscribeButtonTxt)

  }


  override fun bindHeaderViewHolder(holder: ProfileViewHolder) {
    holder.fill(data, isPostsExists)
  }

  override fun onHeaderRecycled(holder: ProfileViewHolder) {
    holder.clear()
  }

  private fun inflateView(@LayoutRes id: Int): View {
    // Inflating with a null parent means the root layout params from the layout file are not
    // applied.
    return inflater.inflate(id, null)
  }

  override fun isHeaderClass(holder: RecyclerView.ViewHolder): Boolean {
    return holder is ProfileViewHolder
  }
}
