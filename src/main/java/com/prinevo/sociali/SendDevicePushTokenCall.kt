/*
 * Holds a device push token string and, each time it is invoked, passes it to
 * Client.sendDevicePushToken and returns that result.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.push.send.SendDevicePushTokenResult
import com.prinevo.sociali.backendWrapper.Client

class SendDevicePushTokenCall(private val token: String) : () -> SendDevicePushTokenResult {
    override fun invoke(): SendDevicePushTokenResult = sendPushToken()

    private fun sendPushToken(): SendDevicePushTokenResult {
        return Client.sendDevicePushToken(token)
    }
}
