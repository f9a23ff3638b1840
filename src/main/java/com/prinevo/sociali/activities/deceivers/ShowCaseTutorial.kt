package com.prinevo.sociali.activities.deceivers

import android.app.Activity
import com.dorteza.android.helpers.TypefaceHelper
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.getkeepsafe.taptargetview.TapTargetView
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths

/**
 * Implements () -> Unit so it can be passed wherever a plain callback is expected; invoking it
 * runs the tutorial.
 */
class ShowCaseTutorial(private val fragment: DeceiversFragment) : () -> Unit {
    override fun invoke() {
        showTutorial()
    }

    /**
     * The avatar of the first fake-user cell is the target. Position 0 may hold the description
     * header, so position 1 is tried next. If neither is a bound FakeUserViewHolder, no tutorial
     * is shown.
     */
    fun showTutorial() {
        (fragment.recyclerView.findViewHolderForAdapterPosition(0) as? DeceiversFragment.FakeUserAdapter.FakeUserViewHolder
                ?: fragment.recyclerView.findViewHolderForAdapterPosition(1) as? DeceiversFragment.FakeUserAdapter.FakeUserViewHolder)?.let { viewHolder ->
                    viewHolder.avatarImageView.let { imageView ->
                        try {
                            // This uses .let, not ?.let, so the block still runs when callback is
                            // null. Without a button, only the avatar target is shown. Any
                            // Throwable thrown while building or showing the tutorial is caught,
                            // and the tutorial is silently skipped.
                            fragment.callback?.getFloatingActionButton().let { floatingActionButton ->
                                if (floatingActionButton == null) {
                                    // This is the single-target path. It is not cancelable, so
                                    // only a tap on the avatar closes it.
                                    TapTargetView.showFor(fragment.baseActivity as Activity, TapTarget.forView(imageView,
                                            fragment.getString(R.string.sc_deceivers_show_case_title), fragment.getString(R.string.sc_deceivers_show_case_subtitle))
                                            .outerCircleColor(R.color.accent)      // Specify a color for the outer circle
                                            .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                            .titleTextSize(24)                  // Specify the size of the title text
                                            .descriptionTextSize(14)            // Specify the size of the description text
                                            .textColor(R.color.white)            // Specify a color for both the title and description text
                                            .textTypeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR))  // Specify a typeface for the text
                                            .dimColor(R.color.white)            // Specify a dim color
                                            .drawShadow(false)                   // Whether to draw a drop shadow or not
                                            .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                                            .tintTarget(false)                   // Whether to tint the target view's color

                                            .transparentTarget(true),
                                            object : TapTargetView.Listener() {
                                                override fun onTargetClick(view: TapTargetView) {
                                                    view.dismiss(false)

                                                    // Hiding the fake user ends the tutorial. This is
                                                    // the same step the two-target sequence takes when
                                                    // it finishes.
                                                    fragment.isFakeUserVisible = false
                                                }
                                            })
                                } else {
                                    // This is the two-step path: the avatar is shown first, then
                                    // the floating action button.
                                    val tapTargetSequence = TapTargetSequence(fragment.baseActivity as Activity)
                                            .targets(
                                                    TapTarget.forView(imageView,
                                                            fragment.getString(R.string.sc_deceivers_show_case_title), fragment.getString(R.string.sc_deceivers_show_case_subtitle))
                                                            .outerCircleColor(R.color.accent)      // Specify a color for the outer circle
                                                            .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                                            .titleTextSize(24)                  // Specify the size of the title text
                                                            .descriptionTextSize(14)            // Specify the size of the description text
                                                            .textColor(R.color.white)            // Specify a color for both the title and description text
                                                            .textTypeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR))  // Specify a typeface for the text
                                                            .dimColor(R.color.white)            // Specify a dim color
                                                            .drawShadow(false)                   // Whether to draw a drop shadow or not
                                                            .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                                                            .tintTarget(false)                   // Whether to tint the target view's color

                                                            .transparentTarget(true),
                                                    TapTarget.forView(floatingActionButton,
                                                            fragment.getString(R.string.sc_deceivers_show_case_find_title), fragment.getString(R.string.sc_deceivers_show_case_find_subtitle))
                                                            .outerCircleColor(R.color.accent)      // Specify a color for the outer circle
                                                            .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                                            .titleTextSize(24)                  // Specify the size of the title text
                                                            .descriptionTextSize(14)            // Specify the size of the description text
                                                            .textColor(R.color.white)            // Specify a color for both the title and description text
                                                            .textTypeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR))  // Specify a typeface for the text
                                                            .dimColor(R.color.white)            // Specify a dim color
                                                            .drawShadow(false)                   // Whether to draw a drop shadow or not
                                                            .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                                                            .tintTarget(false)                   // Whether to tint the target view's color

                                                            .transparentTarget(true)
                                            )
                                    tapTargetSequence.listener(object : TapTargetSequence.Listener {
                                        // Cancelling leaves the fake user visible; only finishing
                                        // the whole sequence hides it.
                                        override fun onSequenceCanceled(lastTarget: TapTarget?) {
                                        }

                                        override fun onSequenceFinish() {
                                            fragment.isFakeUserVisible = false
                                        }

                                        override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {
                                        }
                                    })

                                    // The listener is attached before start, so the finish
                                    // callback is not missed.
                                    tapTargetSequence.start()
                                }
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
    }
}
