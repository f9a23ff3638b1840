package com.prinevo.neutrinosdk.clients

import android.app.Application
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorHandler
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorObserver
import com.prinevo.neutrinosdk.clients.result.AuthenticationResult
import com.prinevo.neutrinosdk.clients.result.EarnPointResult
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask.TakeTaskResult
import com.prinevo.neutrinosdk.site.js.JsInstagramClientImpl
import com.prinevo.sociali.BuildConfig
import com.prinevo.sociali.Properties
import com.prinevo.sociali.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendState
import java.net.CookieManager
import java.net.URI

/**
 * The jobs of GeneralClientImpl against the backend and site stand-ins: login with the WebView's site session,
 * a backend pass-through, earning a point (task, like on the site, confirm), an engine update, and the 401 path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeneralClientJobsTest {

    private val storage = object : ClientLifeCycleManager {
        var data: String? = null
        override fun saveToStorage(data: String?) {
            this.data = data
        }

        override fun loadFromStorage() = data
    }
    private val backend get() = StandIns.backend.state

    /** A client with this test's storage; with [siteSession], the site cookie that the last StandIns.siteUser() left in the app's WebView cookie store. */
    private fun newClient(siteSession: Boolean = true): GeneralClientImpl {
        val cookies = CookieManager()
        if (siteSession) cookies.put(URI(StandIns.siteUrl + "/"),
                mapOf("Set-Cookie" to listOf(utils.cookie.WebkitCookieManagerProxy.getInstance().webkit.getCookie(StandIns.siteUrl))))
        return GeneralClientImpl(cookies, BackendURL(BuildConfig.BACKEND_SERVER_TYPE, Properties.BACKEND_VERSION), storage, "a_i:1.9.1-180")
    }

    private fun loggedIn() = newClient().also { assertEquals(AuthenticationResult.OK, it.loginWithWebView()) }

    @Test
    fun loginWithWebViewKeepsTheSession() {
        val user = StandIns.siteUser()
        val result = newClient().loginWithWebView()

        assertEquals(AuthenticationResult.OK, result)
        val backendUser = backend.userBySiteId(user.id)
        assertEquals(backendUser.id, result.afterLoginDataPack.sessionData.userId)
        assertEquals(user.fullName, backendUser.name)
        // Kept for the next start.
        assertEquals(backendUser.id, newClient().sessionData.userId)
    }

    @Test
    fun loginWithoutSiteSessionOrFromAnOldApp() {
        StandIns.backend
        assertEquals(AuthenticationResult.NOT_AUTHENTICATED, newClient(siteSession = false).loginWithWebView())

        StandIns.siteUser()
        backend.setMinAppBuild(181)
        try {
            val result = newClient().loginWithWebView()
            assertEquals(AuthenticationResult.OLD_APP_VERSION, result)
            assertEquals(181, result.appVersions.serverAppVersion)
        } finally {
            backend.setMinAppBuild(0)
        }
        assertEquals(-1, newClient().sessionData.userId)
    }

    @Test
    fun pointsPassThroughAndExpiredSession() {
        StandIns.siteUser()
        val client = loggedIn()
        backend.addPoints(client.sessionData.userId, 7)
        val points = client.userPointsData
        assertEquals(GetUserPointsDataResult.OK, points)
        assertEquals(BackendState.START_POINTS + 7, points.userPointsData.likePoints)

        val errors = mutableListOf<ClientErrorHandler.BackendError>()
        val handler = object : ClientErrorHandler {
            override fun onInstagramError(e: ClientErrorHandler.SiteError) {}
            override fun onBackendError(e: ClientErrorHandler.BackendError) {
                errors += e
            }
        }
        ClientErrorObserver.getInstance().register(handler)
        try {
            backend.expireSessions(client.sessionData.userId)
            val expired = client.userPointsData
            assertEquals(GetUserPointsDataResult.BACKEND_EXCEPTION, expired)
            assertTrue(expired.throwable is BackendException)
            assertThrows(BackendException::class.java) { client.energyStats }
            assertEquals(List(2) { ClientErrorHandler.BackendError.NOT_AUTHENTICATED_ERROR }, errors)
        } finally {
            ClientErrorObserver.getInstance().unregister(handler)
        }
    }

    @Test
    fun earnPointLikesOnTheSiteAndConfirms() {
        val creator = StandIns.siteUser()
        backend.addOrder(backend.addUser(creator.id, creator.userName).id, creator.posts[0].code, creator.userName, 5)
        val me = StandIns.siteUser()
        val client = loggedIn()
        backend.setEarnDelaySeconds(30)
        try {
            // Taken apart as earnPoint does it, to know the post: orders of other tests may come first.
            val task = client.takeTask(false)
            assertEquals(TakeTaskResult.OK, task)
            val code = task.taskData.likeTask.postLink.code
            val earned = client.performActionToEarnPoint(task, false)

            assertEquals(EarnPointResult.GOT_POINT, earned)
            assertEquals(1, earned.afterConfirmTask.gottenPoints)
            assertTrue(StandIns.site.state.post(code).likes.contains(me.id))
            assertEquals(BackendState.START_POINTS + 1, client.userPointsData.userPointsData.likePoints)

            val early = client.earnPoint(false, false)
            assertEquals(EarnPointResult.TO_EARLY, early)
            assertTrue(early.timeRemainsMs in 29000..30000)
        } finally {
            backend.setEarnDelaySeconds(2)
        }
    }

    @Test
    fun engineFromTheBackendRunsTheSiteCalls() {
        val user = StandIns.siteUser()
        val client = loggedIn()
        val site = client.instagramClient as JsInstagramClientImpl
        val engine = site.clientEngine
        StandIns.backend.setEngine(engine.version + 1, engine.engineCode + "\nvar loadUserDataV1 = loadUserData;\n" +
                "loadUserData = function (link) { var user = JSON.parse(loadUserDataV1(link)); user.name = 'v2 ' + user.name; return JSON.stringify(user); };")
        try {
            // Any backend answer brings the newer engine.
            assertEquals(GetUserPointsDataResult.OK, client.userPointsData)
            assertEquals(engine.version + 1, site.clientEngine.version)
            assertEquals("v2 " + user.fullName, client.getUserData(user.userName).userData.name)
            // Saved: the next start runs it.
            assertEquals(engine.version + 1, (newClient().instagramClient as JsInstagramClientImpl).clientEngine.version)
        } finally {
            StandIns.backend.setEngine(engine.version + 2, engine.engineCode)
        }
    }
}
