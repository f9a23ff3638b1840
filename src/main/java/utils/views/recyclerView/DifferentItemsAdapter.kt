/*
 * Shows one item per Provider, in the order the providers were added, and each provider creates
 * and binds its own holder. The value from generate() serves as both view type and stable id.
 * onCreateViewHolder uses it to find the provider that builds the holder. holderProviders
 * remembers which provider made each holder, so the recycle callback goes back to that provider.
 */
package utils.views.recyclerView

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import java.util.WeakHashMap

class DifferentItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface InnerProvider {
        fun create(): RecyclerView.ViewHolder
        fun bind(holder: RecyclerView.ViewHolder)
        fun recycled(holder: RecyclerView.ViewHolder)
    }

    abstract class Provider<T : RecyclerView.ViewHolder> {
        /**
         * Also used by remove to find this provider in the list.
         */
        internal val viewType = UnicIntGenerator.generate()

        /**
         * Passes RecyclerView's untyped holders to the typed abstract methods through unchecked
         * casts. This depends on each holder reaching only the provider whose create built it.
         */
        internal val innerProvider = object : InnerProvider {
            override fun recycled(holder: RecyclerView.ViewHolder) = this@Provider.recycled(holder as T)

            override fun create() = this@Provider.create()

            override fun bind(holder: RecyclerView.ViewHolder) = this@Provider.bind(holder as T)

        }

        abstract fun create(): T
        abstract fun bind(holder: T)
        abstract fun recycled(holder: T)
    }

    private val providers: MutableList<Provider<*>> = mutableListOf()

    /**
     * With weak keys, holders the RecyclerView drops can be collected without being removed here.
     */
    private val holderProviders = WeakHashMap<RecyclerView.ViewHolder, InnerProvider>()

    init {
        // Stable ids need an id that stays the same for each item, and the provider's viewType
        // fills that role.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return providers[position].viewType.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return providers[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        providers.forEach {
            // Linear search, where the first provider with a matching type creates the holder and
            // is recorded as its owner.
            if (it.viewType == viewType) return it.innerProvider.create().also { holder -> holderProviders[holder] = it.innerProvider }
        }
        throw IllegalStateException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        providers[position].innerProvider.bind(holder)
    }

    override fun getItemCount() = providers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>?) {
        super.onBindViewHolder(holder, position, payloads)
        providers[position].innerProvider.bind(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Holders with no recorded provider get no callback.
        holderProviders[holder]?.recycled(holder)
    }

    /**
     * Returns the index of the new provider: adding to a list of 3 returns 3.
     */
    fun add(provider: Provider<*>) = providers.add(provider).also { notifyItemInserted(getItemCount() - 1) }.let { getItemCount() - 1 }

    /**
     * Matches by viewType rather than by identity. It notifies only when a match is removed and
     * returns false when none is found.
     */
    fun remove(provider: Provider<*>) = providers.indexOfFirst { provider.viewType == it.viewType }.takeIf { it >= 0 }?.let {
        providers.removeAt(it)
        notifyItemRemoved(it)
        true
    } ?: false
}
