/*
 * Connects the Tapjoy SDK for the current user and drives an offerwall placement, reporting
 * progress to a TapJoyView. onStart either reports an existing SDK connection or calls
 * Tapjoy.connect with the user id. A failed connect retries onStart on a delay while the
 * controller is started and not destroyed. onStop resets the connection flag and the retry count,
 * and onCreate/onDestroy gate the delayed retries. showOfferwall requests offerwall content,
 * reports its availability and shows it as soon as it is ready.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.tapjoy

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.elbedor.sticker.Sticker
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.application.App
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.storage.ClientAppProperties
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJEarnedCurrencyListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import utils.UIThread
import java.util.Hashtable

class TapJoyControllerImpl(val activity: AppCompatActivity, view: TapJoyView) : TapJoyController {
    /**
     * Every view callback goes through a weak reference, so calls are dropped once the view has
     * been collected.
     */
    private val viewWrapper = TapJoyViewWeakWrapper(view)

    val isConnected: Boolean
        get() = connected

    val isStarted: Boolean
        get() = started

    val isDestroyed: Boolean
        get() = destroyed

    /**
     * Read from Client.sessionData on each access, so a changed session user is picked up on the
     * next connect.
     */
    private val userId: String
        get() = Client.sessionData.userId.toString()

    private var connected: Boolean = false

    private var started: Boolean = false

    private var destroyed: Boolean = false

    private var offerwallPlacement: TJPlacement? = null

    /**
     * Failed connects since the last success or onStop, capped at RECONNECT_MAX_COUNT.
     */
    private var reconnectCount: Int = 0

    override fun onCreate() {
        destroyed = false
    }

    override fun onDestroy() {
        destroyed = true
    }

    override fun onStop() {
        started = false
        connected = false
        // Resetting here gives the next onStart the full budget of retries again.
        reconnectCount = 0
    }

    override fun onStart() {
        started = true


        // Tapjoy.isConnected is the SDK's own state, so an earlier connect lets onStart report
        // CONNECTED without connecting again.
        if (Tapjoy.isConnected()) {
            connected = true
            viewWrapper.setConnectionStatus(TapJoyView.ConnectionStatus.CONNECTED)
        } else {
            connected = false
            viewWrapper.setConnectionStatus(TapJoyView.ConnectionStatus.IN_PROGRESS)

            val connectFlags = Hashtable<String, Any>()
            connectFlags["TJC_OPTION_ENABLE_LOGGING"] = false
            connectFlags["TJC_OPTION_USER_ID"] = userId
            // Earned currency triggers a reload of the user's points and forwards the earned
            // amount to the view.
            Tapjoy.setEarnedCurrencyListener(object : TJEarnedCurrencyListener {
                override fun onEarnedCurrency(currencyName: String?, amount: Int) {
                    RxClient.global.loadUserPoints()
                    viewWrapper.onGottenLikePoints(amount)
                }
            })

            val tapJoyAppId = ClientAppProperties.tapJoyAppId
            Sticker.li("tapjoy app id: $tapJoyAppId")
            Tapjoy.setUserID(userId)
            Tapjoy.setDebugEnabled(false)
            Tapjoy.connect(App.get() as Context, tapJoyAppId, connectFlags, object : TJConnectListener {
                override fun onConnectSuccess() {
                    log("onConnectSuccess:")
                    connected = true
                    reconnectCount = 0
                    // The user id is set again after connecting, as well as before connect.
                    Tapjoy.setUserID(userId)
                    viewWrapper.setConnectionStatus(TapJoyView.ConnectionStatus.CONNECTED)
                }

                override fun onConnectFailure() {
                    log("onConnectFailure:")
                    connected = false
                    // With 50 retries 5000 ms apart, a run of failures keeps retrying for at least
                    // about 250 seconds before giving up until the next onStop/onStart.
                    if (reconnectCount < RECONNECT_MAX_COUNT) {
                        reconnectCount++
                        if (started) {
                            UIThread.post(Runnable {
                                // State is checked again when the delayed runnable runs, because
                                // onStop or onDestroy may have happened during the delay.
                                if (!destroyed && started) {
                                    onStart()
                                }
                            }, RECONNECT_TIMEOUT)
                        }
                    }
                    // DISCONNECTED is reported even when a retry has been scheduled.
                    viewWrapper.setConnectionStatus(TapJoyView.ConnectionStatus.DISCONNECTED)
                }
            })
        }


    }

    override fun showOfferwall() {
        val placement = TJPlacement(activity, OFFERWALL_UNIT_NAME, object : TJPlacementListener {
            override fun onRequestSuccess(placement: TJPlacement) {
                log("onRequestSuccess: placement = " + describePlacement(placement))
                UIThread.post(Runnable {
                    // The availability check runs inside the posted runnable, so the placement is
                    // read when the runnable executes.
                    if (placement.isContentAvailable) {
                        viewWrapper.setOfferwallContentStatus(TapJoyView.OfferwallContentStatus.AVAILABLE)
                    } else {
                        viewWrapper.setOfferwallContentStatus(TapJoyView.OfferwallContentStatus.UNAVAILABLE)
                    }
                })

            }

            override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
                log("onRequestFailure: placement = " + placement?.let { describePlacement(it) } + ", error = " + error)
                UIThread.post(Runnable {
                    viewWrapper.setOfferwallContentStatus(TapJoyView.OfferwallContentStatus.UNAVAILABLE)
                })
            }

            override fun onContentReady(placement: TJPlacement) {
                log("onContentReady: placement = " + describePlacement(placement))
                // Content is shown as soon as it is ready, without a further request from the
                // caller.
                placement.showContent()
            }

            override fun onContentShow(placement: TJPlacement?) {
                log("onContentShow: placement = $placement")
            }

            override fun onContentDismiss(placement: TJPlacement?) {
                log("onContentDismiss: placement = $placement")
            }

            override fun onPurchaseRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?) {
                log("onPurchaseRequest: placement = " + placement + ", request = " + request +
                        ", productId = " + productId)
            }

            override fun onRewardRequest(placement: TJPlacement, request: TJActionRequest?, itemId: String?, quantity: Int) {
                log("onRewardRequest: placement = " + describePlacement(placement) + ", request = " + request + ", itemId = "
                        + itemId + ", quantity = " + quantity)
            }

        })
        // IN_PROGRESS is set before requestContent, so a status posted by the listener lands after
        // it.
        viewWrapper.setOfferwallContentStatus(TapJoyView.OfferwallContentStatus.IN_PROGRESS)
        placement.requestContent()
        // Each call builds a new placement and replaces the stored one.
        offerwallPlacement = placement
    }

    private fun log(s: String) {
        Sticker.i(TAG, s)
    }


    companion object {
        const val TAG = "TapJoyControllerImpl"

        const val RECONNECT_MAX_COUNT = 50
        /**
         * The retry delay is in milliseconds.
         */
        const val RECONNECT_TIMEOUT = 5000L

        /**
         * The setter is private, so only the companion can change this name.
         */
        var OFFERWALL_UNIT_NAME = "Offerwall"
            private set


    }

    /**
     * The lines are joined with "\n". isConnected comes from this controller's flag, not from the
     * placement.
     */
    private fun describePlacement(placement: TJPlacement): String {
        var result = ""
        result += "name: " + placement.name + "\n"
        result += "isContentReady: " + placement.isContentReady + "\n"
        result += "isConnected: " + connected + "\n"
        result += "isContentAvailable: " + placement.isContentAvailable + "\n"
        result += "initiatedBySdk: " + placement.initiatedBySdk + "\n"
        result += "guid: " + placement.guid + "\n"
        result += "pushId: " + placement.pushId

        return result
    }
}
