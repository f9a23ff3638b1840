/*
 * Stores the app Context in ContextProvider when the system creates this provider; all query and
 * write methods are stubs that return null or 0.
 */
package com.dorteza.android

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class DortezaInitProvider : ContentProvider() {

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    /**
     * `let { false }` discards the Unit from init and makes onCreate return false.
     */
    override fun onCreate() = ContextProvider.init(context!!).let { false }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun getType(uri: Uri): String? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ) = 0
}
