/*
 * A preference dialog fragment for editing text that inflates the preference's own dialog layout
 * under a fixed app theme. The layout id is read from the preference on first creation. It is also
 * saved in the instance state, so a recreated dialog restores the id from the bundle.
 */
package com.prinevo.sociali.activities.settings

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.preference.EditTextPreferenceDialogFragmentCompat
import android.support.v7.view.ContextThemeWrapper
import android.view.View
import com.prinevo.sociali.R

class ChangeTopNameDialogPreference : EditTextPreferenceDialogFragmentCompat() {

    @LayoutRes
    private var dialogLayoutRes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

       // A null bundle means first creation, so the id comes from the preference. Otherwise the id
       // is the one saved under the same key in onSaveInstanceState.
       if (savedInstanceState == null) {
            dialogLayoutRes = preference.dialogLayoutResource
        } else {
            dialogLayoutRes =
                savedInstanceState.getInt("custom_key_dialog_layout_res")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("custom_key_dialog_layout_res", dialogLayoutRes)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateDialogView(context: Context): View? {
        // A layout id of 0 means there is no custom layout, so no dialog view is returned.
        return if (dialogLayoutRes == 0) {
            null
        } else {

            // The theme wrapper applies GeneralThemeVersion to the inflated views.
            View.inflate(ContextThemeWrapper(activity, R.style.GeneralThemeVersion), dialogLayoutRes, null)
        }
    }
}
