/*
 * String hashing and Base64 helpers; hashing delegates to StringUtils, and Base64 goes through
 * Android's codec.
 */
package com.dorteza.extentions

import android.util.Base64
import com.dorteza.utils.StringUtils
import java.security.NoSuchAlgorithmException

@Throws(NoSuchAlgorithmException::class)
fun String.sha256Hex(): String = StringUtils.sha256Hex(this)

@Throws(NoSuchAlgorithmException::class)
fun String.sha256(): String = StringUtils.sha256(this)

/**
 * Exact, case-sensitive string comparison against the produced digest.
 */
@Throws(NoSuchAlgorithmException::class)
fun String.checkSHA256(hash: String) = sha256() == hash

@Throws(NoSuchAlgorithmException::class)
fun String.checkSHA256Hex(hash: String) = sha256Hex() == hash

/**
 * URL_SAFE uses - and _, and NO_WRAP omits line breaks, so fromBase64 must use these same flags.
 */
fun String.toBase64(): String = Base64.encode(this.toByteArray(), Base64.URL_SAFE + Base64.NO_WRAP).toString(Charsets.UTF_8)

fun String.fromBase64(): String = Base64.decode(this, Base64.URL_SAFE + Base64.NO_WRAP).toString(Charsets.UTF_8)
