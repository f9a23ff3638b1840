package com.dorteza.proxy

/**
 * Default handler when none is given; onNull does nothing.
 */
internal object NoOpNullHandler : SubscriptionNullHandler<Any> {
    override fun onNull(t: Any) {

    }
}
