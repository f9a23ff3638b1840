/*
 * Null-branching helpers; ifNull returns null, not the receiver, when the receiver is non-null.
 */
package com.dorteza.extentions

fun <P, R> P?.optional(action1: (P) -> R, action2: () -> R) = if (this != null) action1(this) else action2()

fun <P, R> P?.ifNull(action: () -> R) = if (this == null) action() else null

fun <P, R> P?.ifNotNull(action: (P) -> R) = this?.let { action(it) }
