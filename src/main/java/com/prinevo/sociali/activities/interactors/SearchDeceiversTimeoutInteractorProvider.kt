package com.prinevo.sociali.activities.interactors

/**
 * Shared holder that forwards init's hooks to the timeout interactor: replacing it destroys the
 * old instance and creates the new one.
 */
object SearchDeceiversTimeoutInteractorProvider: InteractorProvider<SearchDeceiversTimeoutInteractor>() {

    override fun onCreate(interactor: SearchDeceiversTimeoutInteractor) {
        super.onCreate(interactor)
        interactor.onCreate()
    }

    override fun onDestroy(interactor: SearchDeceiversTimeoutInteractor) {
        super.onDestroy(interactor)
        interactor.onDestroy()
    }

}
