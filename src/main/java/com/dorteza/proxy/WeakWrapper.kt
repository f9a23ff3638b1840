/*
 * Wraps an object in a dynamic proxy for the given interfaces, using WeakWrapperInvocationHandler
 * and an OnNullListener. NoOpNullHandler is the default listener.
 */
package com.dorteza.proxy

import java.lang.reflect.Proxy
import utils.proxies.OnNullListener

object WeakWrapper {

    @JvmStatic
    fun <T> createTyped(obj: T, cls: Class<T>): T {
        return create(obj as Any, cls) as T
    }

    @JvmStatic
    fun <T> createTyped(obj: T, cls: Class<T>, handler: OnNullListener<T>): T {
        return create(obj as Any, handler, cls) as T
    }

    @JvmStatic
    fun create(obj: Any, vararg clss: Class<*>): Any {
        return create(obj, NoOpNullHandler, *clss)
    }

    fun <T> create(obj: Any, handler: OnNullListener<T>, vararg clss: Class<*>): Any {
        val invocationHandler = createInvocationHandler(obj, handler)
        // The first class supplies the class loader, so clss must not be empty.
        val weak = Proxy.newProxyInstance(clss[0].classLoader, clss, invocationHandler)
        // The handler gets the proxy only after the proxy exists, because the proxy is built from
        // the handler.
        invocationHandler.setReferent(weak)
        return weak
    }

    private fun <T> createInvocationHandler(o: Any, handler: OnNullListener<T>): WeakWrapperInvocationHandler<T> {
        return WeakWrapperInvocationHandler(o, handler)
    }

}
