/*
 * Holds a list of callbacks of one type and runs a block on each in insertion order. Adding,
 * removing and iterating can optionally take a read-write lock, so adds and removes are exclusive
 * while iterations may overlap. Only calls that pass synchronize = true take the lock;
 * callbacksCount and removeAllCallbacks never do.
 */
package com.prinevo.sociali.mvp.interactors

import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class InteractorDelegates<Callback> {

    private val lock = ReentrantReadWriteLock()
    private val callbacks: ArrayList<Callback> = ArrayList()

    /**
     * Добавить callBack в список.
     */
    fun addCallback(callback: Callback, synchronize: Boolean = false) {
        if (synchronize) {
            lock.write {
                callbacks.add(callback)
            }
        } else {
            // Duplicates are allowed, so a callback added twice runs twice, and remove drops only
            // its first occurrence.
            callbacks.add(callback)
        }
    }

    /**
     * Удалить callBack из списка
     */
    fun removeCallback(callback: Callback, synchronize: Boolean = false) {
        if (synchronize) {
            lock.write {
                callbacks.remove(callback)
            }
        } else {
            callbacks.remove(callback)
        }
    }

    fun forEachCallback(block: Callback.() -> Unit) {
        // Runs without the lock.
        forEachCallback(block, false)
    }

    fun forEachCallback(block: Callback.() -> Unit, synchronize: Boolean) {
        if (synchronize) {
            lock.read {
                callbacks.forEach(block)
            }
        } else {
            callbacks.forEach(block)
        }
    }

    fun callbacksCount(): Int = callbacks.size

    /**
     * Удаление всех каллбэков
     */
    fun removeAllCallbacks() {
        callbacks.clear()
    }
}
