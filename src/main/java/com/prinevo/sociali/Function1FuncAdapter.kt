/*
 * Adapts a Kotlin one-argument function to RxJava's Func1, returning whatever the function
 * returns.
 */
package com.prinevo.sociali

import rx.functions.Func1

internal class Function1FuncAdapter(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {

    override fun call(t: Any?): Any? = function.invoke(t)
}
