/*
 * Binds one like-points purchase offer to a card row in a RecyclerView and passes taps on the card
 * to the listener, together with the bound offer and its adapter position. setData stores the
 * offer in a shared field and then runs the update steps in a fixed order: points count, discount
 * badge, price, description. The discount step also picks which of two price views and spacers to
 * show. It also picks the side column's color from a per-country hot rule read from the default
 * locale. Every update step reads the stored offer, so setData must run before any of them and
 * before a tap.
 */
package com.prinevo.sociali.activities.purchases.fragments.likePoints

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.purchases.entities.LikePointsPurchase
import com.prinevo.sociali.base.Colors
import utils.ScreenUtils
import java.util.Locale

class LikePointsPurchaseViewHolder(view: View, listener: LikePointsProductClickListener) : RecyclerView.ViewHolder(view) {
    private val cardView by lazy{itemView.findViewById<CardView>(R.id.cardView)}
    private val pointsCountTextView by lazy{itemView.findViewById<TextView>(R.id.pointsCountTextView)}
    private val descriptionTextView by lazy{itemView.findViewById<TextView>(R.id.descriptionTextView)}
    private val priceTextView1 by lazy{itemView.findViewById<TextView>(R.id.priceTextView1)}
    private val priceTextView2 by lazy{itemView.findViewById<TextView>(R.id.priceTextView2)}
    private val takeOffTextView by lazy{itemView.findViewById<TextView>(R.id.takeOffTextView)}
    private val rightFrameLayout by lazy{itemView.findViewById<FrameLayout>(R.id.rightFrameLayout)}
    private val descriptionTopSpace by lazy{itemView.findViewById<View>(R.id.descriptionTopSpace)}
    private val descriptionBottomSpace by lazy{itemView.findViewById<View>(R.id.descriptionBottomSpace)}
    /**
     * Set only by setData; a tap or update before the first bind throws because this property is
     * still uninitialized.
     */
    private lateinit var data: LikePointsPurchase

    private val context: Context
        get() = itemView.context

