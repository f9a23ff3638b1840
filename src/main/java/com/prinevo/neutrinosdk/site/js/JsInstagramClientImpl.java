package com.prinevo.neutrinosdk.site.js;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.clients.data.UserAccount;
import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;
import com.prinevo.neutrinosdk.site.InstagramClient;
import com.prinevo.neutrinosdk.site.core.ClientRestoreData;
import com.prinevo.neutrinosdk.site.core.SiteClient;
import com.prinevo.neutrinosdk.site.data.CertainPost;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.neutrinosdk.site.data.PostsPack;
import com.prinevo.neutrinosdk.site.data.UserData;
import com.prinevo.neutrinosdk.site.data.logindata.LoginData;
import com.prinevo.neutrinosdk.site.data.result.CheckInstagramAuthenticationResult;
import com.prinevo.neutrinosdk.site.data.result.FollowUserResult;
import com.prinevo.neutrinosdk.site.data.result.InstagramAuthenticationResult;
import com.prinevo.neutrinosdk.site.data.result.LikePostResult;
import com.prinevo.neutrinosdk.site.data.result.UnfollowUserResult;
import com.prinevo.neutrinosdk.site.exceptions.logic.InstagramClientException;
import com.prinevo.neutrinosdk.site.exceptions.logic.LikePostException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchPostException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchUserException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NotAuthenticatedException;
import com.prinevo.neutrinosdk.site.js.core.JsClientRestoreData;
import com.prinevo.neutrinosdk.site.js.core.MethodWrapper;
import com.prinevo.neutrinosdk.site.utils.UserURLUtils;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutor;
import com.prinevo.neutrinosdk.utils.parse.core.ParseException;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.IOException;

import net.minidev.json.JSONObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

/**
 * Site client driven by the engine script that the backend sends (JsEngineData). The script runs
 * in Rhino's interpreter (Android has no class generation) with the HttpRequestExecutor bound to
 * "http"; each call enters and exits a Context on the calling thread. Script functions take
 * strings and return JSON text in the form the site/data classes parse; a script error reads
 * "fully.qualified.ExceptionClass: message" (see MethodWrapper).
 */
public class JsInstagramClientImpl extends SiteClient implements InstagramClient {

    private volatile JsEngineData clientEngine = new JsEngineData(0, "");
    private volatile ScriptableObject engineScope;

    public JsInstagramClientImpl(HttpRequestExecutor httpRequestExecutor) {
        super(httpRequestExecutor);
    }

    public JsEngineData getClientEngine() {
        return clientEngine;
    }

    /**
     * Runs the new code in a fresh scope; when it fails, the engine in use stays.
     */
    public synchronized void updateEngine(JsEngineData data) {
        Context context = enterContext();
        try {
            ScriptableObject scope = context.initStandardObjects();
            ScriptableObject.putProperty(scope, "http", Context.javaToJS(httpRequestExecutor, scope));
            context.evaluateString(scope, data.getEngineCode(), "engine", 1, null);
            engineScope = scope;
            clientEngine = data;
        } finally {
            Context.exit();
        }
    }

    @Override
    public JsClientRestoreData getRestoreData() {
        return new JsClientRestoreData(clientEngine.getEngineCode(), clientEngine.getVersion());
    }

    @Override
    public void restore(ClientRestoreData restoreData) {
        JsClientRestoreData data = (JsClientRestoreData) restoreData;
        updateEngine(new JsEngineData(data.getVersion(), data.getSourceCode()));
    }

    @Override
    public InstagramAuthenticationResult authenticate(LoginData loginData) throws IOException, ParseException {
        setLoginData(loginData);
        String result;
        try {
            result = call(RESULT, "authenticate", loginData.getLogin(), loginData.getPassword());
            if ("OK".equals(result)) {
                loadOwnerData();
                authenticationResult = InstagramAuthenticationResult.OK.setUserAccount(new UserAccount(ownerData.getShortLink()));
            } else {
                authenticationResult = InstagramAuthenticationResult.valueOf(result);
            }
        } catch (InstagramClientException e) {
            authenticationResult = InstagramAuthenticationResult.UNEXPECTED_ERROR.setThrowable(e);
        }
        return authenticationResult;
    }

