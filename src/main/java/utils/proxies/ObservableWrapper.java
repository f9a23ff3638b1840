/*
 * Fans out each call made on a single dynamic proxy of an interface to every subscribed
 * implementation of that interface. The constructor binds the proxy to a BroadcastHandler. That
 * handler walks the copy-on-write subscriber set, discards the subscribers' return values and
 * answers the caller with null. A failure in one subscriber is printed and passed to the optional
 * error handler, and delivery goes on to the next subscriber.
 */
package utils.proxies;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ObservableWrapper<I> {

    /**
     * Copy-on-write set: a broadcast iterates a snapshot, so subscribing or unsubscribing during
     * delivery only affects later calls, and adding an equal subscriber twice returns false.
     */
    private final Set<I> subscribers = new CopyOnWriteArraySet<>();
    private final I observable;
    private StateObservableWrapper.ErrorHandler<I> errorHandler;

    public ObservableWrapper(final Class<I> interfaceClass) {
        observable = (I) Proxy.newProxyInstance(
                interfaceClass.getClassLoader(),
                new Class[]{interfaceClass},
                new BroadcastHandler()
        );
    }

    public I getObservable() {
        return observable;
    }

    public boolean subscribe(final I subscriber) {
        final boolean add = subscribers.add(subscriber);
        return add;
    }

    public boolean unsubscribe(final I subscriber) {
        return subscribers.remove(subscriber);
    }

    public StateObservableWrapper.ErrorHandler<I> getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(final StateObservableWrapper.ErrorHandler<I> errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void unsubscribeAll() {
        subscribers.clear();
    }

    public interface ErrorHandler<I> {

        void onError(final I subscriber, final Throwable throwable);

    }

    private class BroadcastHandler implements InvocationHandler {

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            final StateObservableWrapper.ErrorHandler<I> errorHandler = ObservableWrapper.this.errorHandler;
            for (final I subscriber : subscribers) {
                try {
                    // Reflection wraps an exception thrown by the subscriber in
                    // InvocationTargetException, so the wrapper, not the original exception, is
                    // what gets printed and handed to onError.
                    method.invoke(subscriber, args);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (errorHandler != null) {
                        errorHandler.onError(subscriber, e);
                    }
                }
            }
            return null;
        }

    }


}
