/*
 * Wraps a call to Client.getClientAppProperties as a no-argument function, so the load strategy
 * and group names given at construction can be passed around and run later.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.clients.data.AppPropertiesLoadStrategy
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult
import com.prinevo.sociali.backendWrapper.Client

internal class ClientAppPropertiesFetcher(private val strategy: AppPropertiesLoadStrategy,
                                          private val groups: Array<out String>) : () -> GetClientAppPropertiesResult {

    override fun invoke() = getClientAppProperties()

    /**
     * Copies the groups array into a new ArrayList on every call before handing it to the backend
     * client.
     */
    fun getClientAppProperties(): GetClientAppPropertiesResult = Client.getClientAppProperties(strategy, groups.toCollection(ArrayList()))
}
