/*
 * Binds one user's details into a view whose view animator switches between a progress layout and
 * a recycler view. fill sizes a grid from the number of posts in the user's first pack and wraps a
 * posts adapter in a profile adapter. Its header row spans the full grid width. setLayout picks
 * which child the animator shows.
 */
package com.prinevo.sociali.dialogs.userDetails

import android.content.Context
import android.support.annotation.IdRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ViewAnimator

import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.R
import com.prinevo.sociali.base.fragments.BaseFragment

import utils.ScreenUtils

class DialogViewHolder(val itemView: View, val subscribeButtonTxt: CharSequence?, val listener: Listener) {

  companion object {
    const val TAG = "ViewHolder"
    @JvmField @IdRes val PROGRESS_LAYOUT = R.id.progressLayout
    @JvmField @IdRes val CONTENT_LAYOUT = R.id.recyclerView
    @JvmField val MIN_POST_WIDTH_DP = 100
  }

  private var userData: UserData? = null
  private val viewAnimator = itemView.findViewById(R.id.viewAnimator) as ViewAnimator
  private val recyclerView = itemView.findViewById(CONTENT_LAYOUT) as RecyclerView
  private var postsAdapter: PostsAdapter? = null
  private var profileAdapter: ProfileAdapter? = null

  private val context: Context
    get() = itemView.context

  interface Listener : ProfileAdapter.Listener {

  }


  fun fill(fragment: BaseFragment, userData: UserData) {
    this.userData = userData
    val firstPostPack = userData.firstPostsPack
    val spanCount = computeSpanCount(firstPostPack.posts.size)
    recyclerView.layoutManager = GridLayoutManager(context, spanCount).apply {
      spanSizeLookup = createSpanSizeLookup(spanCount)
    }
    postsAdapter = PostsAdapter(spanCount, fragment.activityLayoutInflater, fragment.theme).apply {
      setPosts(firstPostPack.posts)
    }
    profileAdapter = ProfileAdapter(fragment.activityLayoutInflater, fragment.theme, userData,
        firstPostPack.posts.size != 0, listener, subscribeButtonTxt, postsAdapter!!)
    recyclerView.adapter = profileAdapter
  }

  fun setLayout(@IdRes id: Int) {
    // Converts the child found by id into its index, since the animator selects children by
    // position.
    viewAnimator.displayedChild = viewAnimator.indexOfChild(viewAnimator.findViewById(id))
  }

  private fun createSpanSizeLookup(spanCount: Int): GridLayoutManager.SpanSizeLookup {
    return object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        // Header positions take every column so the profile sits above the grid, and each post
        // takes one cell; profileAdapter is read at lookup time, so this only answers correctly
        // once fill has assigned it.
        return if (profileAdapter?.isHeader(position) == true) spanCount else 1
      }
    }
  }

  /**
   * For three or more posts the value from ScreenUtils.widthDpi is divided by MIN_POST_WIDTH_DP
   * and truncated, so 360 gives 3 columns.
   */
  private fun computeSpanCount(posts: Int): Int {
    return when (posts) {
      0, 1 -> 1
      2 -> 2
      else -> (ScreenUtils.widthDpi(context) / MIN_POST_WIDTH_DP).toInt()
    }
  }
}
