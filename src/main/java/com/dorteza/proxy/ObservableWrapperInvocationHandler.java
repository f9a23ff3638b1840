/*
 * Fans each call on a proxy out to every subscriber in a shared set, so one interface call
 * notifies all listeners, and a failing subscriber is printed and reported without stopping the
 * rest.
 */
package com.dorteza.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Set;

import utils.proxies.StateObservableWrapper.ErrorHandler;

public class ObservableWrapperInvocationHandler<T> implements InvocationHandler {
    /**
     * The set is kept by reference, so later changes to the caller's set change who receives
     * calls.
     */
    private final Set<T> subscribers;
    private final ErrorHandler<T> errorHandler;

    public ObservableWrapperInvocationHandler(
            final Set<T> subscribers,
            final ErrorHandler<T> errorHandler) {
        this.subscribers = subscribers;
        this.errorHandler = errorHandler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        final ErrorHandler<T> errorHandler = this.errorHandler;
        for (final T subscriber : subscribers) {
            try {
                method.invoke(subscriber, args);
            } catch (final Throwable t) {
                t.printStackTrace();
                if (errorHandler != null) {
                    errorHandler.onError(subscriber, t);
                }
            }
        }
        // Subscriber results are discarded, and every proxy call returns null.
        return null;
    }
}
