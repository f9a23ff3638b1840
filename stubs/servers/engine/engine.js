// version: 1
// Engine script of the site client, for tests and the start command: the backend stand-in serves
// it (JsEngineData.engineCode) and JsInstagramClientImpl runs it with Rhino, with `http` bound to
// the app's HttpRequestExecutor (cookies: the process CookieHandler, i.e. the WebView's store).
// It drives the site stand-in (stubs.site.SiteStandIn). Contract: stubs/ENGINE.md.
// Every function takes strings and returns JSON text; failures are thrown as
// "fully.qualified.ExceptionClass: message".

var SITE_URL = String(java.lang.System.getProperty("site.url", "http://127.0.0.1:18081"));

var IO = "java.io.IOException";
var PARSE = "com.prinevo.neutrinosdk.utils.parse.core.ParseException";
var NO_SUCH_USER = "com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchUserException";
var NO_SUCH_POST = "com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchPostException";
var LIKE_FAILED = "com.prinevo.neutrinosdk.site.exceptions.logic.LikePostException";
var NOT_AUTHENTICATED = "com.prinevo.neutrinosdk.site.exceptions.logic.NotAuthenticatedException";

function fail(exceptionClass, message) {
    throw exceptionClass + ": " + message;
}

function answer(response) {
    var code = response.getResponseCode();
    var text = String(response.getResponseText());
    if (code >= 500) fail(IO, "The site answered " + code + ": " + text);
    try {
        return {code: code, text: text, body: JSON.parse(text)};
    } catch (e) {
        fail(PARSE, "The site answered " + code + " with no JSON: " + text);
    }
}

function expectOk(reply, exceptionClass) {
    if (reply.code != 200) fail(exceptionClass || IO, "The site answered " + reply.code + ": " + reply.text);
    return reply.body;
}

function get(path) {
    return answer(http.executeGet(SITE_URL + path));
}

function pairs(params) {
    var list = new java.util.ArrayList();
    for (var key in params) {
        list.add(new Packages.com.prinevo.neutrinosdk.utils.http.request.BasicNameValuePair(key, String(params[key])));
    }
    return list;
}

function post(path, params) {
    return answer(http.executePost(SITE_URL + path, pairs(params)));
}

function shortName(link) {
    link = String(link).replace(/\/+$/, "");
    return encodeURIComponent(link.substring(link.lastIndexOf("/") + 1));
}

function result(name) {
    return JSON.stringify({result: name});
}

// --- site JSON -> the SDK's JSON (the shapes that the site/data classes' parseFromJSON read) ---

function toPost(node) {
    return {likes: node.likes.count, comments: node.comments.count, date: node.date, ownerId: node.owner.id,
        isVideo: node.is_video, id: node.id, postLink: {code: node.code, userName: node.owner.username},
        displayURL: node.display_src};
}

function toPostsPack(media) {
    var info = media.page_info;
    return {page: {hasPreviousPage: info.has_previous_page, startCursor: info.start_cursor,
            endCursor: info.end_cursor, hasNextPage: info.has_next_page},
        posts: media.nodes.map(toPost)};
}

function toUserData(user) {
    return {id: user.id, name: user.full_name, shortLink: user.username, avatarURL: user.profile_pic_url,
        countersData: {posts: user.counts.media, following: user.counts.follows, followers: user.counts.followed_by},
        firstPostsPack: toPostsPack(user.media),
        profileState: {hasRequestedViewer: user.requested_by_viewer, isFollowedByViewer: user.followed_by_viewer,
            followsViewer: user.follows_viewer, hasBlockedViewer: user.has_blocked_viewer,
            isVerified: user.is_verified, blockedByViewer: user.blocked_by_viewer, isPrivate: user.is_private}};
}

// --- session ---

function session() {
    return expectOk(get("/api/session"));
}

function ownerName() {
    var current = session();
    if (!current.authenticated) fail(IO, "Not signed in to the site");
    return encodeURIComponent(current.username);
}

function authenticate(login, password) {
    var reply = http.executePost(SITE_URL + "/accounts/login/", pairs({username: login, password: password}));
    return result(reply.getResponseCode() == 302 && session().authenticated ? "OK" : "WRONG_LOGIN_DATA");
}

