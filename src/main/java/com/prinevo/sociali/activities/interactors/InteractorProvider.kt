/*
 * Holds at most one interactor. init destroys and clears the current one through onDestroy, then
 * stores the new one and calls onCreate. getInteractor throws NullPointerException while none is
 * set.
 */
package com.prinevo.sociali.activities.interactors

abstract class InteractorProvider<I> {
    private var interactor: I? = null

    fun getInteractor(): I = interactor ?: throw NullPointerException()

    fun init(interactor: I?) {
        this.interactor?.let {
            onDestroy(it)
            this.interactor = null
        }
        this.interactor = interactor
        this.interactor?.let {
            onCreate(it)
        }
    }

    open fun onCreate(interactor: I) {

    }
    open fun onDestroy(interactor: I) {

    }
}
