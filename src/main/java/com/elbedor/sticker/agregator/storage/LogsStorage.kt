package com.elbedor.sticker.agregator.storage

import com.elbedor.sticker.agregator.LogData
import java.lang.ref.WeakReference

interface LogsStorage {
    /**
     * Holds the subscriber only weakly. Once it has been collected, each event calls unregister
     * with the storage remembered from onSubscribed instead of being forwarded.
     */
    abstract class WeakSubscriber(subscriber: Subscriber) : Subscriber {

        private var storageReference: WeakReference<LogsStorage>? = null

        private val subscriberReference = WeakReference(subscriber)

        @Throws(InterruptedException::class)
        override fun onAdded(log: LogData) {
            run { it.onAdded(log) }
        }

        override fun onCleared() {
            run { it.onCleared() }
        }

        /**
         * The storage reference is dropped first, so events arriving after unsubscription with a
         * collected subscriber no longer call unregister.
         */
        override fun onUnsubscribed() {
            storageReference?.clear()
            storageReference = null
            run { it.onUnsubscribed() }
        }

        override fun onSubscribed(storage: LogsStorage) {
            storageReference = WeakReference(storage)
            run { it.onSubscribed(storage) }
        }

        /** Вызовет лямбду подписчика. Если он не доступен - пробует вызвать unregister(...) для storage */
        private fun run(action: (Subscriber) -> Unit) {
            // If the subscriber is gone and no storage is remembered (before onSubscribed or after
            // onUnsubscribed), the event is silently dropped.
            subscriberReference.get()?.let { subscriber ->
                action(subscriber)
            } ?:
            storageReference?.get()?.let { storage ->
                unregister(storage, this)
            }
        }

        abstract fun unregister(storage: LogsStorage, subscriber: WeakSubscriber)
    }

    interface Subscriber {
        /** Метод будет вызван при добавлении поддписчика на storage */
        fun onSubscribed(storage: LogsStorage)

        /** Метод будет вызван при успешном добавлении новой записи в storage. */
        @Throws(InterruptedException::class)
        fun onAdded(log: LogData)

        /** Вызывается при изменении размера хранилища. */
        fun onCapacityChanged(capacity: Int)

        /** Метод будет вызван при очистке хранилища. */
        fun onCleared()

        /** Метод будет вызван при отключении подписчика от logs storage. */
        fun onUnsubscribed()
    }

    var capacity: Int

    fun onCreate()

    /** Метод будет вызван при уничтожении logs storage. */
    fun onDestroy()

    /** Добавление новой записи в хранилище. */
    @Throws(InterruptedException::class)
    fun add(log: LogData)

    /** Очистка хранилища */
    fun clear()

    /** Подписка на события logs storage */
    fun subscribe(tag: String, subscriber: Subscriber)

    /** Отписка. */
    fun unsubscribe(tag: String)

    /** Проверяет, подписан ли на хранилище подписчик с данным ключом */
    fun isSubscribed(tag: String): Boolean

    /** Возвращает все накопленные логи. */
    fun getAll(): List<LogData>
}
