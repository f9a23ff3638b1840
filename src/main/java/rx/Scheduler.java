package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.subscriptions.MultipleAssignmentSubscription;

/**
 * A {@code Scheduler} is an object that schedules units of work.
 * <p>
 * To schedule a unit of work, call its {@link #createWorker} method to get
 * a {@link Worker} and then call one of the {@code Worker}'s scheduling methods.
 */
public abstract class Scheduler {

    /**
     * Creates a new {@code Scheduler.Worker} that represents serial execution of actions.
     *
     * @return a Worker representing a serial queue of actions to be executed
     */
    public abstract Worker createWorker();

    /**
     * Returns the scheduler's notion of the current absolute time, in milliseconds (ms).
     *
     * @return the current system time in milliseconds
     */
    public long now() {
        // This is wall-clock time, so changing the system time shifts every delay derived from it.
        return System.currentTimeMillis();
    }

    /**
     * Represents serial execution of actions on a {@link Scheduler}.
     */
    public static abstract class Worker implements Subscription {
        /**
         * Schedules an Action for execution.
         *
         * @param action Action to schedule
         * @return a subscription to be able to unsubscribe the action
         */
        public abstract Subscription schedule(Action0 action);

        /**
         * Schedules an Action for execution at some point in the future.
         *
         * @param action       the Action to schedule
         * @param delayTime    time to wait before executing the action
         * @param delayTimeUnit {@code TimeUnit} in which {@code delayTime} is expressed
         * @return a subscription to be able to unsubscribe the action
         */
        public abstract Subscription schedule(Action0 action, long delayTime, TimeUnit delayTimeUnit);

        /**
         * Schedules an action to be executed periodically.
         * Schedules recursively, each step through {@link Worker#schedule(Action0, long, TimeUnit)},
         * and waits for each run to finish before scheduling the next one.
         *
         * @param action       the Action to execute periodically
         * @param initialDelay time to wait before executing the action for the first time
         * @param period       the time interval to wait each time in between executing the action
         * @param unit         the time unit the interval above is given in
         * @return a Subscription to be able to unsubscribe from action.
         */
        public Subscription schedulePeriodically(final Action0 action, long initialDelay, long period, TimeUnit unit) {
            // Ticks are measured from a fixed start plus count × period, not from when the
            // previous run ended, so slow runs do not add up to drift. For example, with start 0
            // and period 100 ms, a second run ending at 130 ms sets the next tick to 200 ms, a
            // delay of 70 ms.
            final long periodInNanos = unit.toNanos(period);
            // now() is in milliseconds and is converted so that start and period share the
            // nanosecond unit.
            final long startInNanos = TimeUnit.MILLISECONDS.toNanos(now()) + unit.toNanos(initialDelay);
            // mas always holds the next pending schedule, so unsubscribing the returned object
            // cancels whichever run is queued.
            final MultipleAssignmentSubscription mas = new MultipleAssignmentSubscription();

            final Action0 recursiveAction = new Action0() {
                long count = 0;

                @Override
                public void call() {
                    // Checked before every run, so a cancel between ticks ends the chain.
                    if (!mas.isUnsubscribed()) {
                        action.call();

                        // calculate the absolute time based on number of runs
                        long nextTickInNanos = startInNanos + (++count * periodInNanos);
                        // The result is negative when a run overran its tick, meaning the next
                        // tick is already due.
                        long diff = nextTickInNanos - TimeUnit.MILLISECONDS.toNanos(now());

                        // add back the difference
                        mas.set(schedule(this, diff, TimeUnit.NANOSECONDS));
                    }
                }
            };

            // The first schedule's result goes into first rather than into mas. If schedule runs
            // the action at once, the action's own mas.set is then not overwritten.
            MultipleAssignmentSubscription first = new MultipleAssignmentSubscription();
            mas.set(first);

            first.set(schedule(recursiveAction, initialDelay, unit));
            return mas;
        }

        /**
         * Returns the Scheduler.Worker's notion of the current absolute time, in milliseconds (ms).
         *
         * @return the current system time in milliseconds
         * @see Scheduler#now()
         */
        public long now() {
            return System.currentTimeMillis();
        }
    }
}
