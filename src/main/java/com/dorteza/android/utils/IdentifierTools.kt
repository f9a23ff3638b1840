/*
 * Produces a persistent 64-character identifier for the install and keeps it in private shared
 * preferences with its SHA-256 hash, both stored through toBase64. init calls resolveIdentifier
 * and caches the result for getIdentifier. resolveIdentifier prefers the stored pair, then a
 * verified identifier file on external storage, and only then a freshly generated random value. A
 * stored value that is empty, has the wrong length or fails its hash check raises an Error instead
 * of being replaced.
 */
package com.dorteza.android.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.dorteza.extentions.checkSHA256Hex
import com.dorteza.extentions.fromBase64
import com.dorteza.extentions.sha256Hex
import com.dorteza.extentions.toBase64
import org.apache.commons.lang3.RandomStringUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object IdentifierTools {

  private const val TAG = "IdentifierTools"
  private const val prefsName = "dasfnjadftysvfnvasvfnshbvhjadsff_v3"

  private const val hashKey = "bfjbvregrbfuyvgrthhbvbvg_v3"
  private const val identifierKey = "bhjefbewfbrckythjwfhjrbf_v3"

  private const val identifierLength = 64

  var debug = false

  /**
   * Set only by init, so calling getIdentifier before init throws because the property is
   * lateinit.
   */
  private lateinit var identifier: String

  fun getIdentifier(): String = identifier

  fun init(context: Context): String {
    identifier = resolveIdentifier(context)
    return identifier
  }

  /**
   * Clears only the preferences; the cached identifier stays until the next init, which then reads
   * the file or generates a new value.
   */
  fun reset(context: Context) {
    val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    prefs.edit().clear().apply()
  }

  /**
   * Resolution order matters: when both keys exist, the stored value is decoded and verified.
   * Otherwise a valid file wins and is copied into preferences. Generation runs only when neither
   * key exists, so a pair with exactly one key is treated as corrupt and throws.
   */
  private fun resolveIdentifier(context: Context): String {
    val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    if (prefs.contains(hashKey) &&
      prefs.contains(identifierKey)
    ) {

      val encodedIdentifier = prefs.getString(identifierKey, null)
      val encodedHash = prefs.getString(hashKey, null)
      // A key that is present but holds a null or empty entry counts as corruption, not as
      // absence.
      if (TextUtils.isEmpty(encodedIdentifier) || TextUtils.isEmpty(encodedHash)) {
        throw Error("Fuck!")
      }
      val identifier = encodedIdentifier!!.fromBase64()
      val hash = encodedHash!!.fromBase64()
      if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(hash)) {
        throw Error("Fuck!")
      }
      checkIdentifierLength(identifier)
      verifyHash(identifier, hash)
      return identifier
    } else {
      val identifierFower = readIdentifierFile(context)
      if (identifierFower != null) {
        // The saved hash is computed from the identifier itself, so the next start passes
        // verifyHash.
        val savedIdentifierHash = identifierFower.sha256Hex()
        prefs.edit().apply {
          putString(identifierKey, identifierFower.toBase64())
          putString(hashKey, savedIdentifierHash.toBase64())
          apply()
        }
        return identifierFower
      }

      // Reached only when the file gave nothing and at most one of the two keys exists.
      if (prefs.contains(hashKey)) {
        throw Error("Fuck!")
      }
      if (prefs.contains(identifierKey)) {
        throw Error("Fuck!")
      }

      // With no stored keys and no file, a new 64-character value is saved and returned; apply
      // updates the in-memory preferences at once and writes to disk in the background.
      val generatedIdentifier = generateIdentifier()
      val generatedIdentifierHash = generatedIdentifier.sha256Hex()
      prefs.edit().apply {
        putString(identifierKey, generatedIdentifier.toBase64())
        putString(hashKey, generatedIdentifierHash.toBase64())
        apply()
      }
      return generatedIdentifier
    }
  }

  // Reads an identifier from external storage: first line is the Base64 identifier, second line its Base64 SHA-256 hash.
  private fun readIdentifierFile(context: Context): String? {
    // Any Throwable, such as an I/O error, yields null, so resolution falls through to the later
    // steps.
    return try {
      val file = getIdentifierFile(context) ?: return null
      if (debug) {
        Log.i(TAG, "fake identifier path: ${file.absolutePath}")
      }
      if (!file.exists()) {
        if (debug) {
          file.createNewFile()
        }
        return null
      }
      val fileReader = BufferedReader(FileReader(file))
      val encodedIdentifier = fileReader.readLine()
      val encodedIdentifierHash = fileReader.readLine()
      // A file with fewer than two lines gives no identifier.
      if (encodedIdentifier != null && encodedIdentifierHash != null) {
        val decodedIdentifier = encodedIdentifier.fromBase64()
        val decodedIdentifierHash = encodedIdentifierHash.fromBase64()
        if (debug) {
          Log.i(TAG, "extracted encoded identifier: $encodedIdentifier")
          Log.i(TAG, "extracted encoded identifier hash: $encodedIdentifierHash")
          Log.i(TAG, "extracted decoded identifier: $decodedIdentifier")
          Log.i(TAG, "extracted decoded identifier hash: $decodedIdentifierHash")
        }
        // The file is accepted only when the decoded value is exactly 64 characters and the second
        // line decodes to its SHA-256 hex digest. Any other content returns null.
        if (decodedIdentifier.length == identifierLength) {
          val extractedIdentifierHash = decodedIdentifier.sha256Hex()
          if (decodedIdentifierHash == extractedIdentifierHash) {
            decodedIdentifier
          } else {
            if (debug) {
              Log.e(
                TAG, "extracted identifier hash broken " +
                    "[$decodedIdentifierHash != ${decodedIdentifier.sha256Hex()}]!"
              )
            }
            null
          }
        } else {
          if (debug) {
            Log.e(TAG, "extracted identifier length broken [${decodedIdentifier.length}]!")
          }
          null
        }
      } else {
        null
      }
    } catch (e: Throwable) {
      if (debug) {
        Log.e(TAG, "", e)
      }
      null
    }
  }

  private fun checkIdentifierLength(identifier: String) {
    if (identifier.length != identifierLength) throw Error("Fuck")
  }

  private fun verifyHash(identifier: String, hash: String) {
    if (!identifier.checkSHA256Hex(hash)) throw Error("Fuck!")
  }

  private fun getIdentifierFile(context: Context): File? {
    // The path is the external storage root, then the package name, then identifier; when nothing
    // exists there the result is null.
    val file = File(Environment.getExternalStorageDirectory(), "${context.packageName}/identifier")
    if (!file.exists()) {
      if (debug) {
        file.mkdirs()
      }
      return null
    }
    return file
  }

  private fun generateIdentifier(): String {
    // Letters and digits only, identifierLength characters long.
    return RandomStringUtils.randomAlphanumeric(identifierLength)
  }

}
