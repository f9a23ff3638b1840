/*
 * Broadcasts calls made on an interface proxy to every subscriber, and lets a pluggable
 * StateStrategy keep a history of those calls. Each call becomes a Message. It is passed with the
 * shared messages list to beforeApply, then delivered to each subscriber, then passed to
 * afterApply; the wrapper itself never adds to the list. A subscriber added with isApplyState set
 * is replayed the recorded messages in list order, so it catches up with calls made before it
 * joined. The main method demonstrates this with a strategy that records every call.
 */
package utils.proxies;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class StateObservableWrapper<I> {

    /**
     * Filled and pruned only by the StateStrategy; being copy-on-write, a replay iterates a
     * snapshot while new calls are being recorded.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final Set<I> subscribers = new CopyOnWriteArraySet<>();
    private final I observable;
    private ErrorHandler<I> errorHandler;
    private StateStrategy stateStrategy;

    public StateObservableWrapper(final Class<I> interfaceClass) {
        observable = (I) Proxy.newProxyInstance(
                interfaceClass.getClassLoader(),
                new Class[]{interfaceClass},
                new RecordingHandler()
        );
    }

    public I getObservable() {
        return observable;
    }

    public boolean subscribe(final I subscriber) {
        return subscribe(subscriber, false);
    }

    /**
     * Replay runs only when the subscriber was newly added, so a duplicate gets false and no
     * replay. Replay failures are printed but not sent to the error handler.
     */
    public boolean subscribe(final I subscriber, final boolean isApplyState) {
        final boolean add = subscribers.add(subscriber);
        if (isApplyState && add) {
            for (final Message message : messages) {
                try {
                    message.method.invoke(subscriber, message.args);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return add;
    }

    public boolean unsubscribe(final I subscriber) {
        return subscribers.remove(subscriber);
    }

    public ErrorHandler<I> getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(final ErrorHandler<I> errorHandler) {
        this.errorHandler = errorHandler;
    }

    public StateStrategy getStateStrategy() {
        return stateStrategy;
    }

    public void setStateStrategy(final StateStrategy stateStrategy) {
        this.stateStrategy = stateStrategy;
    }

    public void unsubscribeAll() {
        subscribers.clear();
    }


    public static void main(final String[] args) {
        StateObservableWrapper<DemoCommands> commandsStateObservableWrapper = new StateObservableWrapper<>(DemoCommands.class);
        // Records every call before delivery and never removes any, so the history grows with each
        // call.
        commandsStateObservableWrapper.setStateStrategy(new StateStrategy() {
            @Override
            public void beforeApply(final List<Message> messages, final Message message) {
                messages.add(message);
            }

            @Override
            public void afterApply(final List<Message> messages, final Message message) {

            }


        });
        DemoCommands observable = commandsStateObservableWrapper.getObservable();
        observable.methodOne();
        observable.methodTwo();
        observable.methodFour();
        // With no subscribers, these four calls only end up in the history, in the order one, two,
        // four, three.
        observable.methodThree("Helllo World!");

        // Replays the history into the new subscriber, which prints method 1, method 2, method 4
        // and method 3.
        commandsStateObservableWrapper.subscribe(createDemoTarget(), true);
    }

    private static DemoCommands createDemoTarget() {
        return new DemoCommands() {
            @Override
            public void methodOne() {
                System.out.println("method 1");
            }

            @Override
            public void methodTwo() {
                System.out.println("method 2");
            }

            @Override
            public void methodThree(final String string) {
                System.out.println("method 3");
            }

            @Override
            public String methodFour() {
                System.out.println("method 4");
                return null;
            }
        };
    }

    private interface DemoCommands {
        void methodOne();

        void methodThree(final String paramOne);

        void methodTwo();

        String methodFour();
    }

    public interface ErrorHandler<I> {

        void onError(final I subscriber, final Throwable throwable);

    }

    /**
     * beforeApply sees a call before any subscriber receives it, and afterApply sees it after all
     * have; both get the live list and may add, remove or reorder entries.
     */
    public interface StateStrategy {
        void beforeApply(final List<Message> messages, final Message message);

        void afterApply(final List<Message> messages, final Message message);
    }

    /**
     * The fields and constructor are private, so outside this class a Message can be stored,
     * dropped or reordered but can only be read through toString.
     */
    public static class Message {
        private final Method method;
        private final Object[] args;

        private Message(final Method method, final Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Message{");
            sb.append("method=").append(method);
            sb.append(", args=").append(args == null ? "null" : Arrays.asList(args).toString());
            sb.append('}');
            return sb.toString();
        }
    }

    private class RecordingHandler implements InvocationHandler {

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            final Message message = new Message(method, args);
            // Read once per call, so the same strategy gets both beforeApply and afterApply even
            // if it is replaced in the meantime.
            final StateStrategy stateStrategy = StateObservableWrapper.this.stateStrategy;
            if (stateStrategy != null) {
                stateStrategy.beforeApply(messages, message);
            }

            for (final I subscriber : subscribers) {
                try {
                    method.invoke(subscriber, args);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Read at each failure, so a handler set during a broadcast applies to the
                    // failures that come after it.
                    final ErrorHandler<I> errorHandler = StateObservableWrapper.this.errorHandler;
                    if (errorHandler != null) {
                        errorHandler.onError(subscriber, e);
                    }
                }
            }

            if (stateStrategy != null) {
                stateStrategy.afterApply(messages, message);
            }

            return null;
        }

    }


}
