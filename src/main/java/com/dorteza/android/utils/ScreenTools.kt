package com.dorteza.android.utils

import android.content.Context
import android.util.DisplayMetrics

import com.dorteza.android.ContextProvider

/**
 * Each helper below looks up the metrics again through this context on every call, so nothing is
 * cached.
 */
fun context(): Context = ContextProvider.context

/**
 * Позволяет использовать displayMetrics локально с function syntax
 */
public inline fun <R> forDisplayMetrics(action: DisplayMetrics.() -> R): R {
    return displayMetrics().action()
}

/**
 * Позволяет получить плотность
 */
public inline fun <R> forDensity(action: Float.() -> R): R {
    return displayMetrics().density.action()
}

/**
 * Метрики дисплея
 */
public fun displayMetrics(): DisplayMetrics = ContextProvider.context.getResources().getDisplayMetrics()

/**
 * Конвертирует пиксели в dp
 */
public fun Int.p2d(): Int {
    val metrics = ContextProvider.context.getResources().getDisplayMetrics()
    // Truncates toward zero. For example, 5 px at density 2.0 is 2.5 dp, which becomes 2.
    return (this / metrics.density).toInt()
}

/**
 * Конвертирует пиксели в dp
 */
public fun Float.p2d(): Float {
    val metrics = ContextProvider.context.getResources().getDisplayMetrics()
    return this / metrics.density
}

/**
 * Конвертирует пиксели в dp
 */
public fun Double.p2d(): Double {
    val metrics = ContextProvider.context.getResources().getDisplayMetrics()
    // The result passes through Float, so it has only Float precision.
    return (this / metrics.density).toFloat().toDouble()
}

/**
 * Конвертирует dp в пиксели
 */
public fun Int.d2p(): Int {
    val metrics = ContextProvider.context.getResources().getDisplayMetrics()
    // Truncates toward zero. For example, 3 dp at density 1.5 is 4.5 px, which becomes 4.
    return (this * metrics.density).toInt()
}

/**
 * Конвертирует dp в пиксели
 */
public fun Float.d2p(): Float {
    val metrics = ContextProvider.context.getResources().getDisplayMetrics()
    return this * metrics.density
}

/**
 * Конвертирует dp в пиксели
 */
public fun Double.d2p(): Double {
    val metrics = ContextProvider.context.getResources().getDisplayMetrics()
    return (this * metrics.density).toFloat().toDouble()
}

/**
 * Конвертирует пиксели в dp
 */
fun px2dp(px: Int): Float {
    // These overloads always return Float, whatever the argument type, unlike p2d and d2p, which
    // keep the receiver type.
    val metrics = context().resources.displayMetrics
    return px / metrics.density
}

/**
 * Конвертирует dp в пиксели
 */
fun dp2px(dp: Int): Float {
    val metrics = context().resources.displayMetrics
    return dp * metrics.density
}

/**
 * Конвертирует пиксели в dp
 */
fun px2dp(px: Float): Float {
    val metrics = context().resources.displayMetrics
    return px / metrics.density
}

/**
 * Конвертирует dp в пиксели
 */
fun dp2px(dp: Float): Float {
    val metrics = context().resources.displayMetrics
    return dp * metrics.density
}

/**
 * Конвертирует пиксели в dp
 */
fun px2dp(px: Double): Float {
    val metrics = context().resources.displayMetrics
    return (px / metrics.density).toFloat()
}

/**
 * Конвертирует dp в пиксели
 */
fun dp2px(dp: Double): Float {
    val metrics = context().resources.displayMetrics
    return (dp * metrics.density).toFloat()
}

/**
 * Ширина главного экрана в dp
 */
public fun screenWidthDpi(): Float = with(displayMetrics()) {
    // Int divided by Float gives a Float, so fractional dp are kept.
    widthPixels / density
}

/**
 * Высота главного экрана в dp
 */
public fun screenHeightDpi(): Float = with(displayMetrics()) {
    heightPixels / density
}

/**
 * Ширина главного экрана в px
 */
public fun screenWidthPx(): Int = with(displayMetrics()) {
    widthPixels
}

/**
 * Высота главного экрана в px
 */
public fun screenHeightPx(): Int = with(displayMetrics()) {
    heightPixels
}

/**
 * Количество блоков заданной ширины, которое помещается на экране
 */
public fun screenWidthCount(dpi: Int): Int = with(displayMetrics()) {
    // Rounds up, so a partial block counts as a whole one. For example, 1080 px at density 3.0 is
    // 360 dp, and with dpi 100 that is 3.6, which becomes 4.
    val result = Math.ceil((widthPixels / density / dpi).toDouble()).toInt()
    // The result is never below 1, even for a negative dpi.
    if (result < 1) 1 else result
}

/**
 * Количество блоков заданной высоты, которое помещается на экране
 */
public fun screenHeightCount(dpi: Int): Int = with(displayMetrics()) {
    val result = Math.ceil((heightPixels / density / dpi).toDouble()).toInt()
    if (result < 1) 1 else result
}
