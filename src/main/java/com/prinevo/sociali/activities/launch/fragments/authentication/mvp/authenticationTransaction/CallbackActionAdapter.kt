/*
 * Wraps a Kotlin function as an RxJava Action1 so lambdas can be passed to subscribe.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication.mvp.authenticationTransaction

import rx.functions.Action1

internal class CallbackActionAdapter<T> internal constructor(private val function: (T) -> Unit) : Action1<T> {

    override fun call(value: T) {
        function(value)
    }

}
