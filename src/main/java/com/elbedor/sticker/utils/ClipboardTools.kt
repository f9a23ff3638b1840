/*
 * Puts plain text on the system clipboard and reports success by checking whether any primary clip
 * exists afterwards.
 */
package com.elbedor.sticker.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardTools {

    fun put(label: String, text: String, context:Context):Boolean{
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        // True only shows that some primary clip exists, not that it holds this text.
        return clipboard.hasPrimaryClip()
    }

}
