/*
 * Shows the sticker log storage as a list and copies an entry to the clipboard on long press.
 * start builds an inner adapter that subscribes to StickerLogsStorageHolder through a wrapper. Its
 * Subscriber callbacks replace its own copy with the storage's full list, append new entries or
 * empty it, and each change refreshes the ListView. dismiss unsubscribes that adapter and detaches
 * it from the list. start can then be called again to get a fresh adapter.
 */
package com.elbedor.sticker.stickers.window.views

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.elbedor.sticker.R
import com.elbedor.sticker.stickers.window.storage.StickerLogsStorage
import com.elbedor.sticker.stickers.window.storage.StickerLogsStorageHolder
import com.elbedor.sticker.stickers.window.storage.entity.FormattedLog
import com.elbedor.sticker.utils.ClipboardTools

class ConsoleManager(
    val rootView: View
) {

    /**
     * Null before start and after dismiss; the long-click handler returns false while it is null.
     */
    private var adapter: Adapter? = null
    private val listView: ListView = rootView.findViewById(R.id.logs_list_view) as ListView

    init {
        listView.onItemLongClickListener = object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ): Boolean {
                // Copies the item's text. Returning false when no adapter is attached tells the
                // list the press was not handled.
                val formattedLog: String = adapter?.getItem(position)
                    ?.toString()
                    ?: return false

                val context: Context = view.context
                // The clip label is built from the row position, so the fourth row is copied as
                // log_3.
                if (ClipboardTools.put("log_$position", formattedLog, context)) {
                    Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Copy error!", Toast.LENGTH_SHORT).show()
                }

                // The long press counts as consumed whether or not the copy succeeded.
                return true
            }
        }
    }

    /**
     * Call dismiss before calling start again, because the previous adapter is unsubscribed only
     * there.
     */
    fun start() {

        val context: Context = rootView.context

        adapter = Adapter(context)
        listView.adapter = adapter
    }

    fun dismiss() {
        adapter?.apply {
            onDestroy()
        }
        adapter = null
        listView.adapter = null
    }


    private fun log(
        message: String
    ) {
        Log.d(TAG, message)
    }

    private inner class Adapter(
        private val context: Context
    ) : BaseAdapter(), StickerLogsStorage.Subscriber {

        private val strings: ArrayList<FormattedLog> = ArrayList()

        /**
         * The storage is given this wrapper instead of the adapter, and onDestroy needs this same
         * instance to unsubscribe.
         */
        private val weakWrapper: StickerLogsStorage.WeakSubscriber =
            StickerLogsStorage.WeakSubscriber(this)

        init {
            StickerLogsStorageHolder.subscribe(weakWrapper)
        }

        fun onDestroy() {
            StickerLogsStorageHolder.unsubscribe(weakWrapper)
        }

        override fun onSubscribed(storage: StickerLogsStorage) {
            log("onSubscribed: $storage")
            // Replaces rather than appends, so subscribing again does not duplicate entries.
            strings.clear()
            strings.addAll(storage.getAll())
            notifyDataSetChanged()
        }

        override fun onAdded(log: FormattedLog) {
            log("onAdded: $log")
            strings.add(log)
            notifyDataSetChanged()
        }

        override fun onCleared() {
            log("onCleared:")
            strings.clear()
            notifyDataSetChanged()
        }

        override fun onUnsubscribed() {
            log("onUnsubscribed:")
            strings.clear()
            notifyDataSetChanged()
        }

        override fun getCount(): Int = strings.size

        /**
         * Returns the raw CharSequence so any spans reach the TextView; position must lie in 0
         * until getCount.
         */
        override fun getItem(position: Int): CharSequence = strings[position].log

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val view: View
            val holder: ViewHolder

            // Rows are recycled: a new row is inflated and its ViewHolder stored in the tag only
            // when the list offers none to reuse.
            if (convertView == null) {
                view = inflate(context, R.layout.view_sticker_log)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            // The SPANNABLE buffer type keeps any styling carried by the log text.
            holder.textView.setText(getItem(position), TextView.BufferType.SPANNABLE)

            return view
        }
    }

    private class ViewHolder(val view: View) {
        val textView: TextView

        init {
            textView = view.findViewById(R.id.logTextView) as TextView
            view.isEnabled = false
        }
    }

    companion object {
        private const val TAG = "ConsoleView"

        private fun inflate(
            context: Context,
            @LayoutRes layoutRes: Int
        ): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Inflated without a parent, so layout params declared on the row's root element are
            // not applied.
            return inflater.inflate(layoutRes, null)
        }
    }
}
