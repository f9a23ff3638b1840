/*
 * Adapts a single SectionContract, or a chain of them, to the RecyclerView.Adapter API. The
 * companion's wrap overloads build instances, and several contracts are folded into nested
 * DoubleSectionAdapter pairs. On construction the adapter turns on stable ids and subscribes an
 * observer that relays each change event from the contract to RecyclerView's notify methods. Every
 * adapter callback (create, bind, attach, recycle, count, type, id) is delegated to the contract.
 */
package com.dorteza.android.views.recyclerView.adapters.section

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Класс, предназначеный для автоматической связи {@link RecyclerView}
 * с его {@link RecyclerView.Adapter}
 */
class SectionsAttachedRecyclerViewAdapter private constructor(val adapter: SectionContract) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor is private, so instances come only from these wrap overloads.
     */
    companion object {

        /**
         * Обернуть [RecyclerView.Adapter] в [RecyclerViewAdapterSectionWrapper], который можно использовать
         * в качестве [SectionContract]
         */
        fun <VH : RecyclerView.ViewHolder, A> wrap(adapter: A):
                SectionAdapter<VH> where A : RecyclerView.Adapter<VH>,
                                         A : RecyclerViewAdapterSectionWrapper.Contract {
            // Wraps a plain RecyclerView.Adapter that also implements the wrapper's Contract, so
            // it can take part in a chain as a SectionAdapter.
            return RecyclerViewAdapterSectionWrapper(adapter)
        }

        /**
         * Обернуть [SectionContract] в [SectionsAttachedRecyclerViewAdapter],
         * который можно использовать как обычный [RecyclerView.Adapter] в [RecyclerView]
         */
        fun wrap(adapter: SectionContract): SectionsAttachedRecyclerViewAdapter {
            return SectionsAttachedRecyclerViewAdapter(adapter)
        }

        /**
         * Обернуть список [SectionContract] в [SectionsAttachedRecyclerViewAdapter],
         * который можно использовать как обычный [RecyclerView.Adapter] в [RecyclerView]
         */
        fun wrap(adapters: List<SectionContract>): SectionsAttachedRecyclerViewAdapter {
            // A one-element list goes through the vararg overload rather than the single-contract
            // one, so chainSections throws for it.
            return wrap(*adapters.toTypedArray())
        }

        /**
         * Обернуть массив [SectionContract] в [SectionsAttachedRecyclerViewAdapter],
         * который можно использовать как обычный [RecyclerView.Adapter] в [RecyclerView]
         */
        fun wrap(vararg adapters: SectionContract): SectionsAttachedRecyclerViewAdapter {
            return SectionsAttachedRecyclerViewAdapter(chainSections(*adapters))
        }

        /**
         * Folds contracts into right-nested pairs: for A, B, C it returns DoubleSectionAdapter(A,
         * DoubleSectionAdapter(B, C)). Fewer than two contracts throw IllegalArgumentException.
         */
        private fun chainSections(vararg contracts: SectionContract): DoubleSectionAdapter =
                when {
                    contracts.size == 2 -> DoubleSectionAdapter(contracts.first(), contracts.last())
                    // Copies the tail (indices 1 until size) into a new array and recurses on it,
                    // so nesting depth grows by one for each extra contract.
                    contracts.size > 2 -> DoubleSectionAdapter(
                            contracts.first(),
                            chainSections(*Array(contracts.size - 1) { contracts[it + 1] }))
                    else -> throw IllegalArgumentException("adapters count ${contracts.size} < 2!")
                }

    }

    init {
        // This runs before any observer registers, because RecyclerView rejects this change once
        // observers exist. The ids come from the contract's getItemId.
        setHasStableIds(true)
        // After the base DataObserver handling, every event's positions are forwarded unchanged,
        // so the contract must report positions in this adapter's whole list.
        adapter.subscribe(object : SectionContract.DataObserver() {

            override fun onDataSetChanged() {
                super.onDataSetChanged()
                notifyDataSetChanged()
            }

            override fun onItemRemoved(position: Int) {
                super.onItemRemoved(position)
                notifyItemRemoved(position)
            }

            override fun onItemInserted(position: Int) {
                super.onItemInserted(position)
                notifyItemInserted(position)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                notifyItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                super.onItemMoved(fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemChanged(position: Int) {
                super.onItemChanged(position)
                notifyItemChanged(position)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                notifyItemRangeChanged(positionStart, itemCount, payload)
            }

        })
    }

    /**
     * Creation and binding go to the contract's createViewHolder and bindViewHolder, which receive
     * the raw view type and whole-list position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            adapter.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            adapter.bindViewHolder(holder, position)

    /**
     * Each lifecycle hook runs the base behaviour first and then passes the same RecyclerView or
     * holder on to the contract.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        adapter.onAttached(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        adapter.onDetached(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        adapter.viewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        adapter.viewDetachedFromWindow(holder)
    }

    /**
     * The contract's Boolean answer decides whether RecyclerView may still recycle the holder.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder) =
            adapter.failedToRecycleView(holder)


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        adapter.viewRecycled(holder)
    }

    /**
     * Count, view type and id all come straight from the contract, and ids must stay stable
     * because stable ids are enabled.
     */
    override fun getItemCount() = adapter.itemsCount()

    override fun getItemViewType(position: Int) = adapter.getItemViewType(position)

    override fun getItemId(position: Int) = adapter.getItemId(position)

}
