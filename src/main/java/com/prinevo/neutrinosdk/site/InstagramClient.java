/*
 * Declares what a client for the Instagram site offers. It covers logging in and checking that
 * login, following and unfollowing users, and liking posts. It also covers loading the owner's and
 * other users' profiles, pages of their posts and single posts, and saving or restoring the client
 * state. Methods that can fail on I/O declare IOException, and methods that parse a reply declare
 * ParseException. A missing user or post surfaces as NoSuchUserException or NoSuchPostException.
 */
package com.prinevo.neutrinosdk.site;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.site.core.ClientRestoreData;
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
import com.prinevo.neutrinosdk.site.exceptions.logic.LikePostException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchPostException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchUserException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NotAuthenticatedException;
import com.prinevo.neutrinosdk.utils.parse.core.ParseException;

import java.io.IOException;

public interface InstagramClient {

    OwnerData getOwnerData();

    InstagramAuthenticationResult authenticate(LoginData loginData) throws IOException, ParseException;

    /**
     * Unlike getAuthenticationResult, this declares IOException and ParseException, so it may do
     * I/O and parse a reply.
     */
    CheckInstagramAuthenticationResult checkAuthentication() throws IOException, ParseException;

    boolean isAuthenticated(String pass);

    void logout();

    /**
     * The user is given by a String id, while checkIsUserFollowedByOwner takes a login, so callers
     * must pass the matching kind of identifier.
     */
    FollowUserResult followUser(String id) throws IOException, ParseException, NoSuchUserException;

    UnfollowUserResult unfollowUser(String id) throws IOException, ParseException, NoSuchUserException;

    boolean checkIsAuthenticated() throws IOException;

    /**
     * This is the only method here that declares NotAuthenticatedException, so callers must handle
     * a missing login separately from a missing user.
     */
    boolean checkIsUserFollowedByOwner(String userLogin) throws IOException, NoSuchUserException, ParseException, NotAuthenticatedException;

    InstagramAuthenticationResult getAuthenticationResult();

    /**
     * This is the only method that declares LikePostException, so a failed like is reported apart
     * from a missing post.
     */
    LikePostResult likePost(PostLink postLink) throws LikePostException, IOException, NoSuchPostException, ParseException;

    boolean isPostLikedByOwner(PostLink postLink) throws IOException, NoSuchPostException, ParseException;

    OwnerData loadOwnerData() throws IOException, NoSuchUserException, ParseException;

    /**
     * Both overloads load the owner's next posts. One takes the previous pack and the other takes
     * a raw max id as the position to continue from.
     */
    PostsPack loadOwnerPostsPack(PostsPack currentPostsPack) throws IOException, NoSuchUserException, ParseException;

    PostsPack loadOwnerPostsPack(long currentMaxId) throws IOException, NoSuchUserException, ParseException;

    OwnerData refreshOwnerData(String userSource) throws IOException, NoSuchUserException, ParseException;

    UserData loadUserData(String userLink) throws IOException, NoSuchUserException, ParseException;

    /**
     * These are the same pair of overloads as for the owner, but for any user, named by the
     * userIdentifier string.
     */
    PostsPack loadUserPostsPack(String userIdentifier, long currentMaxId) throws IOException, NoSuchUserException, ParseException;

    PostsPack loadUserPostsPack(String userIdentifier, PostsPack currentPostsPack) throws IOException, NoSuchUserException, ParseException;

    CertainPost loadCertainPost(PostLink postLink) throws IOException, NoSuchPostException, ParseException;

    /**
     * getRestoreData and restore work as a pair: the value returned here is what restore later
     * accepts to rebuild the client state.
     */
    ClientRestoreData getRestoreData();

    void restore(ClientRestoreData restoreData);

}
