/*
 * Builds an AlertDialog around a shared material layout: subclasses supply the body through
 * createChildView and an optional title, and this class wires three standard buttons. Button text,
 * listeners and visibility live in fields so they can be set before the dialog exists; bindButtons
 * copies them onto the views inside onCreateDialog, and later setter calls also write straight to
 * the bound buttons. When isShouldInjectsPresenters is overridden to true, lifecycle callbacks are
 * forwarded to a lazily created MvpDelegate.
 */
package com.prinevo.sociali.base.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.annotation.StyleRes
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.arellomobile.mvp.MvpDelegate
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.BaseActivity
import utils.KeyboardUtil

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Each wrapper only forwards to the listener it holds; the three subclasses give positive,
     * negative and neutral clicks separate types.
     */
    private class PositiveClickWrapper(listener: View.OnClickListener) : DelegatingClickListener(listener)

    private class NegativeClickWrapper(listener: View.OnClickListener) : DelegatingClickListener(listener)

    private class NeutralClickWrapper(listener: View.OnClickListener) : DelegatingClickListener(listener)

    private open class DelegatingClickListener(private val delegate: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View) {
            delegate.onClick(v)
        }
    }

    /**
     * Null until bindButtons runs, so setters called earlier only store their values.
     */
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null
    private var neutralButton: Button? = null

    /**
     * Pending text per button, applied once the buttons exist; null leaves the layout's own text
     * in place.
     */
    private var positiveButtonText: CharSequence? = null
    private var negativeButtonText: CharSequence? = null
    private var neutralButtonText: CharSequence? = null

    private var positiveClickListener: View.OnClickListener? = null
    private var negativeClickListener: View.OnClickListener? = null
    private var neutralClickListener: View.OnClickListener? = null

    /**
     * All start false, so the buttons container stays hidden until a show call sets one of them.
     */
    private var positiveVisible = false
    private var negativeVisible = false
    private var neutralVisible = false

    private var keyboardUtil: KeyboardUtil? = null

    /**
     * Both are set in onCreateDialog; childView is the subclass body placed inside the root's
     * childContent container.
     */
    var rootView: View? = null
        private set

    var childView: View? = null
        private set

    private var buttonsLayout: View? = null


    @StyleRes
    private val themeStyle = R.style.OrangeAlertDialogStyle


    /**
     * Throws ClassCastException if the hosting activity is not a BaseActivity.
     */
    protected val baseActivity: BaseActivity
        get() = activity as BaseActivity

    protected val activityInflater: LayoutInflater
        get() = activity.layoutInflater

    protected abstract val title: CharSequence?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambdas touch mvpDelegate only when injection is enabled, so with the default false
        // the delegate is never created.
        runIfInjectable {mvpDelegate.onCreate(savedInstanceState)}
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        runIfInjectable {mvpDelegate.onSaveInstanceState(outState)}
    }

    override fun onStart() {
        super.onStart()

        // Presenter attach and detach follow the fragment's start and stop, and the delegate is
        // destroyed together with the dialog's view.
        runIfInjectable {mvpDelegate.onAttach()}
    }

    override fun onStop() {
        super.onStop()

        runIfInjectable {mvpDelegate.onDetach()}
    }

    override fun onDestroyView() {
        super.onDestroyView()

        runIfInjectable {mvpDelegate.onDestroy()}
    }

    private inline fun runIfInjectable(body: () -> Unit) {
        if (isShouldInjectsPresenters)
            body()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Used by the click listeners below to hide the soft keyboard when the dialog's empty
        // areas are tapped.
        keyboardUtil = KeyboardUtil(baseActivity)

        val rootView = inflate(R.layout.material_dialog_layouts)

        childView = createChildView()
        this.rootView = rootView

        rootView.setOnClickListener { keyboardUtil?.tryHideKeyboard() }
        // Set before onDialogViewCreated, so a subclass giving the child its own click listener
        // there replaces this one.
        childView?.setOnClickListener { keyboardUtil?.tryHideKeyboard() }

        rootView.findViewById<FrameLayout>(R.id.childContent).addView(childView)

        val builder = AlertDialog.Builder(activity, themeStyle)
                .setView(rootView)

        // The custom title view is inflated only for a non-null title; otherwise no custom title
        // is set.
        title?.let {
            val title = inflate(R.layout.material_dialog_title)
            val titleTextView = title.findViewById<TextView>(R.id.title)
            applyTypeface(titleTextView)
            titleTextView.text = it
            builder.setCustomTitle(title)
        }

        // Runs after inflation so text, listeners and visibility stored earlier by the setters are
        // applied now.
        bindButtons(rootView)

        // createChildView returns a non-null View, so the assertion holds; the hook runs after the
        // buttons are bound but before the dialog is built.
        onDialogViewCreated(childView!!)
        return builder.create()
    }

    private fun bindButtons(rootView: View) {
        buttonsLayout = rootView.findViewById(R.id.buttonsLayout)
        val btnPositive = rootView.findViewById(R.id.positiveButton) as Button
        val btnNegative = rootView.findViewById(R.id.negativeButton) as Button
        val btnNeutral = rootView.findViewById(R.id.neutralButton) as Button

        this.positiveButton = btnPositive
        this.negativeButton = btnNegative
        this.neutralButton = btnNeutral

        btnPositive.setOnClickListener(positiveClickListener?.let(::PositiveClickWrapper))
        btnNegative.setOnClickListener(negativeClickListener?.let(::NegativeClickWrapper))
        btnNeutral.setOnClickListener(neutralClickListener?.let(::NeutralClickWrapper))

        setButtonTextSafely(btnPositive, positiveButtonText)
        setButtonTextSafely(btnNegative, negativeButtonText)
        setButtonTextSafely(btnNeutral, neutralButtonText)

        applyTypeface(btnPositive, btnNegative, btnNeutral)

        updateButtonsVisibility()
    }


    protected abstract fun createChildView(): View
    /**
     * Receives childView, not the root frame; the default does nothing.
     */
    protected open fun onDialogViewCreated(rootView: View) {

    }


    override fun onDestroy() {

        super.onDestroy()
    }

    protected open fun applyTypeface(btnPositive: Button, btnNegative: Button, btnNeutral: Button) =
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, btnPositive, btnNeutral, btnNegative)

    /**
     * Called on the title view before its text is set; the default leaves the typeface unchanged.
     */
    protected open fun applyTypeface(title: TextView) {

    }

    open fun showPositiveButton() {
        positiveVisible = true
        updateButtonsVisibility()
    }

    open fun showNegativeButton() {
        negativeVisible = true
        updateButtonsVisibility()
    }

    open fun showNeutralButton() {
        neutralVisible = true
        updateButtonsVisibility()
    }

    open fun hidePositiveButton() {
        positiveVisible = false
        updateButtonsVisibility()
    }

    open fun hideNegativeButton() {
        negativeVisible = false
        updateButtonsVisibility()
    }

    open fun hideNeutralButton() {
        neutralVisible = false
        updateButtonsVisibility()
    }

    open fun hideButtons() {
        positiveVisible = false
        negativeVisible = false
        neutralVisible = false
        updateButtonsVisibility()
    }

    /**
     * With any flag true the container is shown and each button follows its own flag, e.g. only
     * positive true leaves negative and neutral GONE; with all false the whole container is GONE.
     */
    private fun updateButtonsVisibility() {
        if (positiveVisible || negativeVisible || neutralVisible) {
            buttonsLayout?.visibility = View.VISIBLE

            positiveButton?.visibility = if (positiveVisible) View.VISIBLE else View.GONE
            negativeButton?.visibility = if (negativeVisible) View.VISIBLE else View.GONE
            neutralButton?.visibility = if (neutralVisible) View.VISIBLE else View.GONE
        } else {
            buttonsLayout?.visibility = View.GONE
        }
    }

    /**
     * Stores the listener for bindButtons and, if the button is already bound, replaces its
     * handler at once; null removes it.
     */
    fun setPositiveClickListener(listener: View.OnClickListener?) {
        positiveClickListener = listener
        positiveButton?.setOnClickListener(listener?.let(::PositiveClickWrapper))

    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        negativeClickListener = listener
        negativeButton?.setOnClickListener(listener?.let(::NegativeClickWrapper))
    }

    fun setNeutralClickListener(listener: View.OnClickListener?) {
        neutralClickListener = listener
        neutralButton?.setOnClickListener(listener?.let(::NeutralClickWrapper))
    }

    /**
     * Resolves the string immediately via getString, so the fragment must be attached when this is
     * called.
     */
    fun setPositiveButtonText(@StringRes res: Int) {
        setPositiveButtonText(getString(res))
    }

    fun setNegativeButtonText(@StringRes res: Int) {
        setNegativeButtonText(getString(res))
    }

    fun setNeutralButtonText(@StringRes res: Int) {
        setNeutralButtonText(getString(res))
    }

    fun setPositiveButtonText(txt: CharSequence?) {
        positiveButtonText = txt
        setButtonTextSafely(positiveButton, txt)
    }

    fun setNegativeButtonText(txt: CharSequence?) {
        negativeButtonText = txt
        setButtonTextSafely(negativeButton, txt)
    }

    fun setNeutralButtonText(txt: CharSequence?) {
        neutralButtonText = txt
        setButtonTextSafely(neutralButton, txt)
    }


    fun showSnackbar(@StringRes res: Int) {
        showSnackbar(res, 4000L)
    }

    fun showSnackbar(msg: CharSequence, time: Long) = (activity as BaseActivity).showSnackbar(msg, time)

    fun showSnackbar(@StringRes res: Int, timeout: Long) = baseActivity.showSnackbar(getString(res), timeout)

    fun showSnackbar(@StringRes res: Int, timeout: Long, action: CharSequence, listener: View.OnClickListener) = baseActivity.showSnackbar(getString(res), timeout, action, listener)

    /**
     * Skips when the button is not bound yet or the text is null; Spannable text uses the
     * SPANNABLE buffer type so its spans are kept.
     */
    private fun setButtonTextSafely(button: Button?, sequence: CharSequence?) {
        if (button != null && sequence != null)

            if (sequence is Spannable) {
                button.setText(sequence, TextView.BufferType.SPANNABLE)
            } else {
                button.text = sequence
            }
    }

    protected fun getIdentifier(name: String, defType: String, defPackage: String): Int {
        return resources.getIdentifier(name, defType, defPackage)
    }

    protected open val isShouldInjectsPresenters: kotlin.Boolean
        get() {
            return false
        }

    @JvmOverloads
    protected fun inflate(@LayoutRes res: Int, vg: ViewGroup? = null): View {
        // Wraps the activity inflater's context in the dialog theme so inflated layouts take its
        // styling; with vg null the view is returned unattached.
        return View.inflate(ContextThemeWrapper(activityInflater.context, themeStyle), res, vg)
    }

    /**
     * Held as a Lazy so MvpDelegate(this) is built on first access, which happens only inside
     * runIfInjectable.
     */
    private val mvpDelegateLazy = lazy { MvpDelegate(this) }

    private val mvpDelegate by mvpDelegateLazy
}
