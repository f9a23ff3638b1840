/*
 * Binds PostsFragment's presenter field for the Moxy library. It lists one LOCAL presenter field,
 * with no tag, whose providePresenter creates a new MvpPostsPresenter.
 */
package com.prinevo.sociali.activities.main.fragments.posts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PostsFragment$$PresentersBinder` : PresenterBinder<PostsFragment>() {
  override fun getPresenterFields(): List<PresenterField<*, in PostsFragment>> = arrayListOf<PresenterField<*, in PostsFragment>>(mvpPostsPresenterBinder())

  inner class mvpPostsPresenterBinder : PresenterField<MvpPostsPresenter, MvpPostsView>(null, PresenterType.LOCAL, null, MvpPostsPresenter::class.java) {
    // The casts throw ClassCastException if the target or the presenter is of another type.
    override fun bind(target: Any, presenter: MvpPresenter<*>) {
      (target as PostsFragment).mvpPostsPresenter = (presenter as MvpPostsPresenter)
    }

    override fun providePresenter(delegated: Any): MvpPresenter<*> = MvpPostsPresenter()
  }
}
