/*
 * Runs a subclass's get() on this background thread and reports to a Callback on the main looper,
 * in the order onStart, onResult, onStop, or onError if anything throws. Each report is posted
 * through one Handler and checks cancellation again when it runs, so after cancel() no further
 * callback reaches the UI. cancel() both sets a flag and interrupts, and isCanceled treats either
 * one as cancellation.
 */
package com.torbelia.filelogger;

import android.os.Handler;
import android.os.Looper;

/**
 * Поточный класс для прозрачного взаимодействия с потоком.
 */
public abstract class WorkThread<Result> extends Thread {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback<Result> callback;
    private volatile boolean canceled = false;

    public WorkThread(Callback<Result> callback) {
        // A null callback is rejected here because every notify step calls it without checking.
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        this.callback = callback;
    }

    protected abstract Result get() throws Exception;

    @Override
    public final void run() {
        super.run();
        try {
            notifyStart();
            // If get() throws, onResult and onStop are skipped and only onError is posted.
            notifyResult(get());
            notifyStop();
        } catch (Throwable e) {
            try {
                // notifyError throws InterruptedException when the thread is already canceled; it
                // is swallowed here, so a canceled thread ends silently.
                notifyError(e);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void notifyStart() throws InterruptedException {
        checkIsCanceled();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled()) {
                    callback.onStart();
                }
            }
        });
    }

    private void notifyStop() throws InterruptedException {
        checkIsCanceled();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled()) {
                    callback.onStop();
                }
            }
        });
    }

    private void notifyResult(final Result result) throws InterruptedException {
        checkIsCanceled();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled()) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void notifyError(final Throwable error) throws InterruptedException {
        checkIsCanceled();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled()) {
                    callback.onError(error);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        // The interrupt lets a blocking call inside get() end early, and the flag keeps the thread
        // counted as canceled even if the interrupt status is later cleared.
        interrupt();
    }

    public void checkIsCanceled() throws InterruptedException {
        if (isCanceled()) {
            throw new InterruptedException();
        }
    }

    /**
     * Lets get() run work on the main thread; the work is dropped if the thread is canceled by the
     * time it would run.
     */
    public void ui(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled()) {
                    runnable.run();
                }
            }
        });
    }

    public boolean isCanceled() {
        return canceled || isInterrupted();
    }

    public interface Callback<Result> {

        void onStart();

        void onStop();

        void onResult(Result result);

        void onError(Throwable error);
    }
}
