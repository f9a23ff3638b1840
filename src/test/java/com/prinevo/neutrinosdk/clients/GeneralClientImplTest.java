package com.prinevo.neutrinosdk.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Base64;

import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendServerType;
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.utils.text_processors.BackendAnotherUtil;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.UserLanguage;
import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.site.js.JsInstagramClientImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rules of GeneralClientImpl that need no stand-in server: error mapping of the backend
 * pass-throughs, engine code pushed by any backend answer, and the saved client state. A small
 * loopback HTTP server plays the backend where an answer is needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneralClientImplTest {

    private static final BackendServerType SERVER = BackendServerType.TEST_DEV;

    private HttpServer server;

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
        if (server != null) {
            server.stop(0);
        }
    }

    private static GeneralClientImpl newClient(Storage storage) {
        return new GeneralClientImpl(new CookieManager(), new BackendURL(SERVER, 1), storage, "a_i:test");
    }

    /** Answers every call with this JSON, encrypted the way the backend does; records JS versions. */
    private void serve(final String json, final List<String> jsVersions) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            jsVersions.add(exchange.getRequestHeaders().getFirst("Client-JS-Version"));
            byte[] encrypted = new BackendAnotherUtil("RESPONSE_KEY_PLACEHOLDER".getBytes())
                    .encrypt(json.getBytes(StandardCharsets.UTF_8));
            byte[] body = Base64.encode(encrypted, Base64.NO_WRAP);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        SERVER.setLink("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Test
    public void passThroughsMapIOAndBackendErrors() throws Exception {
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

        // The backend answers with an error message.
        serve("{\"errorMessage\":\"boom\"}", new ArrayList<String>());
        tip = client.getDailyTip(new UserLanguage("en"));
        assertSame(GetDailyTipResult.BACKEND_EXCEPTION, tip);
        assertTrue(tip.getThrowable() instanceof BackendException);
        try {
            client.getEnergyExchangePack();
            fail("a throwing pass-through passes the BackendException on");
        } catch (BackendException expected) {
            // declared by the interface
        }
    }

    @Test
    public void engineSentWithAnyAnswerIsLoadedSentAndSaved() throws Exception {
        List<String> jsVersions = Collections.synchronizedList(new ArrayList<String>());
        serve("{\"invalidateEngineResult\":0,"
                + "\"jsEngine\":{\"version\":7,\"engineCode\":\"var loaded = true;\"},"
                + "\"resultCode\":0,\"dailyTip\":{\"id\":1,\"text\":\"tip\"}}", jsVersions);
        Storage storage = new Storage();
        GeneralClientImpl client = newClient(storage);

        assertSame(GetDailyTipResult.OK, client.getDailyTip(new UserLanguage("en")));
        JsInstagramClientImpl site = (JsInstagramClientImpl) client.getInstagramClient();
        assertEquals(7, site.getClientEngine().getVersion());

        client.getDailyTip(new UserLanguage("en"));
        assertEquals("0", jsVersions.get(0));
        assertEquals("7", jsVersions.get(1));

        // Saved on the engine change: a new client starts with that engine.
        JsInstagramClientImpl restored = (JsInstagramClientImpl) newClient(storage).getInstagramClient();
        assertEquals(7, restored.getClientEngine().getVersion());
        assertEquals("var loaded = true;", restored.getClientEngine().getEngineCode());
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
