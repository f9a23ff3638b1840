/*
 * Adapts a Kotlin one-argument function to RxJava's Action1, passing each argument straight
 * through.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal class Function1ActionAdapter(private val function: (Any?) -> Unit) : Action1<Any?> {

    override fun call(t: Any?) {
        function.invoke(t)
    }
}
