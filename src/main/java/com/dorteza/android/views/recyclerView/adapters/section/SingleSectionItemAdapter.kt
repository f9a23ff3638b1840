package com.dorteza.android.views.recyclerView.adapters.section

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Адаптер секции, реализующий поведение одного элемента
 * @property itemId id секции
 * @property viewType тип лайаута
 */
abstract class SingleSectionItemAdapter<VH : RecyclerView.ViewHolder>(val itemId: Long,
                                                                      val viewType: Int) :
        SectionAdapter<VH>() {

    /**
     * Decides whether this section contributes one item or none. Changing it through enable and
     * disable without shouldUpdate sends no notification.
     */
    var isEnabled = true
        private set

    /**
     * Включить секцию
     * (т.е. сделать ее видимой)
     * @param shouldUpdate необходимо ли провести анимацию загрузки этой секции
     */
    fun enable(shouldUpdate: Boolean = false) {
        // Repeated calls do nothing, so an insert is never notified twice.
        if (!isEnabled) {
            isEnabled = true
            // Position 0 is local to this section. The enclosing chain maps it to the list
            // position.
            if (shouldUpdate) notifyItemInserted(0)
        }
    }

    /**
     * Выключить секцию
     * (т.е. сделать ее невидимой)
     * @param shouldUpdate необходимо ли провести анимацию скрытия этой секции
     */
    fun disable(shouldUpdate: Boolean = false){
        if (isEnabled) {
            isEnabled = false
            if (shouldUpdate) notifyItemRemoved(0)
        }
    }

    final override fun itemsCount(): Int = if (isEnabled) 1 else 0

    /**
     * Every position gets the same id, which is valid only because the section holds at most one
     * item.
     */
    final override fun getItemId(position: Int): Long = itemId

    final override fun getItemViewType(position: Int) = viewType

    final override fun isTrueViewType(viewType: Int) = this.viewType == viewType

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // This section creates only its own view type and throws for any other.
        if (viewType != this.viewType) throw UnsupportedOperationException()
        return create(parent)
    }

    final override fun onBindViewHolder(holder: VH, position: Int) = bind(holder)

    /**
     * Связать контейнер с данными
     */
    open fun bind(holder: VH){}

    /**
     * Генерация {@link RecyclerView.ViewHolder}
     * обязаны указать ее
     * @return VH
     */
    abstract fun create(parent: ViewGroup): VH

}
