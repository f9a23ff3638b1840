/*
 * Forwards calls on a proxy to a target held only weakly, so the proxy does not keep it alive. The
 * first call after the target is collected reports this to the null listener; that call and all
 * later ones return null or a zero-like default.
 */
package com.dorteza.proxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import utils.proxies.OnNullListener;

public class WeakWrapperInvocationHandler<T> implements InvocationHandler {
    private boolean cleared = false;
    /**
     * Passed to nullHandler once the target is found collected; it is null unless setReferent was
     * called first.
     */
    private Object referent;
    private final WeakReference<Object> weakReference;
    private final OnNullListener<T> nullHandler;

    public WeakWrapperInvocationHandler(final Object object, final OnNullListener<T> nullHandler) {
        this.weakReference = new WeakReference<Object>(object);
        this.nullHandler = nullHandler;
    }

    void setReferent(final Object obj) {
        this.referent = obj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        // Once the target is collected, cleared stays true, so nullHandler runs only once and
        // every later call returns null (or a primitive default).
        if (!cleared) {
            final Object reference = weakReference.get();
            if (reference == null) {
                cleared = true;
                nullHandler.call((T) referent);
            } else {
                try {
                    result = method.invoke(reference, args);
                } catch (InvocationTargetException e) {
                    // Rethrows the target's own exception instead of the reflection wrapper.
                    throw e.getCause();
                }
            }
        }
        return result != null ? result : defaultValue(method.getReturnType());
    }

    private static Object defaultValue(Class<?> type) {
        // For primitive return types, a one-element array supplies the default, so int gives 0 and
        // boolean gives false; void and object types give null.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