function checkAuthentication() {
    var current = session();
    return JSON.stringify({authenticated: current.authenticated,
        userName: current.authenticated ? current.username : null});
}

// --- profiles and posts ---

function loadUser(query, who) {
    var reply = get("/api/user?" + query);
    if (reply.code == 404) fail(NO_SUCH_USER, who);
    return expectOk(reply).user;
}

function loadOwnerData() {
    return JSON.stringify({userData: toUserData(loadUser("username=" + ownerName(), "owner"))});
}

// userSource: the text of the site's profile answer (GET /api/user); empty = load it now.
function refreshOwnerData(userSource) {
    if (userSource == null || String(userSource) == "") return loadOwnerData();
    var parsed;
    try {
        parsed = JSON.parse(String(userSource));
    } catch (e) {
        fail(PARSE, "Not a profile: " + userSource);
    }
    if (!parsed.user) fail(PARSE, "Not a profile: " + userSource);
    return JSON.stringify({userData: toUserData(parsed.user)});
}

function loadUserData(userLink) {
    return JSON.stringify(toUserData(loadUser("username=" + shortName(userLink), userLink)));
}

function postsPage(query, maxId, who) {
    var reply = get("/api/user/posts?" + query + "&max_id=" + encodeURIComponent(maxId));
    if (reply.code == 404) fail(NO_SUCH_USER, who);
    return JSON.stringify(toPostsPack(expectOk(reply)));
}

function loadOwnerPostsPack(maxId) {
    return postsPage("username=" + ownerName(), maxId, "owner");
}

function loadUserPostsPack(userIdentifier, maxId) {
    return postsPage("username=" + shortName(userIdentifier), maxId, userIdentifier);
}

function loadPost(code, userName) {
    var reply = get("/api/post?code=" + encodeURIComponent(code));
    if (reply.code == 404) fail(NO_SUCH_POST, "No such post: " + userName + "/" + code);
    return reply;
}

function loadCertainPost(code, userName) {
    var reply = loadPost(code, userName);
    if (reply.code == 403) fail(NO_SUCH_POST, "The post is not open to the owner: " + userName + "/" + code);
    var media = expectOk(reply).media;
    return JSON.stringify({post: toPost(media), isLikedByViewer: media.likes.viewer_has_liked, videoURL: media.video_url});
}

// --- actions ---

function likePost(code, userName) {
    var before = loadPost(code, userName);
    if (before.code == 403) return result("NO_LIKE_BOX");
    if (expectOk(before).media.likes.viewer_has_liked) return result("ALREADY_HAS_LIKE");
    var reply = post("/api/post/like", {code: code});
    if (reply.code == 401) return result("NOT_AUTHENTICATED");
    if (reply.code == 404) fail(NO_SUCH_POST, "No such post: " + userName + "/" + code);
    expectOk(reply, LIKE_FAILED);
    var after = expectOk(loadPost(code, userName));
    return result(after.media.likes.viewer_has_liked ? "OK" : "NEW_LIKE_DID_NOT_ADD");
}

function followUser(id) {
    var reply = post("/api/user/follow", {id: id});
    if (reply.code == 401) return result("NOT_AUTHENTICATED");
    if (reply.code == 404) fail(NO_SUCH_USER, id);
    if (reply.code != 200) return JSON.stringify({result: "USER_NOT_FOLLOWED_ERROR", source: reply.text});
    if (reply.body.status == "already") return result("ALREADY_FOLLOWING");
    if (reply.body.status == "requested") return result("USER_PAGE_IS_PRIVATE");
    return JSON.stringify({result: "OK", userData: toUserData(loadUser("id=" + encodeURIComponent(id), id))});
}

function unfollowUser(id) {
    var reply = post("/api/user/unfollow", {id: id});
    if (reply.code == 404) fail(NO_SUCH_USER, id);
    if (reply.code == 400) return result("INVALID_PROFILE");
    if (reply.code != 200) return JSON.stringify({result: "ERROR", source: reply.text});
    return result(reply.body.status == "already" ? "ALREADY_NOT_FOLLOWING" : "OK");
}

function checkIsUserFollowedByOwner(userLogin) {
    if (!session().authenticated) fail(NOT_AUTHENTICATED, "Not signed in to the site");
    return JSON.stringify({followed: loadUser("username=" + shortName(userLogin), userLogin).followed_by_viewer});
}
