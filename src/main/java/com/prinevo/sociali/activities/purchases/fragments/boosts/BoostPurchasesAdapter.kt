/*
 * Shows a list of boost purchases in a RecyclerView and gives each row one of six icon pairs and
 * background colors by its position. Subclasses supply the buy action: a card click in a holder
 * goes through the holder's onClickBuy to the adapter's abstract onClickBuy. The list is either
 * replaced whole by updateItems or patched by updateItem, which also re-sorts by rank, and both
 * redraw every row. Binding a row reads the user's cached access level to decide whether to show
 * the check mark.
 */
package com.prinevo.sociali.activities.purchases.fragments.boosts

import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorteza.android.common.ViewContext
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.purchases.entities.BoostPurchase
import com.prinevo.sociali.storage.MemoryCache
import utils.extentions.findLazy
import kotlin.properties.Delegates

abstract class BoostPurchasesAdapter(val core: ViewContext) : RecyclerView.Adapter<BoostPurchasesAdapter.ViewHolder>() {

    private val items = ArrayList<BoostPurchase>()

    /**
     * Read with the same position % iconCount index as the icon arrays, so it needs at least six
     * entries or binding throws.
     */
    private val backgroundColors = core.context.resources.getIntArray(R.array.boosts_background_colors)

    companion object {
        // Must equal the length of both icon arrays, because it bounds the index used for them.
        private val iconCount = 6
        private val purchaseIcons = intArrayOf(
                R.drawable.ic_boost_purchase_0,
                R.drawable.ic_boost_purchase_1,
                R.drawable.ic_boost_purchase_2,
                R.drawable.ic_boost_purchase_3,
                R.drawable.ic_boost_purchase_4,
                R.drawable.ic_boost_purchase_5
        )
        private val purchasedIcons = intArrayOf(
                R.drawable.ic_boost_purchased_0,
                R.drawable.ic_boost_purchased_1,
                R.drawable.ic_boost_purchased_2,
                R.drawable.ic_boost_purchased_3,
                R.drawable.ic_boost_purchased_4,
                R.drawable.ic_boost_purchased_5
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Links each holder's click to this adapter's abstract onClickBuy.
        return object : ViewHolder(core.viewInflater.inflate(R.layout.view_purchase_boost)) {
            override fun onClickBuy(purchase: BoostPurchase, view: View, id: Int) {
                this@BoostPurchasesAdapter.onClickBuy(purchase, view, id)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row styles repeat every six rows: position 8 gives index 2, so row 8 uses the third icon
        // pair and color.
        val i = position % iconCount
        val item = items[position]
        val purchaseIcon = purchaseIcons[i]
        val purchasedIcon = purchasedIcons[i]
        val backgroundColor = backgroundColors[i]
        holder.setData(item, purchaseIcon, purchasedIcon, backgroundColor)
    }

    override fun getItemCount() = items.size

    fun updateItems(purchases: List<BoostPurchase>) {
        items.clear()
        items.addAll(purchases)
        notifyDataSetChanged()
    }

    fun updateItem(purchase: BoostPurchase) {
        // With no match, firstOrNull gives null, remove(null) removes nothing and the purchase is
        // added, so this also inserts. A match is removed and the new copy is appended, and the
        // sort then puts it back by rank.
        items.firstOrNull { it.id == purchase.id }.also {
            items.remove(it)
            items.add(purchase)
        }
        sortByRank()
        notifyDataSetChanged()
    }

    /**
     * Only updateItem calls this, so the list keeps the order given to updateItems until the first
     * single update.
     */
    private fun sortByRank() {
        items.sortWith(object : Comparator<BoostPurchase> {
            override fun compare(lhs: BoostPurchase, rhs: BoostPurchase): Int {
                // Sorts by ascending rank. ArrayList sorting is stable, so rows with equal ranks
                // keep their order.
                return compare(lhs.product.accessLevelProperties.rank, rhs.product.accessLevelProperties.rank)
            }

            // Gives a three-way result: ranks 2 and 5 give -1, and 5 and 2 give 1.
            fun compare(x: Int, y: Int) = if (x < y) -1 else if (x == y) 0 else 1

        })
    }

    abstract fun onClickBuy(purchase: BoostPurchase, view: View, id: Int)

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val cardView = itemView.findViewById(R.id.cardView) as CardView
        private val hotOfferTextView by findLazy<TextView>(R.id.isHotOfferTextView)
        private val descriptionTextView by findLazy<TextView>(R.id.descriptionTextView)
        private val titleTextView by findLazy<TextView>(R.id.titleTextView)
        private val priceTextView by findLazy<TextView>(R.id.priceTextView)
        private val iconImageView by findLazy<ImageView>(R.id.iconImageView)
        private val checkImageView by findLazy<ImageView>(R.id.foregroundImageView)

        // Throws if read before the first setData, and both binding and the click listener read
        // it.
        private var data: BoostPurchase by Delegates.notNull()

        // When no access level is cached, the left side is null and never equals the rank, so no
        // check mark is shown.
        private val isSameAccessLevel
            get() = MemoryCache.userAccessLevelProperties?.accessLevelProperties?.rank == data.product.accessLevelProperties.rank


        @DrawableRes
        private var icon: Int = 0
        @DrawableRes
        private var check: Int = 0
        @ColorInt
        private var color: Int = 0

        init {
            cardView.setOnClickListener {
                // adapterPosition can be -1 while a layout is pending, and that value is passed on
                // as the id.
                onClickBuy(data, it, adapterPosition)
            }
        }

        // All fields are stored before bindViews, because bindViews reads them.
        fun setData(data: BoostPurchase, @DrawableRes icon: Int, @DrawableRes check: Int, @ColorInt color: Int) {
            this.data = data
            this.icon = icon
            this.check = check
            this.color = color
            bindViews()
        }

        private fun bindViews() {
            titleTextView.run {
                val title = data.title
                // A null title clears the text, so a recycled holder does not keep the previous
                // row's title.
                if (title == null) text = "" else setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE)
            }
            descriptionTextView.run {
                val description = data.description
                if (description == null) text = "" else setText(Html.fromHtml(description), TextView.BufferType.SPANNABLE)
            }
            if (data.product.isHotOffer) hotOfferTextView.visibility = View.VISIBLE else hotOfferTextView.visibility = View.GONE
            // Consumed purchases show their price, and all other purchases show the confirm label.
            if (data.isConsumed) priceTextView.text = data.price else priceTextView.setText(R.string.confirm)
            // Both branches set visibility, so a recycled row never keeps a stale check mark.
            if (isSameAccessLevel) {
                checkImageView.setImageResource(check)
                checkImageView.visibility = View.VISIBLE
            } else checkImageView.visibility = View.GONE
            iconImageView.setImageResource(icon)
            cardView.setCardBackgroundColor(color)
        }


        protected abstract fun onClickBuy(purchase: BoostPurchase, view: View, id: Int)
    }
}
