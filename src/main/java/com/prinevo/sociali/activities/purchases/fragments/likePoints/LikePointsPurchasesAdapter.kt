/*
 * Holds purchase offers in a list kept sorted ascending by product points, inflates one layout per
 * row holder and binds each row to the offer at its position. updateItems and replace change the
 * list and re-sort it without notifying the RecyclerView, while updateItem also calls
 * notifyDataSetChanged.
 */
package com.prinevo.sociali.activities.purchases.fragments.likePoints

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.purchases.entities.LikePointsPurchase
import java.util.Collections

class LikePointsPurchasesAdapter(private val inflater: LayoutInflater,
                                 private val listener: LikePointsProductClickListener)
    : RecyclerView.Adapter<LikePointsPurchaseViewHolder>() {

    private val items: MutableList<LikePointsPurchase> = ArrayList()

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikePointsPurchaseViewHolder {
        val view = inflater.inflate(R.layout.view_purchase_like_points, null)
        return LikePointsPurchaseViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: LikePointsPurchaseViewHolder, position: Int) {
        holder.setData(getItem(position))
    }

    fun updateItems(items: List<LikePointsPurchase>) {
        this.items.clear()
        // The caller's items are added into this adapter's own list, so later changes to the
        // caller's list do not reorder the rows.
        this.items.addAll(items)
        sortItems()
    }

    fun clear() {
        items.clear()
    }

    fun getItem(position: Int): LikePointsPurchase {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Вставит на место oldPurchase newPurchase
     *
     * @param oldPurchase Что убираем
     * @param newPurchase Что вставляем
     */
    fun replace(oldPurchase: LikePointsPurchase, newPurchase: LikePointsPurchase) {
        // Removal uses equals, so if oldPurchase is absent newPurchase is still added; appending
        // is fine because sorting restores the order.
        items.remove(oldPurchase)
        items.add(newPurchase)
        sortItems()
    }

    /**
     * Отсортирует список по возрастанию количества очков
     */
    private fun sortItems() {
        Collections.sort(items, PointsComparator)
    }

    fun updateItem(purchase: LikePointsPurchase) {
        // Matches by id, so an updated copy of an offer replaces its old entry instead of
        // appearing twice.
        items.firstOrNull { it.id == purchase.id }?.let {
            items.remove(it)
        }
        items.add(purchase)
        sortItems()
        notifyDataSetChanged()
    }

    /**
     * Сравнить две покупки по параметру количество лайков. Чем меньше, тем "меньше" покупка
     */
    private object PointsComparator : Comparator<LikePointsPurchase> {
        override fun compare(o1: LikePointsPurchase, o2: LikePointsPurchase): Int {
            return compareByPointsToGet(o1, o2)
        }

        fun compareByPointsToGet(o1: LikePointsPurchase, o2: LikePointsPurchase): Int {
            val o1V = o1.product.pointsToGet
            val o2V = o2.product.pointsToGet
            // Collections.sort is stable, so offers with equal points keep their relative order;
            // e.g. 300, 100, 300 sorts to 100, 300, 300.
            return if (o1V < o2V) -1 else if (o1V == o2V) 0 else 1
        }
    }
}
