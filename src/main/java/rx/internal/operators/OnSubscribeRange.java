/*
 * Observable source that emits each int from start to end inclusive and then completes, following
 * backpressure. Each subscriber gets a RangeProducer whose AtomicLong value counts items requested
 * but not yet emitted. An unbounded first request takes the fast path. Any other request adds to
 * the count, and the caller that lifts it from zero runs the emit loop until the count drains.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;

/**
 * Emits a range of sequential {@code int} values.
 * <p>
 * This source supports backpressure.
 */
public final class OnSubscribeRange implements Observable.OnSubscribe<Integer> {

    private final int start;
    private final int end;

    public OnSubscribeRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void call(Subscriber<? super Integer> childSubscriber) {
        childSubscriber.setProducer(new RangeProducer(childSubscriber, start, end));
    }

    private static final class RangeProducer
            extends AtomicLong
            implements Producer {

        private static final long serialVersionUID = 4114392207069098388L;

        private final Subscriber<? super Integer> childSubscriber;
        /**
         * Next value to emit; only the call currently inside slowpath or fastpath changes it.
         */
        private long index;
        private final int end;

        private RangeProducer(Subscriber<? super Integer> childSubscriber, int startIndex, int endIndex) {
            this.childSubscriber = childSubscriber;
            this.index = startIndex;
            this.end = endIndex;
        }

        @Override
        public void request(long requestedAmount) {
            // short-circuit infinite state change
            if (get() == Long.MAX_VALUE) {
                return;
            }

            if (requestedAmount == Long.MAX_VALUE) {
                // nothing requested yet and an unbounded request arrives: emit everything on the fast path
                if (compareAndSet(0, Long.MAX_VALUE)) {
                    fastpath();
                    // we are done
                    return;
                }
            }

            // A zero or negative request changes nothing. getAndAddRequest returns the count
            // before adding, and a nonzero result means another call is already emitting and will
            // pick up the added demand.
            if (requestedAmount > 0
                    && BackpressureUtils.getAndAddRequest(this, requestedAmount) == 0) {
                slowpath(requestedAmount);
            }

        }

        void slowpath(long r) {
            long idx = index;
            while (true) {
                // predict how many we will emit in this round before exiting
                long remaining = end - idx + 1;
                // Example: for range 1..5 with idx 1 and r 3, remaining is 5, toEmit 3 and
                // complete false. The loop emits 1, 2 and 3, index becomes 4, and the count drops
                // by 3. A later request of 10 gives remaining 2, emits 4 and 5, and completes.
                final long toEmit = Math.min(remaining, r);
                final boolean complete = remaining <= r;

                final long e = toEmit + idx;
                final Subscriber<? super Integer> childSubscriber = this.childSubscriber;
                for (; idx != e; idx++) {
                    if (childSubscriber.isUnsubscribed()) {
                        return;
                    }
                    childSubscriber.onNext((int) idx);
                }

                if (complete) {
                    // we are done                                                                                
                    if (!childSubscriber.isUnsubscribed()) {
                        childSubscriber.onCompleted();
                    }
                    return;
                }
                index = idx;
                // Subtracting only what was emitted keeps demand that other request calls added
                // meanwhile, and that demand runs another round.
                r = addAndGet(-toEmit);
                if (r == 0) {
                    // we are done for now
                    return;
                }
            }

        }

        void fastpath() {
            // fastpath will only ever be entered once
            final long e = end + 1L;
            final Subscriber<? super Integer> childSubscriber = this.childSubscriber;
            for (long i = index; i != e; i++) {
                if (childSubscriber.isUnsubscribed()) {
                    return;
                }
                childSubscriber.onNext((int) i);
            }
            if (!childSubscriber.isUnsubscribed()) {
                childSubscriber.onCompleted();
            }
        }

    }

}
