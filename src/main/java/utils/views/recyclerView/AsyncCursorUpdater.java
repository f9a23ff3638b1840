/*
 * Loads a Cursor on a background daemon thread through a CursorGetter and hands it to a
 * CursorSwapper on the Android main thread. An updater is obtained through getBuilder, whose build
 * requires both a getter and a swapper to have been set. Each update replaces the current Callback
 * and load thread, cancelling and interrupting the previous ones while that thread is alive. The
 * cancel flag and interrupt status are checked before loading, after loading and again on the main
 * thread, and a cursor that is not delivered is closed. recycle stops the current load and makes
 * later updates return null.
 */
package utils.views.recyclerView;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AsyncCursorUpdater<ParamData> {




    private CursorGetter<ParamData> cursorGetter;
    private CursorSwapper<ParamData> cursorSwapper;
    /**
     * Once recycle sets this, it is never cleared, so the updater cannot be reused.
     */
    private boolean recycled = false;
    private Callback callback;
    private CursorLoadThread<ParamData> loadThread;


    private AsyncCursorUpdater() {

    }

    /**
     * Загрузка курсора в отдельном потоке, вставка в ui-потоке через
     * <code>swapCursorInMainThread(Cursor, UpdateParam)</code>
     * @param pParam параметры апдейта
     * @return <code>Callback</code> либо <code>null</code>, если апдейтер уже переработан
     * @see CursorGetter
     * @see CursorSwapper
     */
    public synchronized Callback update(@android.support.annotation.NonNull final UpdateParam<ParamData> pParam) {
        final Callback result;
        if (!recycled) {
            log("swap with param: " + pParam.toString());
            // The previous callback is cancelled only while its thread is still running; once that
            // thread has finished, the callback is left as it is.
            if (callback != null) {
                if (loadThread != null && loadThread.isAlive()) {
                    log("old callback canceled! old value: " + callback.toString());
                    callback.cancel();
                }
            }

            // Interrupting only sets a flag: a load already inside the getter runs to completion,
            // and the thread checks the flag afterwards.
            if (loadThread != null) {
                if (loadThread != null && loadThread.isAlive()) {
                    log("old swap-thread interrupted!");
                    loadThread.interrupt();
                }
            }

            // A fresh callback for each update, so the caller can cancel just this update through
            // the returned instance.
            callback = new Callback();

            loadThread = new CursorLoadThread<>(pParam, cursorSwapper, cursorGetter, callback);
            // Daemon, so a load in progress does not keep the JVM from exiting.
            loadThread.setDaemon(true);
            loadThread.start();

            result = callback;
        } else {
            log(String.format("swap error (param: %s), Swapper is recycled!", pParam.toString()));
            result = null;
        }
        return result;
    }

    public void recycle() {
        log("recycled!");
        recycled = true;
        // Unlike update, this cancels the callback whether or not its thread is still alive.
        if (callback != null) {
            callback.cancel();
        }
        if (loadThread != null) {
            loadThread.interrupt();
        }
    }


    // Логирование отключено
    private static void log(final String pLogLine) {
    }

    /**
     * Builder is an inner class, so its setters write straight into the new updater and build
     * returns that same instance.
     */
    public static <ParamData> AsyncCursorUpdater<ParamData>.Builder getBuilder() {
        return (new AsyncCursorUpdater<ParamData>()).new Builder();
    }

    public static class Callback {
        /**
         * Volatile, so a cancel made on one thread is seen by the load thread and by the
         * main-thread SwapTask; only nested classes read it.
         */
        private volatile boolean canceled = false;

        public synchronized void cancel() {
            canceled = true;
        }

        @Override
        public String toString() {
            return "Callback{" +
                    "isCanceled=" + canceled +
                    '}';
        }
    }

    private static class SwapTask<Data> implements Runnable {

        private final AsyncCursorUpdater.UpdateParam<Data> param;
        private final Cursor cursor;
        private final AsyncCursorUpdater.CursorSwapper<Data> swapper;
        private final Callback callback;

        public SwapTask(@NonNull final AsyncCursorUpdater.UpdateParam<Data> param,
                        final Cursor cursor,
                        @NonNull final AsyncCursorUpdater.CursorSwapper<Data> swapper,
                        @NonNull final Callback callback) {
            this.param = param;
            this.cursor = cursor;
            this.swapper = swapper;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Throws IllegalStateException when not on the main looper; the load thread posts this
            // task through a main-looper Handler, so that path passes.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Необходимо выполнить в графическом потоке!");
            }


            // Checked again here because a cancel can arrive after the load thread has posted the
            // task.
            if (callback.canceled) {
                // Апдейт отменен: курсор не передается и должен быть закрыт
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                swapper.swapCursorInMainThread(this.cursor, this.param);
            }
        }
    }

    private static class CursorLoadThread<ParamData>  extends Thread {

        private UpdateParam<ParamData> param;
        private CursorSwapper<ParamData> swapper;
        private CursorGetter<ParamData> getter;
        private Callback callback;

        /**
         * Bound to the main looper, whichever thread creates the load thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        CursorLoadThread(@NonNull final UpdateParam<ParamData> pParam,
                         @NonNull final CursorSwapper<ParamData> pSwapper,
                         @NonNull final CursorGetter<ParamData> pGetter,
                         @NonNull final Callback pCallback) {
            this.param = pParam;
            this.swapper = pSwapper;
            this.getter = pGetter;
            this.callback = pCallback;


        }

        @Override
        public void run() {
            if (callback.canceled || isInterrupted()) {
                release();
            } else {
                // The getter may return null; a null cursor is passed on to the swapper unchanged.
                final Cursor cursor = getter.getCursorInBackgroundThread(param);
                log("got cursor: " + cursor);
                if (callback.canceled || isInterrupted()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    release();
                } else {
                    handler.post(new SwapTask<>(param, cursor, swapper, callback));
                }
            }
        }

        /**
         * Drops references on the cancelled paths only; after a successful post the fields stay
         * set.
         */
        public void release() {
            param = null;
            swapper = null;
            getter = null;
            callback = null;
            handler = null;
        }
    }



    /**
     * Параметры апдейта
     */
    public static class UpdateParam<Data> {
        /**
         * id цели апдейта, или -1 при отсутствии
         */
        private int id = -1;

        /**
         * Любые данные, которые можно прикрепить к апдейту
         */
        private Data data;

        /**
         * Конструктор апдейта
         * @param id id апдейта
         * @param data прикрепленные данные
         */
        public UpdateParam(final int id, @Nullable final Data data) {
            this.id = id;
            this.data = data;
        }

        public int getId() {
            return id;
        }

        @Nullable public Data getData() {
            return data;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("SwapParam{");
            sb.append("id=").append(id);
            sb.append(", data=").append(data);
            sb.append('}');
            return sb.toString();
        }
    }

    public static abstract class CursorSwapper<Data> {

        /**
         * Вставка данных в UI-потоке
         *
         * @param pData может быть {@link Cursor}
         */
        public abstract void swapCursorInMainThread(final Cursor pData, final UpdateParam<Data> pParam);


    }

    public static abstract class CursorGetter<Data> {

        /**
         * Получение данных в фоновом потоке
         *
         * @param pParam параметры апдейта
         */
        public abstract Cursor getCursorInBackgroundThread(final UpdateParam<Data> pParam);


    }

    /**
     * The flags record that each setter was called, not that it received a non-null value.
     */
    public class Builder {

        private boolean cursorGetterSet = false;
        private boolean cursorSwapperSet = false;

        public Builder setCursorGetter(@NonNull final CursorGetter<ParamData> pCursorGetter) {
            AsyncCursorUpdater.this.cursorGetter = pCursorGetter;
            cursorGetterSet = true;
            return this;
        }

        public Builder setCursorSwapper(@NonNull final CursorSwapper<ParamData> pCursorSwapper) {
            AsyncCursorUpdater.this.cursorSwapper = pCursorSwapper;
            cursorSwapperSet = true;
            return this;
        }


        public AsyncCursorUpdater<ParamData> build() {
            if (!isComplete()) {
                // Thrown when either setter was never called.
                throw new UnsupportedOperationException("Не все поля проинициализированы!");
            }
            return AsyncCursorUpdater.this;
        }


        private boolean isComplete() {
            return cursorGetterSet && cursorSwapperSet;
        }



    }


}
