/*
 * Shows one row of top-place pricing: the take-off percentage, the price with an icon, a formatted
 * duration and a position counter. Each view is looked up lazily on first use, and that lookup
 * also applies its typeface. The time view is handed to a TimeViewPresenter built from string and
 * color resources. fill binds a price, while gone and show toggle the whole container's
 * visibility.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.server.workers.top.data.TopPrice
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import utils.SpannableTools
import java.util.Locale

class PriceViewHolder(val theme: Resources.Theme,
                      itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by fill to the price currently bound.
     */
    private var price: TopPrice? = null

    private val containerRelativeLayout: View by lazy { find(R.id.containerRelativeLayout) }
    /**
     * The view is hidden on first access, so the position text set in fill stays invisible unless
     * something else shows it.
     */
    private val pricePositionTextView: TextView by lazy { (find(R.id.pricePositionTextView) as TextView).apply { visibility = View.GONE; TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_CONDENSED_LIGHT, this) } }
    private val timeTextView: TextView by lazy { (find(R.id.timeTextView) as TextView).apply { TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, this) } }
    private val priceTextView: TextView by lazy { (find(R.id.priceTextView) as TextView).apply { TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, this) } }
    private val takeOffTextView: TextView by lazy { (find(R.id.takeOffTextView) as TextView).apply { TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, this) } }
    /**
     * Created on the first fill. Digits get the primary_dark color and unit prefixes get primary.
     */
    private val timePresenter: TimeViewPresenter by lazy { TimeViewPresenter(timeTextView, getString(R.string.time_prefix_hours), getString(R.string.time_prefix_minutes), getColor(R.color.primary_dark), getColor(R.color.primary)) }

    /**
     * Read from the item view on each access, so resources resolve against that view's context.
     */
    private val context: Context
        get() = itemView.context

    private fun loadCrystalIcon(): Drawable = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp, theme, true)

    fun fill(price: TopPrice, position: Int, count: Int) {
        this.price = price
        val builder = SpannableStringBuilder()
        // The label is uppercased with the device locale, followed by ": " and the takeOff percent
        // in the accent color. For example, takeOff 15 ends in a colored "15%".
        builder.append(getString(R.string.take_off).uppercase(Locale.getDefault()))
        builder.append(": ")
        builder.append(SpannableTools.color("${price.takeOff}%", getColor(R.color.accent)))
        takeOffTextView.setText(builder, TextView.BufferType.SPANNABLE)
        // The crystal drawable is loaded anew on each fill and passed, with the [icon] marker in
        // the text, to SpannableTools.withImage.
        priceTextView.setText(SpannableTools.withImage("${price.price} [icon]", "[icon]", loadCrystalIcon()), TextView.BufferType.SPANNABLE)
        timePresenter.update(price.seconds.toLong())
        // Position and count are shown as given, so 2 and 5 give "2/5".
        pricePositionTextView.text = "$position/$count"
    }

    fun gone() {
        containerRelativeLayout.visibility = View.GONE
    }

    fun show() {
        containerRelativeLayout.visibility = View.VISIBLE
    }

    private fun find(@LayoutRes res: Int): View {
        return itemView.findViewById(res)
    }

    private fun getColor(@ColorRes res: Int): Int {
        return ContextCompat.getColor(context, res)
    }

    private fun getString(@StringRes res: Int): String {
        return context.getString(res)
    }

    interface Listener {
        fun onClick(price: TopPrice)
    }
}
