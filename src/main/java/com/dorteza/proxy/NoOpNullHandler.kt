package com.dorteza.proxy

import utils.proxies.OnNullListener

/**
 * Default handler when none is given; call does nothing.
 */
internal object NoOpNullHandler : OnNullListener<Any> {
    override fun call(t: Any) {

    }
}
