/*
 * Wraps a SharedPreferences so that keys and string values are stored AES-encrypted, using a
 * cipher built from the given password. Each access encrypts the caller's key first, so reads,
 * writes and contains checks all address the same encrypted entry. This relies on encrypting a
 * given key yielding the same text every time. When encryption or decryption throws AesException,
 * the methods fall back to the plain key or the raw stored value instead of failing. Writes go
 * through apply, so they are committed asynchronously.
 */
package utils.secureSharedPreferences

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.text.TextUtils

import com.prinevo.neutrinosdk.utils.logutils.log.TUDLogger

import utils.crypt.AesCrypt
import utils.crypt.AesException

class SecureSharedPreferencesWrapper(private val preferences: SharedPreferences, password: String) {
    private val crypt = AesCrypt(password)

    companion object {
        //region tag variable
        private var tag: String = "SecureSharedPreferencesWrapper"
            get() = field
        //endregion
        private fun log(s: String) {
            TUDLogger.i(tag, s)
        }
    }

    @SuppressLint("LongLogTag")
    fun getString(key: String?, defValue: String?): String? {
        log("getString(key = $key, defValue = $defValue)")
        if (key == null) {
            return null
        }
        // The pair holds the key to look up and whether it was encrypted; on failure the plain key
        // is used and the result is not decrypted.
        val (encryptedKey, keyEncrypted) = try {
            val k = crypt.encrypt(key)
            k to true
        } catch (e: AesException) {
            e.printStackTrace()
            key to false
        }
        log("key = $encryptedKey, defValue = $defValue")

        val secureValue = preferences.getString(encryptedKey, defValue)
        log("original value = $secureValue")
        if (keyEncrypted && secureValue != null) {
            return try {
                when {
                    // A missing key makes preferences return defValue, which is passed back
                    // without decrypting; for example, an absent key with defValue "x" returns
                    // "x".
                    TextUtils.equals(secureValue, defValue) -> {
                        log("return $defValue")
                        defValue
                    }
                    else -> crypt.decrypt(secureValue)
                }
            } catch (e: AesException) {
                // Stored text that cannot be decrypted is returned exactly as stored.
                e.printStackTrace()
                log("return $secureValue")
                secureValue
            }
        }

        log("return $secureValue")
        return secureValue
    }

    @SuppressLint("LongLogTag")
    fun putString(key: String?, value: String?) {
        // the plain value is not written to the log
        log("putString(key = $key")
        if (key == null) {
            return
        }
        val (key, secureValue) = try {
            val k = crypt.encrypt(key)
            val v = value?.let { crypt.encrypt(value) }
            k to v
        } catch (e: AesException) {
            e.printStackTrace()
            // If either encryption fails, both the key and the value are written in plain form.
            key to value
        }
        log("key = $key, value = $secureValue")
        preferences.edit().putString(key, secureValue).apply()
    }

    @SuppressLint("LongLogTag")
    fun contains(key: String?): Boolean {
        log("contains(key = $key)")
        return when (key) {
            null -> false
            else -> {
                val k = try {
                    crypt.encrypt(key)
                } catch (e: AesException) {
                    e.printStackTrace()
                    key
                }
                preferences.contains(k)
            }
        }
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
