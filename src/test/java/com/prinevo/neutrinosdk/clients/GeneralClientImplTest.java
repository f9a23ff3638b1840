package com.prinevo.neutrinosdk.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorHandler;
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorObserver;
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendServerType;
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.UserLanguage;
import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.site.js.JsInstagramClientImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of GeneralClientImpl that need no stand-in server: IO error mapping of the backend
 * pass-throughs, plain error pages, and the saved client state. The jobs against the stand-ins: GeneralClientJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneralClientImplTest {

    private static final BackendServerType SERVER = BackendServerType.TEST_DEV;

    /** In-memory ClientLifeCycleManager. */
    private static class Storage implements ClientLifeCycleManager {
        String data;

        @Override
        public void saveToStorage(String data) {
            this.data = data;
        }

        @Override
        public String loadFromStorage() {
            return data;
        }
    }

    @After
    public void tearDown() {
        SERVER.setLink(null);
    }

    private static GeneralClientImpl newClient(Storage storage) {
        return new GeneralClientImpl(new CookieManager(), new BackendURL(SERVER, 1), storage, "a_i:test");
    }

    @Test
    public void passThroughsMapIOErrors() throws Exception {
        // Nothing listens on the port: connection refused.
        int freePort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            freePort = socket.getLocalPort();
        }
        SERVER.setLink("http://127.0.0.1:" + freePort + "/");
        GeneralClientImpl client = newClient(new Storage());

        GetDailyTipResult tip = client.getDailyTip(new UserLanguage("en"));
        assertSame(GetDailyTipResult.IO_EXCEPTION, tip);
        assertTrue(tip.getThrowable() instanceof IOException);
        try {
            client.getEnergyExchangePack();
            fail("a throwing pass-through passes the IOException on");
        } catch (IOException expected) {
            // declared by the interface
        }
    }

    @Test
    public void plainErrorPagesStillNotify() throws Exception {
        // A server (or a proxy before it) that answers 401 and 404 with a plain page, not an encrypted body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "Unauthorized".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("tip") ? 404 : 401, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        List<ClientErrorHandler.BackendError> errors = new ArrayList<>();
        ClientErrorHandler handler = new ClientErrorHandler() {
            @Override
            public void onInstagramError(ClientErrorHandler.SiteError error) {
            }

            @Override
            public void onBackendError(ClientErrorHandler.BackendError error) {
                errors.add(error);
            }
        };
        ClientErrorObserver.getInstance().register(handler);
        try {
            SERVER.setLink("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            GeneralClientImpl client = newClient(new Storage());
            client.getBackendClient().offerSessionData(new SessionData("session-1", 42, false));

            assertSame(GetUserPointsDataResult.BACKEND_EXCEPTION, client.getUserPointsData());
            assertSame(GetDailyTipResult.BACKEND_EXCEPTION, client.getDailyTip(new UserLanguage("en")));
            assertEquals(Arrays.asList(ClientErrorHandler.BackendError.NOT_AUTHENTICATED_ERROR,
                    ClientErrorHandler.BackendError.PAGE_NOT_FOUND), errors);
        } finally {
            ClientErrorObserver.getInstance().unregister(handler);
            server.stop(0);
        }
    }

    @Test
    public void stateRoundTripAndLogout() {
        Storage storage = new Storage();
        GeneralClientImpl client = newClient(storage);
        client.getBackendClient().offerSessionData(new SessionData("session-1", 42, false));
        ((JsInstagramClientImpl) client.getInstagramClient()).updateEngine(new JsEngineData(3, "var a = 1;"));
        client.forceSaveClientState();

        GeneralClientImpl restored = newClient(storage);
        assertEquals(42, restored.getSessionData().getUserId());
        assertEquals("session-1", restored.getSessionData().getSessionIdentifier());
        assertEquals(3, ((JsInstagramClientImpl) restored.getInstagramClient()).getClientEngine().getVersion());
        // No owner loaded from the site yet: not alive.
        assertFalse(restored.isClientAlive());

        // Logout drops the session, also for the next start; the engine stays.
        restored.logout();
        GeneralClientImpl afterLogout = newClient(storage);
        assertEquals(-1, afterLogout.getSessionData().getUserId());
        assertEquals(3, ((JsInstagramClientImpl) afterLogout.getInstagramClient()).getClientEngine().getVersion());

        // Unreadable saved state: a new client.
        storage.data = "{\"siteClientType\":5}";
        assertEquals(-1, newClient(storage).getSessionData().getUserId());
    }
}