    init {
        // Reads the field at tap time, so after a rebind the tap reports the new offer without
        // registering the listener again.
        cardView.setOnClickListener {
            listener.onBuy(data, adapterPosition)
        }
        // Set once here because the icon is the same for every offer; only the text changes per
        // bind.
        pointsCountTextView.setCompoundDrawablesWithIntrinsicBounds(VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_48, context.theme, true), null, null, null)
    }

    fun setData(data: LikePointsPurchase) {
        this.data = data
        updatePointsCount()
        updateTakeOff()
        updatePrice()
        updateDescription()
    }

    @SuppressLint("SetTextI18n")
    private fun updateTakeOff() {
        // Whether the badge shows depends on the product's numeric discount, but the text shown
        // comes from the offer's own takeOff string.
        if (data.product.takeOff == 0) {
            updateButtons(false)
            takeOffTextView.visibility = View.GONE
        } else {
            updateButtons(true)
            // The text counts as a plain integer only if parsing it and printing it back gives the
            // same string: "15" becomes "-15%", while "015", "15.5" or "SALE" fail the check and
            // are shown unchanged.
            val isNumericInt = try {
                TextUtils.equals(data.takeOff, Integer.valueOf(data.takeOff).toString())
            } catch (e: Exception) {
                false
            }
            if (isNumericInt) {
                takeOffTextView.text = String.format("-%s", data.takeOff) + "%"
            } else {
                takeOffTextView.text = data.takeOff
            }
            takeOffTextView.visibility = View.VISIBLE
        }
    }

    private fun updateButtons(takeOff: Boolean) {
        if (takeOff) {
            // We want to show priceTextView1 and not priceTextView2
            priceTextView1.visibility = View.VISIBLE
            priceTextView2.visibility = View.GONE
            // We want to show descriptionBottomSpace
            descriptionBottomSpace.visibility = View.VISIBLE
            if (TextUtils.isEmpty(data.description)) {
                descriptionTopSpace.visibility = View.GONE
            } else {
                descriptionTopSpace.visibility = View.VISIBLE
            }
            // Right padding drops to 8dp when the discount column is shown, against 16dp on all
            // sides in the no-discount branch.
            pointsCountTextView.setPadding(ScreenUtils.dp2px(context, 16).toInt(), ScreenUtils.dp2px(context, 16).toInt(), ScreenUtils.dp2px(context, 8).toInt(), ScreenUtils.dp2px(context, 16).toInt())
            if (isHotPurchase(data)) {
                rightFrameLayout.setBackgroundColor(Colors.accent)
            } else {
                rightFrameLayout.setBackgroundColor(getColor(R.color.orange_500))
            }
        } else {
            // We want to not show priceTextView1 and show priceTextView2
            priceTextView1.visibility = View.GONE
            priceTextView2.visibility = View.VISIBLE
            // We want to hide descriptionTopSpace
            descriptionTopSpace.visibility = View.GONE
            if (TextUtils.isEmpty(data.description)) {
                // We want to hide out descriptionBottomSpace
                descriptionBottomSpace.visibility = View.GONE
            } else {
                // We want to show out descriptionBottomSpace
                descriptionBottomSpace.visibility = View.VISIBLE
            }
            pointsCountTextView.setPadding(ScreenUtils.dp2px(context, 16).toInt(), ScreenUtils.dp2px(context, 16).toInt(), ScreenUtils.dp2px(context, 16).toInt(), ScreenUtils.dp2px(context, 16).toInt())
            // Clears any color a previous bind with a discount left behind, since the holder is
            // reused for other offers.
            rightFrameLayout.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun updatePointsCount() {
        // Uses the offer's pointsToGet, e.g. 500 gives "x500"; the adapter sorts by
        // product.pointsToGet instead.
        pointsCountTextView.text = String.format("x%s", data.pointsToGet)
    }

    private fun updatePrice() {
        // Both price views get the same text because updateButtons, run earlier in setData,
        // already chose which one is visible.
        if (data.isConsumed) {
            priceTextView1.text = data.price
            priceTextView2.text = data.price
        } else {
            priceTextView1.setText(R.string.confirm)
            priceTextView2.setText(R.string.confirm)
        }
    }

    private fun updateDescription() {
        val description = data.description
        if (!TextUtils.isEmpty(description)) {
            descriptionTextView.visibility = View.VISIBLE
            // The description is parsed as HTML, so tags in it render as styling in the spannable
            // text.
            if (description == null) descriptionTextView.text = "" else descriptionTextView.setText(Html.fromHtml(description), TextView.BufferType.SPANNABLE)
            if (descriptionTextView.lineCount == 1) {
                descriptionTextView.gravity = Gravity.CENTER
            } else {
                descriptionTextView.gravity = Gravity.START
            }
        } else {
            descriptionTextView.visibility = View.GONE
            // Cleared as well as hidden so a reused holder keeps no description from an earlier
            // offer.
            descriptionTextView.text = ""
        }
    }

    private fun getColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(context, color)
    }

    /**
     * 1) Получим из продукта значения "isHotValue", "notHotValueForCountries", "hotValueForCountries"
     * 2) Из массива с регионами выполним рассчет
     */
    private fun isHotPurchase(purchase: LikePointsPurchase): Boolean {
        val product = purchase.product
        val hotListString = product.hotValueForCountries.split("\\s+".toRegex())
        val nothotListString = product.notHotValueForCountries.split("\\s+".toRegex())
        val hotValue = product.isHotValue
        val country = Locale.getDefault().country.trim().toLowerCase()
        // The not-hot list wins over the hot list, and isHotValue is used only when the country is
        // in neither; e.g. hot "ru us", not-hot "us": a US device gets false, RU gets true, DE
        // gets isHotValue.
        return if (nothotListString.any { equalsIgnoreCase(it, country) }) {
            false
        } else if (hotListString.any { equalsIgnoreCase(it, country) }) {
            true
        } else hotValue
    }

    private fun equalsIgnoreCase(s1: String?, s2: String?): Boolean {
        // A null on either side counts as no match instead of throwing.
        if (s1 == null || s2 == null) {
            return false
        }
        return s1.toLowerCase() == s2.toLowerCase()
    }
}
