/*
 * Base for posts screens: a presenter-backed fragment that must implement MvpPostsView.
 */
package com.prinevo.sociali.activities.main.fragments.posts;

import com.prinevo.sociali.base.fragments.MvpBaseFragment;

public abstract class AbsPostsFragment extends MvpBaseFragment implements MvpPostsView {

}
