/*
 * Shows the crystal-gaining button with its earned-count and speed labels, plus a settings link
 * that opens a dialog of two preference checkboxes. Taps on the crystal go to the injected
 * presenter. The view callbacks below render the gaining state, the count, the speed text and a
 * speed coefficient. A heart-beat animation on the button and its background is started, stopped
 * and paced by those callbacks, and it exists from onViewCreated until onDestroyView. On resume, a
 * showcase keyed to run once points at the button.
 */
package com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatCheckBox
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton.GainCrystalsButtonView.GainingState
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import com.prinevo.sociali.utils.FlagsPreferences
import com.prinevo.sociali.utils.OptionalExecutor
import utils.SpannableTools
import utils.UIThread
import utils.animations.HeartBeatAnimation

class GainCrystalsButtonFragment : MvpBaseFragment(), GainCrystalsButtonView {
    companion object {
        /**
         * Lowest pace the heart-beat animation is given; smaller coefficients are raised to this
         * value in setGainingSpeedCoefficient.
         */
        private var minSpeedCoefficient = 0.35f
        private fun getMinRelativeSpeed(): Float = minSpeedCoefficient
    }


    /**
     * Assigned by GainCrystalsButtonFragmentPresentersBinder.bind, which casts the presenter the
     * MVP library supplies.
     */
    @InjectPresenter lateinit var buttonPresenter: GainCrystalsButtonPresenter


    override fun createView(): View {

        return inflate(R.layout.frag_gain_crystals_button)
    }