    @Override
    public CheckInstagramAuthenticationResult checkAuthentication() throws IOException, ParseException {
        try {
            return call(SESSION, "checkAuthentication") != null
                    ? CheckInstagramAuthenticationResult.OK : CheckInstagramAuthenticationResult.NOT_AUTHENTICATED;
        } catch (InstagramClientException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the site session belongs to the expected login (a link or a short name).
     */
    @Override
    public boolean isAuthenticated(String pass) {
        try {
            String userName = call(SESSION, "checkAuthentication");
            return userName != null && userName.equalsIgnoreCase(UserURLUtils.parseShortLink(pass));
        } catch (IOException | ParseException | InstagramClientException e) {
            return false;
        }
    }

    @Override
    public boolean checkIsAuthenticated() throws IOException {
        try {
            return checkAuthentication() == CheckInstagramAuthenticationResult.OK;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public FollowUserResult followUser(String id) throws IOException, ParseException, NoSuchUserException {
        try {
            return call(new Parser<FollowUserResult>() {
                @Override
                public FollowUserResult parse(JSONObject json) {
                    FollowUserResult result = FollowUserResult.valueOf(JSONHelper.takeString("result", json));
                    if (result == FollowUserResult.OK) {
                        result.setUserData(UserData.parseFromJSON(JSONHelper.takeJSON("userData", json)));
                    } else if (result == FollowUserResult.USER_NOT_FOLLOWED_ERROR) {
                        result.setSource(JSONHelper.takeString("source", json));
                    }
                    return result;
                }
            }, "followUser", id);
        } catch (InstagramClientException e) {
            throw declared(e, NoSuchUserException.class);
        }
    }

    @Override
    public UnfollowUserResult unfollowUser(String id) throws IOException, ParseException, NoSuchUserException {
        try {
            return call(new Parser<UnfollowUserResult>() {
                @Override
                public UnfollowUserResult parse(JSONObject json) {
                    UnfollowUserResult result = UnfollowUserResult.valueOf(JSONHelper.takeString("result", json));
                    return result == UnfollowUserResult.ERROR ? result.setSource(JSONHelper.takeString("source", json)) : result;
                }
            }, "unfollowUser", id);
        } catch (InstagramClientException e) {
            throw declared(e, NoSuchUserException.class);
        }
    }

    @Override
    public boolean checkIsUserFollowedByOwner(String userLogin) throws IOException, NoSuchUserException, ParseException, NotAuthenticatedException {
        try {
            return call(new Parser<Boolean>() {
                @Override
                public Boolean parse(JSONObject json) {
                    return JSONHelper.takeBool("followed", json);
                }
            }, "checkIsUserFollowedByOwner", userLogin);
        } catch (InstagramClientException e) {
            if (e.getCause() instanceof NotAuthenticatedException) {
                throw (NotAuthenticatedException) e.getCause();
            }
            throw declared(e, NoSuchUserException.class);
        }
    }

    @Override
    public LikePostResult likePost(PostLink postLink) throws LikePostException, IOException, NoSuchPostException, ParseException {
        try {
            return LikePostResult.valueOf(call(RESULT, "likePost", postLink.getCode(), postLink.getUserName()));
        } catch (InstagramClientException e) {
            if (e.getCause() instanceof LikePostException) {
                throw (LikePostException) e.getCause();
            }
            throw declared(e, NoSuchPostException.class);
        }
    }

    @Override
    public boolean isPostLikedByOwner(PostLink postLink) throws IOException, NoSuchPostException, ParseException {
        return loadCertainPost(postLink).isLikedByViewer();
    }

    @Override
    public OwnerData loadOwnerData() throws IOException, NoSuchUserException, ParseException {
        return refreshOwnerData(null);
    }

    @Override
    public PostsPack loadOwnerPostsPack(PostsPack currentPostsPack) throws IOException, NoSuchUserException, ParseException {
        return loadOwnerPostsPack(currentPostsPack.getPage().getEndCursor());
    }

    @Override
    public PostsPack loadOwnerPostsPack(long currentMaxId) throws IOException, NoSuchUserException, ParseException {
        try {
            return call(POSTS_PACK, "loadOwnerPostsPack", String.valueOf(currentMaxId));
        } catch (InstagramClientException e) {
            throw declared(e, NoSuchUserException.class);
        }
    }

    /**
     * userSource is the site's profile answer for the owner; null or empty loads it anew.
     */
    @Override
    public OwnerData refreshOwnerData(String userSource) throws IOException, NoSuchUserException, ParseException {
        try {
            ownerData = call(new Parser<OwnerData>() {
                @Override
                public OwnerData parse(JSONObject json) {
                    return OwnerData.parseFromJSON(json);
                }
            }, "refreshOwnerData", userSource);
            return ownerData;
        } catch (InstagramClientException e) {
            throw declared(e, NoSuchUserException.class);
        }
    }

    @Override
    public UserData loadUserData(String userLink) throws IOException, NoSuchUserException, ParseException {
        try {
            return call(new Parser<UserData>() {
                @Override
                public UserData parse(JSONObject json) {
                    return UserData.parseFromJSON(json);
                }
            }, "loadUserData", userLink);
        } catch (InstagramClientException e) {
            throw declared(e, NoSuchUserException.class);
        }
    }

    @Override
    public PostsPack loadUserPostsPack(String userIdentifier, long currentMaxId) throws IOException, NoSuchUserException, ParseException {
        try {
            return call(POSTS_PACK, "loadUserPostsPack", userIdentifier, String.valueOf(currentMaxId));
        } catch (InstagramClientException e) {
            throw declared(e, NoSuchUserException.class);
        }
    }

    @Override
    public PostsPack loadUserPostsPack(String userIdentifier, PostsPack currentPostsPack) throws IOException, NoSuchUserException, ParseException {
        return loadUserPostsPack(userIdentifier, currentPostsPack.getPage().getEndCursor());
    }

    @Override
    public CertainPost loadCertainPost(PostLink postLink) throws IOException, NoSuchPostException, ParseException {
        try {
            return call(new Parser<CertainPost>() {
                @Override
                public CertainPost parse(JSONObject json) {
                    return CertainPost.parseFromJSON(json);
                }
            }, "loadCertainPost", postLink.getCode(), postLink.getUserName());
        } catch (InstagramClientException e) {
            throw declared(e, NoSuchPostException.class);
        }
    }

    private interface Parser<R> {
        R parse(JSONObject json);
    }

    private static final Parser<String> RESULT = new Parser<String>() {
        @Override
        public String parse(JSONObject json) {
            return JSONHelper.takeString("result", json);
        }
    };

    /**
     * The signed-in user's name, null without a site session.
     */
    private static final Parser<String> SESSION = new Parser<String>() {
        @Override
        public String parse(JSONObject json) {
            return JSONHelper.takeBool("authenticated", json) ? JSONHelper.takeString("userName", json) : null;
        }
    };

    private static final Parser<PostsPack> POSTS_PACK = new Parser<PostsPack>() {
        @Override
        public PostsPack parse(JSONObject json) {
            return PostsPack.parseFromJSON(json);
        }
    };

    /**
     * Calls a script function and parses its JSON. IOException and ParseException come out as
     * they are, also when MethodWrapper wrapped a subclass of them (a ConnectException, say);
     * other script errors stay in an InstagramClientException.
     */
    private <R> R call(final Parser<R> parser, final String function, final Object... args) throws IOException, ParseException, InstagramClientException {
        try {
            return new MethodWrapper<R>() {
                @Override
                protected R extractMethodResult() throws ParseException {
                    String text = callFunction(function, args);
                    JSONObject json = JSONHelper.parse(text);
                    if (json == null) {
                        throw new ParseException("Site engine function " + function + " returned no JSON object: " + text);
                    }
                    try {
                        return parser.parse(json);
                    } catch (RuntimeException e) {
                        // JSONHelper.take* carries a missing key as the cause of a RuntimeException.
                        if (e.getCause() instanceof ParseException) {
                            throw (ParseException) e.getCause();
                        }
                        throw e;
                    }
                }
            }.execute();
        } catch (InstagramClientException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            if (e.getCause() instanceof ParseException) {
                throw (ParseException) e.getCause();
            }
            throw e;
        }
    }

    /**
     * The script's exception when the calling method declares its type, else an unchecked one.
     */
    private static <T extends Exception> T declared(InstagramClientException e, Class<T> type) {
        if (type.isInstance(e.getCause())) {
            return type.cast(e.getCause());
        }
        throw new IllegalStateException(e);
    }

    private String callFunction(String function, Object... args) {
        ScriptableObject scope = engineScope;
        if (scope == null) {
            throw new IllegalStateException("No site engine installed");
        }
        Context context = enterContext();
        try {
            Object value = ScriptableObject.getProperty(scope, function);
            if (!(value instanceof Function)) {
                throw new IllegalStateException("The site engine has no function " + function);
            }
            return Context.toString(((Function) value).call(context, scope, scope, args));
        } finally {
            Context.exit();
        }
    }

    private static Context enterContext() {
        Context context = Context.enter();
        context.setOptimizationLevel(-1);
        context.setLanguageVersion(Context.VERSION_1_8);
        return context;
    }

    @Override
    public String toString() {
        return "JsInstagramClientImpl{" +
                "clientEngineVersion=" + clientEngine.getVersion() +
                "} " + super.toString();
    }
}
