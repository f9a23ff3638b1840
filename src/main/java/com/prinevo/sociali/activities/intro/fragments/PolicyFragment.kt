/*
 * Builds the last intro slide, which shows the terms text and a checkbox whose state controls
 * navigation through AppIntro's ISlidePolicy. Each change to the checkbox is written straight to
 * FlagsPreferences by a shared listener object, so both the stored terms flag and
 * isPolicyRespected follow the checkbox. When the user tries to move on without checking it,
 * AppIntro calls onUserIllegallyRequestedNextPage and a toast is shown.
 */
package com.prinevo.sociali.activities.intro.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast
import com.dorteza.android.helpers.TypefaceHelper
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder
import com.github.paolorotolo.appintro.ISlidePolicy
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.utils.FlagsPreferences
import kotlin.properties.Delegates

class PolicyFragment : Fragment(), ISlideBackgroundColorHolder, ISlidePolicy {
    /**
     * Assigned in onCreateView. Reading it before then throws IllegalStateException from
     * Delegates.notNull.
     */
    private var checkbox: CheckBox by Delegates.notNull()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_policy, null)
        checkbox = view.findViewById(R.id.checkBox) as CheckBox
        // The listener is attached before the view is returned, so every change the user makes
        // reaches the preferences.
        checkbox.setOnCheckedChangeListener(TermsCheckListener)

        TypefaceHelper.applyTypeface(
        TypefacePaths.ROBOTO_LIGHT,
        view.findViewById(R.id.termsOfServiceTextView))

        TypefaceHelper.applyTypeface(
        TypefacePaths.ROBOTO_MEDIUM,
        view.findViewById(R.id.policyTextView))

        TypefaceHelper.applyTypeface(
        TypefacePaths.ROBOTO_REGULAR,
        checkbox)

        return view
    }

    /**
     * AppIntro reads this before leaving the slide, and false keeps the user on it.
     */
    override fun isPolicyRespected(): Boolean {
        return checkbox.isChecked
    }

    override fun onUserIllegallyRequestedNextPage() {
        Toast.makeText(context, R.string.you_need_check_checkbox, Toast.LENGTH_SHORT).show()
    }

    override fun setBackgroundColor(backgroundColor: Int) {
        // The safe call skips coloring when the fragment has no view.
        view?.setBackgroundColor(backgroundColor)
    }

    override fun getDefaultBackgroundColor(): Int {
        return ContextCompat.getColor(context, R.color.primary_dark)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Stores whether the user accepted the terms of service
    private object TermsCheckListener : CompoundButton.OnCheckedChangeListener {
        /**
         * One object is shared by every PolicyFragment. It holds no state and writes the flag on
         * each toggle, so unchecking sets the flag back to false.
         */
        override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
            FlagsPreferences.set(FlagsPreferences.IS_CONFIRMED_TERMS_OF_SERVICE, isChecked)
        }
    }
}
