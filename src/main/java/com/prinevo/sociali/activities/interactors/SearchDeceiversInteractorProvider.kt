/*
 * Shared holder that calls the search interactor's own onDestroy whenever init replaces or clears
 * it.
 */
package com.prinevo.sociali.activities.interactors

object SearchDeceiversInteractorProvider: InteractorProvider<SearchDeceiversInteractor>() {
    override fun onDestroy(interactor: SearchDeceiversInteractor) {
        super.onDestroy(interactor)
        interactor.onDestroy()
    }
}