    /**
     * These views are bound in initViews; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var buttonBackgroundView: View
    private lateinit var buttonCrystalView: View
    private lateinit var earnedTextView: TextView
    private lateinit var speedTextView: TextView
    private lateinit var settingsTextView: TextView


    override fun initViews(view: View) {
        super.initViews(view)

        buttonBackgroundView = find(R.id.buttonBackgroundView)
        buttonCrystalView = find(R.id.buttonCrystalView)
        earnedTextView = find(R.id.earnedTextView) as TextView



        speedTextView = find(R.id.speedTextView) as TextView


        settingsTextView = find(R.id.settingsTextView) as TextView
        // Each click inflates a fresh dialog view, so the checkbox state always comes from the
        // stored flags rather than from a previous dialog.
        settingsTextView.setOnClickListener {

            val dlgView = inflate(R.layout.dialog_gaining_crystals_settings)

            val checkBox1 = dlgView.findViewById<AppCompatCheckBox>(R.id.checkBox1)
            val checkBox2 = dlgView.findViewById<AppCompatCheckBox>(R.id.checkBox2)

            // The checkboxes are checked before their listeners are attached, so loading the
            // stored values neither writes them back nor stops the service.
            checkBox1.isChecked = FlagsPreferences.get(FlagsPreferences.IS_FOLLOW_TOP_USERS_AUTOMATICALLY)
            checkBox2.isChecked = FlagsPreferences.get(FlagsPreferences.IS_ALARM_MODE_GAINING_CRYSTALS)

            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, checkBox1, checkBox2)

            checkBox1.setOnCheckedChangeListener { _, isChecked ->
                FlagsPreferences.set(FlagsPreferences.IS_FOLLOW_TOP_USERS_AUTOMATICALLY, isChecked)
            }

            checkBox2.setOnCheckedChangeListener { _, isChecked ->
                // Switching the gaining mode stops a running service
                GainCrystalsServiceHelper.service?.apply {
                    if (isStarted()) stop()
                }


                // The flag is saved only after any running service has been stopped, so the next
                // start reads the new mode.
                FlagsPreferences.set(FlagsPreferences.IS_ALARM_MODE_GAINING_CRYSTALS, isChecked)
            }
            val dialog = AlertDialog.Builder(activity).apply {
                setCancelable(false)
                setTitle(R.string.dlg_gaining_crystals_title)
                setView(dlgView)
                // The listener is empty because the checkboxes have already saved their values, so
                // OK only closes the dialog; with setCancelable(false), OK is the only way out.
                setPositiveButton(R.string.ok) { _, _ -> }

            }.show()

            // The dialog's title view is private, so it is reached by reflection to style it
            val mTitleView = try {
                var mAlertF = dialog.javaClass.getDeclaredField("mAlert")
                mAlertF.setAccessible(true)
                var mAlert = mAlertF.get(dialog)

                var mTitleF = mAlert.javaClass.getDeclaredField("mTitleView")
                mTitleF.setAccessible(true)
                mTitleF.get(mAlert) as TextView
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            mTitleView?.run {
                setTextColor(Colors.getPrimaryDarkColor(activity))
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
            }

            // The positive button can only be fetched here because show() has already built the
            // dialog.
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, button)
        }
        val string = getString(R.string.dlg_gaining_crystals_action)
        val spannable = SpannableTools.underline(string)
        settingsTextView.setText(spannable, TextView.BufferType.SPANNABLE)

        val drawable = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp, theme, true)
        earnedTextView
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)




        // Each tap shows an ad and then asks the presenter to reverse the current gaining state.
        buttonCrystalView.setOnClickListener {
            AdMobAds.show()
            buttonPresenter.reverse()
        }

        speedTextView.setCompoundDrawablesWithIntrinsicBounds(
                VectorDrawableCompatHelper.get(R.drawable.ic_speed_white_24dp),
                null, null, null)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The animation holds both button views, so it is built once they exist. Every later use
        // goes through ?., so callbacks that arrive before this point or after onDestroyView do
        // nothing.
        heartBeatAnimation = HeartBeatAnimation(
                HeartBeatAnimation.Params(
                        buttonCrystalView,
                        buttonBackgroundView))
    }

    override fun onResume() {
        super.onResume()
        // Show the button showcase once
        OptionalExecutor.byCount("sc_gaining_crystals_button_v10", 1) {
            // The 100 ms delay gives the layout time to be placed before its screen position is
            // read.
            UIThread.postDelayed(100) {


                val buttonLayout = find<View>(R.id.buttonLayout)

                // The larger layout-param dimension is taken as the side of a square button. For
                // example, a location of (100, 400) with a side of 200 gives a centre of (200,
                // 500).
                val buttonWidth = Math.max(buttonLayout.layoutParams.width, buttonLayout.layoutParams.height)
                val location = IntArray(2)
                buttonLayout.getLocationOnScreen(location)

                val centerX = (location[0] + buttonWidth / 2f).toInt()
                val centerY = (location[1] + buttonWidth / 2f).toInt()

                // The target rectangle has zero size and sits on the button's centre, so the
                // showcase circle is drawn around that point.
                val rect = Rect().apply {
                    top = centerY
                    left = centerX
                    right = centerX
                    bottom = centerY
                }
                val tapTarget = TapTarget.forBounds(
                        rect,
                        getString(R.string.sc_gaining_crystals_button_title),
                        getString(R.string.sc_gaining_crystals_button_subtitle)
                )
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(false)
                        .transparentTarget(true)
                        .outerCircleColor(R.color.primary_dark)
                        .targetCircleColor(R.color.accent)
                        .dimColor(R.color.primary_dark_transparent_50)

                tapTarget.bounds()
                TapTargetView.showFor(baseActivity, tapTarget)
                        .setOnClickListener { (it as TapTargetView).dismiss(true) }
            }
        }
    }

    private var heartBeatAnimation: HeartBeatAnimation? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // The animation is dropped together with the views it holds, so later state callbacks are
        // ignored until the view is recreated.
        heartBeatAnimation = null
    }

    override fun onServiceStateError() {
        showSnackbar(R.string.msg_something_went_wrong)
    }

    override fun setGainingState(state: GainCrystalsButtonView.GainingState) {
        when (state) {

            GainingState.STOPPED -> heartBeatAnimation?.stop()
            GainingState.STARTED -> heartBeatAnimation?.start()

            GainingState.RESTART_ERROR ->
                showSnackbar(R.string.msg_something_went_wrong)
            GainingState.ERROR_RESTARTED ->
                showSnackbar(R.string.msg_something_went_wrong)
            else -> {

            }
        }
    }

    override fun setGainedCrystals(value: Int) {
        // The label is built as the upper-cased title, a space and the count coloured in the
        // accent colour, so a value of 42 renders as the title followed by an accent-coloured
        // "42".
        val builder = SpannableStringBuilder(getString(R.string.gcs_gained_title)
                .toUpperCase())
                .append(" ")
                .append(SpannableTools.color(
                        value.toString(),
                        ContextCompat.getColor(context, R.color.accent)))

        earnedTextView.setText(builder, TextView.BufferType.SPANNABLE)
    }

    override fun setGainingSpeed(speed: String) {
        speedTextView.text = speed
    }

    override fun setGainingSpeedCoefficient(coefficient: Float) {
        // The speed is clamped from below: a coefficient of 0.2 runs at 0.35, while 0.5 is passed
        // through unchanged.
        heartBeatAnimation?.setRelativeSpeed(if (coefficient > getMinRelativeSpeed()) coefficient else getMinRelativeSpeed())
    }

}
