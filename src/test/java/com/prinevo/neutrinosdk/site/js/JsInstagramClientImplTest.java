/*
 * Exercises JsInstagramClientImpl end to end against a SiteStandIn server on loopback. Each test
 * points the site.url property at that server and builds the client on an HttpRequestExecutorImpl
 * whose cookies go through WebkitCookieManagerProxy. It then loads engine/engine.js from the test
 * classpath as engine version 3. The first test signs in by posting the login form through that
 * same executor, so the client sees the session cookie, then loads owner data, likes a post and
 * restores a second client from the first's restore data. The second test checks that a missing
 * user, a stopped server and a thrown script string surface as the declared Java exceptions.
 */
package com.prinevo.neutrinosdk.site.js;

import android.app.Application;
import android.webkit.CookieSyncManager;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.clients.data.PostLinkBuilder;
import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.neutrinosdk.site.data.result.CheckInstagramAuthenticationResult;
import com.prinevo.neutrinosdk.site.data.result.LikePostResult;
import com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchUserException;
import com.prinevo.neutrinosdk.site.js.core.JsClientRestoreData;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutorImpl;
import com.prinevo.neutrinosdk.utils.http.request.BasicNameValuePair;
import com.prinevo.neutrinosdk.utils.http.request.NameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import stubs.site.SiteStandIn;
import stubs.site.SiteState;
import utils.cookie.WebkitCookieManagerProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The site client running the served engine script against the site stand-in on loopback, with
 * the WebView's cookie store as the process CookieHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsInstagramClientImplTest {

    /**
     * Shared with the server: tests add users and posts here and later read a post's likes back to
     * see what the client did on the site.
     */
    private SiteState state;
    private SiteStandIn site;
    private String siteURL;
    private HttpRequestExecutorImpl executor;
    private JsInstagramClientImpl client;

    @Before
    public void setUp() throws IOException {
        state = new SiteState();
        // Port 0 is passed and the real port is read back only after start, so siteURL is built
        // once the server is listening.
        site = new SiteStandIn(0, state);
        site.start();
        siteURL = "http://127.0.0.1:" + site.getPort();
        // Set before the client and engine exist so both use this run's address; tearDown clears
        // it again.
        System.setProperty("site.url", siteURL);
        // Created before the cookie proxy is fetched below, in the same order as the app's start.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // as the app's start does
        executor = new HttpRequestExecutorImpl(WebkitCookieManagerProxy.getInstance());
        client = new JsInstagramClientImpl(executor);
        // Version 3 is checked again after restore, so the restored client must carry this engine
        // rather than a default one.
        client.updateEngine(new JsEngineData(3, readEngine()));
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port, and clearing the property keeps this run's address
        // from leaking into later tests.
        site.stop();
        System.clearProperty("site.url");
    }

    @Test
    public void signedInOwnerLoadsProfileAndLikesAPost() throws Exception {
        // The owner gets exactly one post, so the posts counter and the first posts pack below
        // both come out as 1; the code returned for the author's post builds the link that is
        // liked.
        SiteState.User owner = state.addUser("owner", "secret", "The Owner", false);
        state.addPost(owner, false, 0);
        String code = state.addPost(state.addUser("author", "pw", "Author", false), false, 2);
        // With no session cookie in the store yet, the check reports NOT_AUTHENTICATED instead of
        // throwing.
        assertEquals(CheckInstagramAuthenticationResult.NOT_AUTHENTICATED, client.checkAuthentication());

        // The login form, as the WebView posts it: the session cookie lands in the WebView's store.
        List<NameValuePair> form = Arrays.<NameValuePair>asList(
                new BasicNameValuePair("username", "owner"), new BasicNameValuePair("password", "secret"));
        // The form goes through the client's own executor, so the session cookie set by the 302
        // reply lands in the store the client reads next.
        assertEquals(302, executor.executePost(siteURL + "/accounts/login/", form).getResponseCode());
        assertEquals(CheckInstagramAuthenticationResult.OK, client.checkAuthentication());
        assertTrue(client.isAuthenticated(siteURL + "/owner/"));

        OwnerData ownerData = client.loadOwnerData();
        assertEquals(owner.id, ownerData.getId());
        assertEquals("The Owner", ownerData.getName());
        assertEquals(1, ownerData.getCountersData().getPosts());
        assertEquals(1, ownerData.getFirstPostsPack().getPosts().size());
        // Equality ties the cached owner data to the object loadOwnerData just returned.
        assertEquals(ownerData, client.getOwnerData());

        PostLink link = new PostLinkBuilder().setUserName("author").setCode(code).createPostLink();
        assertFalse(client.isPostLikedByOwner(link));
        // The first like records the owner's id on the post; liking the same link again gives
        // ALREADY_HAS_LIKE instead of a second entry.
        assertEquals(LikePostResult.OK, client.likePost(link));
        assertTrue(state.post(code).likes.contains(owner.id));
        assertEquals(LikePostResult.ALREADY_HAS_LIKE, client.likePost(link));

        // The engine survives a restart through its restore data.
        JsInstagramClientImpl restored = new JsInstagramClientImpl(executor);
        // The round trip through JSON must keep the engine script and its version; the restored
        // client shares the executor, and so the session cookie, which is why it sees the earlier
        // like.
        restored.restore(JsClientRestoreData.parseFromJSON(client.getRestoreData().toJSON()));
        assertEquals(3, restored.getClientEngine().getVersion());
        assertTrue(restored.isPostLikedByOwner(link));
    }

    @Test
    public void scriptErrorsComeOutAsTheDeclaredExceptions() throws Exception {
        try {
            // An unknown user name makes the script fail, and the client maps that to
            // NoSuchUserException.
            client.loadUserData("nobody");
            fail();
        } catch (NoSuchUserException expected) {
        }

        // With the server stopped the connection fails, and checkAuthentication passes that on as
        // IOException.
        site.stop();
        try {
            client.checkAuthentication();
            fail();
        } catch (IOException expected) {
        }

        // The thrown string has the form "Class: message": the name before the first colon picks
        // the exception type and the text after ": " becomes its message, so the link "someone"
        // yields "site down for someone".
        client.updateEngine(new JsEngineData(4, "function loadUserData(link) { throw 'java.io.IOException: site down for ' + link; }"));
        try {
            client.loadUserData("someone");
            fail();
        } catch (IOException e) {
            assertEquals("site down for someone", e.getMessage());
        }
    }

    /**
     * Reads the whole resource in 4096-byte chunks until read returns 0 or -1, then decodes the
     * bytes as UTF-8.
     */
    private static String readEngine() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = JsInstagramClientImplTest.class.getClassLoader().getResourceAsStream("engine/engine.js")) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
        return out.toString("UTF-8");
    }
}
