/*
 * Index-based list helpers and a map formatter.
 */
package com.dorteza.extentions

/**
 * Removes only the first match, then calls action with its former index; if nothing matches,
 * nothing happens.
 */
fun <T> MutableList<T>.useRemovedIndex(predicate: (T) -> Boolean, action: (index: Int) -> Unit) {
    indices.firstOrNull { predicate(this[it]) }
            ?.let { index -> removeAt(index).also { action(index) } }
}

fun <T> List<T>.useIndex(predicate: (T) -> Boolean, action: (index: Int) -> Unit) {
    indexOfFirst(predicate).takeIf { it != -1 }?.let { index -> action(index) }
}

fun <T> List<T>.findIndex(predicate: (T) -> Boolean) = indexOfFirst(predicate)

/**
 * {a=1, b=2} gives [a="1", b="2"].
 */
fun <K, V> Map<K, V>.toPrettyString() = when {
    isEmpty() -> "[empty]"
    else -> "[" + toList().joinToString { (key, value) -> "$key=\"$value\"" } + "]"
}
