/*
 * Persists the client's state string in private SharedPreferences under one key, encrypting it
 * with AesCrypt under a fixed password. Saves take the write lock and loads take the read lock, so
 * within this process a save never interleaves with a load. If encryption fails, the plain text is
 * stored as Base64. If decryption fails, the stored text is Base64-decoded instead.
 */
package com.prinevo.sociali.backendWrapper

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.prinevo.neutrinosdk.clients.ClientLifeCycleManager
import com.prinevo.sociali.application.App
import utils.crypt.AesCrypt
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object ClientLifeCycleManagerImpl:ClientLifeCycleManager {
    private val cryptPassword = "CRYPT_PASSWORD_PLACEHOLDER"

    private val storeName = "client_store"
    private val storageKey = "data_a_i:1.9.1-180"


    private val appContext: Context
        get() = App.get()

    private val preferences: SharedPreferences
        get() =  appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE)

    private val lock = ReentrantReadWriteLock()

    override fun saveToStorage(source: String?) {
        lock.write {
            val editor = preferences.edit()
            // clear() removes every entry in this store, not just the storage key, before the new
            // value is written.
            editor.clear()
            if (source == null) {
                // Putting null removes the key, so a later load returns null.
                editor.putString(storageKey, null)
            } else {
                editor.putString(storageKey, encrypt(source))
            }
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply()
        }
    }

    override fun loadFromStorage(): String? {
        var rs: String? = null
        lock.read {
            val string = preferences.getString(storageKey, null)
            rs = if (string != null) {
                decrypt(string)
            } else {
                null
            }
        }
        return rs
    }


    // Falls back to plain Base64 when encryption fails
    private fun encrypt(str: String): String {
        return try {
            // An empty string is stored as empty, and decrypt maps empty back to empty without
            // calling AesCrypt.
            if (TextUtils.isEmpty(str)) {
                ""
            } else AesCrypt.encrypt(cryptPassword, str)
        } catch (t: Throwable) {
            t.printStackTrace()
            Base64.encodeToString(str.toByteArray(), Base64.NO_WRAP)
        }

    }

    private fun decrypt(str: String): String {
        return try {
            if (TextUtils.isEmpty(str)) {
                ""
            } else AesCrypt.decrypt(cryptPassword, str)
        } catch (t: Throwable) {
            t.printStackTrace()
            // If the stored text is not valid Base64 either, decode throws, and the exception
            // propagates out of loadFromStorage.
            String(Base64.decode(str, Base64.NO_WRAP))
        }

    }

}
