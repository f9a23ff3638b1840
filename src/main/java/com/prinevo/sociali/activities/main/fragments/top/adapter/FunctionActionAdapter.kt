/*
 * Lets a Kotlin lambda act as an RxJava Action1 by passing each call's argument straight through.
 */
package com.prinevo.sociali.activities.main.fragments.top.adapter

import rx.functions.Action1

internal class FunctionActionAdapter<T>(private val function: (T?) -> Unit) : Action1<T> {
    override fun call(p0: T) {
        function(p0)
    }

}
