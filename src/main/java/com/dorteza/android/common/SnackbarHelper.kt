/*
 * Shows a snackbar on the current activity and does nothing when none is alive.
 */
package com.dorteza.android.common

import android.support.annotation.StringRes
import com.dorteza.android.common.activities.ViewActivity

object SnackbarHelper {

    /**
     * The cast requires any live current activity to be a ViewActivity.
     */
    private inline val currentViewActivity get() = ActivityLifeCycleObserver.currentActivity as ViewActivity?

    fun show(msg: String) { currentViewActivity?.showSnackbar(msg) }

    fun show(@StringRes id: Int) { currentViewActivity?.showSnackbar(id) }
}
