/*
 * Runs a posts screen that shows either the signed-in owner's posts or another user's posts, with
 * MemoryCache holding owner data, user data and post pages. On first attach it shows the cached
 * pages and, if there are none, starts a refresh. openUserPosts, updatePhotos and loadMore each
 * issue one asynchronous request through RxClient and report the outcome to the view state. Each
 * of them first checks the busy flags and calls cancelAllRequests, so only one request is pending
 * at a time, and each callback clears its own flag. selfPosts and currentLink decide which profile
 * every refresh and page load targets.
 */
package com.prinevo.sociali.activities.main.fragments.posts;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.clients.result.GetUserDataResult;
import com.prinevo.neutrinosdk.clients.result.GetUserPostsResult;
import com.prinevo.neutrinosdk.clients.result.UpdateOwnerDataResult;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.neutrinosdk.site.data.PostsPack;
import com.prinevo.neutrinosdk.site.data.UserData;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadPostsError;
import com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadPostsErrorInfo;
import com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadPostsMode;
import com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadUserDataError;
import com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadUserDataErrorInfo;
import com.prinevo.sociali.storage.MemoryCache;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import rx.SingleSubscriber;
import rx.Subscription;

/**
 * Lets the MVP library create this presenter's view state, which is what each getViewState() call
 * below reaches.
 */
@InjectViewState
public class MvpPostsPresenter extends AbsMvpPostsPresenter {
    public static final String TAG = "MvpPhotosPresenter";
    /**
     * Short link of the profile being shown. Only showCachedPosts sets it, and it stays null until
     * owner data is cached; while it is null, loadMore sends no request.
     */
    @Nullable
    private String currentLink = null;
    /**
     * True while the owner's profile is shown. It picks the cache list and the request type used
     * by updatePhotos, loadMore and getLastPostsPack.
     */
    private boolean selfPosts = true;
    /**
     * Busy flags are set when a request starts and cleared by its callback or by the cancel
     * methods. They keep a second refresh, page load or user-data load from starting while one is
     * pending.
     */
    private boolean updatingPosts = false;
    private boolean loadingMorePosts = false;
    private boolean loadingUserData = false;
    /**
     * Becomes false once a reply shows no next page; loadMore then only notifies the view instead
     * of sending a request.
     */
    private boolean hasMorePages = true;
    /**
     * Handles of the pending requests, kept so the cancel methods can unsubscribe them; each is
     * null when nothing is pending.
     */
    private Subscription updateSubscription;
    private Subscription loadMoreSubscription;
    private Subscription userDataSubscription;

    @Override
    protected void onFirstViewAttach() {
        // Cached posts are shown right after base setup, so the view has content before any
        // request runs.
        super.onFirstViewAttach();
        showCachedPosts();
    }

    /**
     * Rebuilds the view from MemoryCache, cancelling every pending request first, so calling it
     * from a callback also drops any other pending work. The user's cached pages are used only
     * when the cached user data has a short link that is non-empty and differs from the owner's.
     * An empty or matching link falls back to the owner's pages. With no owner data cached,
     * nothing more happens.
     */
    private void showCachedPosts() {
        cancelAllRequests();

        OwnerData ownerData = MemoryCache.INSTANCE.getOwnerData();
        List<PostsPack> posts;
        if (ownerData != null) {
            final String selfLink = ownerData.getShortLink();
            final String link = MemoryCache.INSTANCE.getUserData() == null ? null : MemoryCache.INSTANCE.getUserData().getShortLink();

            if (TextUtils.isEmpty(link) || TextUtils.equals(selfLink, link)) {
                selfPosts = true;
                currentLink = selfLink;
                posts = MemoryCache.INSTANCE.getPostPages();
            } else {
                selfPosts = false;
                currentLink = link;
                posts = MemoryCache.INSTANCE.getUserPostPages();
            }

            // The whole cached page list goes to the view at once, and hasMorePages is taken from
            // that list.
            hasMorePages = hasNextPage(posts);
            getViewState().updatePhotos(extractPosts(posts), hasMorePages);
            // An empty cache starts a refresh, and hasMorePages is then set back to true so a
            // later loadMore is not blocked by the empty list's result. Otherwise the progress
            // indicator stops, because cached data is already on screen.
            if (posts.isEmpty()) {
                updatePhotos();
                hasMorePages = true;
            } else {
                getViewState().stopProgress();
            }
        }
    }

    @SuppressWarnings("unused")
    public void openSelfPosts() {
        if (!selfPosts) {
            MemoryCache.INSTANCE.clearUserData();
            MemoryCache.INSTANCE.clearUserPostPages();
            showCachedPosts();
        }
    }

    /**
     * Switches to the profile with the given short link. A null link, missing owner data or a
     * missing owner link makes it do nothing. With owner link a and currentLink b,
     * openUserPosts(a) clears the user cache and showCachedPosts sets currentLink to a; the check
     * below then finds a equal to a and sends no request.
     */
    public void openUserPosts(String link) {
        if (link != null) {
            {
                final OwnerData ownerData = MemoryCache.INSTANCE.getOwnerData();
                if (ownerData != null) {
                    final String selfLink = ownerData.getShortLink();
                    if (selfLink != null) {
                        if (TextUtils.equals(selfLink, link)) {
                            MemoryCache.INSTANCE.clearUserData();
                            MemoryCache.INSTANCE.clearUserPostPages();
                            showCachedPosts();
                        }
                        // A request goes out only for a profile that is not already shown, and
                        // only when no refresh or user-data load is running. A pending loadMore is
                        // cancelled instead.
                        if (currentLink == null || !TextUtils.equals(currentLink, link)) {
                            if (!updatingPosts && !loadingUserData) {
                                cancelAllRequests();

                                loadingUserData = true;
                                getViewState().onStartLoadUserData();
                                userDataSubscription = RxClient.INSTANCE.loadUserDataAsync(link, true).subscribe(new SingleSubscriber() {
                                    @Override
                                    public void onSuccess(Object _result) {
                                        GetUserDataResult result = (GetUserDataResult) _result;
                                        handleResult(result);
                                    }

                                    @SuppressWarnings({"StatementWithEmptyBody", "WeakerAccess"})
                                    public void handleResult(GetUserDataResult result) {
                                        // Cleared before the switch, so every outcome, failures
                                        // included, allows a new request.
                                        loadingUserData = false;
                                        switch (result) {
                                            case OK: {
                                                final UserData userData = result.getUserData();
                                                // Private accounts and accounts with no posts both
                                                // clear the cached user data and pages. currentLink
                                                // and selfPosts are left unchanged, so the
                                                // previously shown profile stays the target.
                                                if (userData.getProfileState().isPrivate()) {
                                                    getViewState().onUserHasPrivateAccount();
                                                    getViewState().stopProgress();
                                                    MemoryCache.INSTANCE.clearUserData();
                                                    MemoryCache.INSTANCE.clearUserPostPages();
                                                } else {
                                                    final PostsPack pagePack = userData.getFirstPostsPack();
                                                    if (pagePack.getPosts().isEmpty()) {
                                                        getViewState().onUserHasNotPosts();
                                                        getViewState().stopProgress();
                                                        MemoryCache.INSTANCE.clearUserData();
                                                        MemoryCache.INSTANCE.clearUserPostPages();
                                                    } else {
                                                        // The reply is not passed to the view directly.
                                                        // showCachedPosts redraws from MemoryCache and sets
                                                        // currentLink and selfPosts from the cached user
                                                        // data.
                                                        showCachedPosts();
                                                    }
                                                }
                                                // Sent for every OK reply, whether or not the switch
                                                // went ahead.
                                                getViewState().onUserChangedEvent();
                                            }
                                            break;
                                            // Each known failure maps to the matching
                                            // LoadUserDataError with its cause attached; any other
                                            // result becomes SMT_WENT_WRONG with no cause.
                                            case IO_EXCEPTION:
                                                getViewState().onLoadUserDataFailure(
                                                        new LoadUserDataErrorInfo(
                                                                LoadUserDataError.IO_EXCEPTION,
                                                                result.getThrowable()));
                                                break;
                                            case NO_SUCH_USER_EXCEPTION:
                                                getViewState().onLoadUserDataFailure(
                                                        new LoadUserDataErrorInfo(
                                                                LoadUserDataError.NO_SUCH_USER_EXCEPTION,
                                                                result.getThrowable()));
                                                break;
                                            case PARSE_EXCEPTION:
                                                getViewState().onLoadUserDataFailure(
                                                        new LoadUserDataErrorInfo(
                                                                LoadUserDataError.PARSE_EXCEPTION,
                                                                result.getThrowable()));
                                                break;
                                            default:
                                                getViewState().onLoadUserDataFailure(
                                                        new LoadUserDataErrorInfo(
                                                                LoadUserDataError.SMT_WENT_WRONG));
                                                break;
                                        }
                                    }


                                    @Override
                                    public void onError(Throwable thr) {
                                        // A thrown error also clears the busy flag, is printed,
                                        // and is reported as SMT_WENT_WRONG with its cause.
                                        loadingUserData = false;
                                        thr.printStackTrace();
                                        getViewState().onLoadUserDataFailure(
                                                new LoadUserDataErrorInfo(
                                                        LoadUserDataError.SMT_WENT_WRONG, thr));
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads the first page of the current profile, replacing what the view shows. It is skipped
     * while a refresh or user-data load is pending, and a pending loadMore is cancelled. selfPosts
     * picks the request: owner data for the owner, or user data for currentLink otherwise.
     */
    public void updatePhotos() {
        if (!updatingPosts && !loadingUserData) {
            cancelAllRequests();

            updatingPosts = true;
            getViewState().onStartUpdatePhotos();

            if (selfPosts) {
                updateSubscription = RxClient.INSTANCE.loadOwnerDataAsync(true).subscribe(new SingleSubscriber() {
                    // This mode tells the view that a failure came from a refresh, not from a page
                    // load.
                    final LoadPostsMode mode = LoadPostsMode.UPDATE;

                    @Override
                    public void onSuccess(Object _result) {
                        UpdateOwnerDataResult result = (UpdateOwnerDataResult) _result;
                        handleResult(result);
                    }

                    @SuppressWarnings({"StatementWithEmptyBody", "WeakerAccess"})
                    public void handleResult(UpdateOwnerDataResult result) {
                        updatingPosts = false;
                        switch (result) {
                            case OK: {
                                final PostsPack postsPagePack = result.getOwnerData().getFirstPostsPack();
                                // hasMorePages is recomputed from the first page alone, so paging
                                // starts over after a refresh.
                                hasMorePages = hasNextPage(postsPagePack);
                                getViewState().updatePhotos(postsPagePack.getPosts(), hasMorePages);
                                getViewState().onUserChangedEvent();
                            }
                            break;
                            case NO_SUCH_USER_EXCEPTION:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.NO_SUCH_USER_ERROR,
                                                result.getThrowable()));
                                break;
                            case IO_EXCEPTION:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.CONNECTION_ERROR,
                                                result.getThrowable()));
                                break;
                            case PARSE_EXCEPTION:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.PARSE_ERROR,
                                                result.getThrowable()));
                                break;
                            // Results with no case of their own report LOGIC_ERROR.
                            default:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.LOGIC_ERROR));
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable thr) {
                        updatingPosts = false;
                        thr.printStackTrace();
                        getViewState().onLoadPostsFailure(
                                mode,
                                new LoadPostsErrorInfo(LoadPostsError.SMT_WENT_WRONG, thr));
                    }
                });
            } else {
                updateSubscription = RxClient.INSTANCE.loadUserDataAsync(currentLink, true).subscribe(new SingleSubscriber() {
                    final LoadPostsMode mode = LoadPostsMode.UPDATE;

                    @Override
                    public void onSuccess(Object _result) {
                        GetUserDataResult result = (GetUserDataResult) _result;
                        handleResult(result);
                    }

                    @SuppressWarnings({"StatementWithEmptyBody", "WeakerAccess"})
                    public void handleResult(GetUserDataResult result) {
                        updatingPosts = false;
                        switch (result) {
                            case OK: {
                                final PostsPack postsPagePack = result.getUserData().getFirstPostsPack();
                                // When the user now has no posts, the user cache is cleared. The
                                // cached user link is then empty, so showCachedPosts falls back to
                                // the owner's cached pages and sets selfPosts to true.
                                if (postsPagePack.getPosts().isEmpty()) {
                                    getViewState().onUserHasNotPosts();
                                    getViewState().stopProgress();
                                    MemoryCache.INSTANCE.clearUserPostPages();
                                    MemoryCache.INSTANCE.clearUserData();
                                    showCachedPosts();
                                } else {
                                    hasMorePages = hasNextPage(postsPagePack);
                                    getViewState().updatePhotos(postsPagePack.getPosts(), hasMorePages);
                                }
                                getViewState().onUserChangedEvent();
                            }
                            break;
                            case IO_EXCEPTION:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.CONNECTION_ERROR,
                                                result.getThrowable()));
                                break;
                            case NO_SUCH_USER_EXCEPTION:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.NO_SUCH_USER_ERROR,
                                                result.getThrowable()));
                                break;
                            case PARSE_EXCEPTION:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.PARSE_ERROR,
                                                result.getThrowable()));
                                break;
                            default:
                                getViewState().onLoadPostsFailure(
                                        mode,
                                        new LoadPostsErrorInfo(
                                                LoadPostsError.LOGIC_ERROR));
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable thr) {
                        updatingPosts = false;
                        thr.printStackTrace();
                        getViewState().onLoadPostsFailure(
                                mode,
                                new LoadPostsErrorInfo(LoadPostsError.SMT_WENT_WRONG, thr));
                    }
                });
            }
        }
    }

    /**
     * Requests the page after the last cached one for the current profile and appends it. When
     * hasMorePages is false it only notifies the view, and while any request is pending it does
     * nothing. With no cached page there is no cursor to continue from, so it runs updatePhotos
     * instead.
     */
    public void loadMore() {
        if (!hasMorePages) {
            getViewState().onNoMorePhotos();
        } else if (!updatingPosts && !loadingMorePosts && !loadingUserData) {
            final PostsPack lastPostsPack = getLastPostsPack();
            if (lastPostsPack == null) {
                updatePhotos();
            } else {
                cancelAllRequests();

                // A null currentLink leaves loadMore idle, though the cancel above has already
                // run.
                if (currentLink != null) {
                    loadingMorePosts = true;
                    getViewState().onStartLoadMorePhotos();

                    // The end cursor of the last cached page, taken from the list that selfPosts
                    // selects, marks where the next page starts.
                    final long after = lastPostsPack.getPage().getEndCursor();
                    loadMoreSubscription = RxClient.INSTANCE.loadUserPhotosAsync(currentLink, after).subscribe(new SingleSubscriber() {
                        @Override
                        public void onSuccess(Object _result) {
                            GetUserPostsResult result = (GetUserPostsResult) _result;
                            handleResult(result);
                        }

                        @SuppressWarnings({"StatementWithEmptyBody", "WeakerAccess"})
                        public void handleResult(GetUserPostsResult result) {
                            loadingMorePosts = false;
                            switch (result) {
                                case OK: {
                                    PostsPack postsPack = result.getPostsPack();
                                    hasMorePages = hasNextPage(postsPack);
                                    // addPhotos appends instead of replacing, and hasMorePages
                                    // follows the new page, so paging stops after the last one.
                                    getViewState().addPhotos(postsPack.getPosts(), hasMorePages);
                                }
                                break;
                                case NO_SUCH_USER_EXCEPTION:
                                    getViewState().onLoadPostsFailure(
                                            LoadPostsMode.LOAD,
                                            new LoadPostsErrorInfo(
                                                    LoadPostsError.NO_SUCH_USER_ERROR,
                                                    result.getThrowable()));
                                    break;
                                case IO_EXCEPTION:
                                    getViewState().onLoadPostsFailure(
                                            LoadPostsMode.LOAD,
                                            new LoadPostsErrorInfo(
                                                    LoadPostsError.CONNECTION_ERROR,
                                                    result.getThrowable()));
                                    break;
                                case PARSE_EXCEPTION:

                                    getViewState().onLoadPostsFailure(
                                            LoadPostsMode.LOAD,
                                            new LoadPostsErrorInfo(
                                                    LoadPostsError.PARSE_ERROR,
                                                    result.getThrowable()));
                                    break;
                                // Results with no case of their own report SMT_WENT_WRONG here,
                                // not LOGIC_ERROR as in updatePhotos.
                                default:
                                    getViewState().onLoadPostsFailure(
                                            LoadPostsMode.LOAD,
                                            new LoadPostsErrorInfo(LoadPostsError.SMT_WENT_WRONG));
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable thr) {
                            // The view receives SMT_WENT_WRONG without the thrown error as its
                            // cause.
                            loadingMorePosts = false;
                            getViewState().onLoadPostsFailure(
                                    LoadPostsMode.LOAD,
                                    new LoadPostsErrorInfo(LoadPostsError.SMT_WENT_WRONG));
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the last page of the cached list that selfPosts selects, or null when that list is
     * empty.
     */
    @Nullable
    private PostsPack getLastPostsPack() {
        final List<PostsPack> posts = selfPosts ? MemoryCache.INSTANCE.getPostPages() : MemoryCache.INSTANCE.getUserPostPages();
        return posts.isEmpty() ? null : posts.get(posts.size() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllRequests();
    }

    /**
     * Each cancel resets its busy flag even when no subscription is held, so after this call the
     * presenter is idle.
     */
    private void cancelAllRequests() {
        cancelUpdate();
        cancelLoadMore();
        cancelUserDataLoad();
    }

    /**
     * Unsubscribing drops the callback that would clear the flag, so the flag is reset here;
     * otherwise it would stay set and block later requests.
     */
    private void cancelUpdate() {
        updatingPosts = false;
        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
            updateSubscription = null;
        }
    }

    private void cancelLoadMore() {
        loadingMorePosts = false;
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
            loadMoreSubscription = null;
        }
    }

    private void cancelUserDataLoad() {
        loadingUserData = false;
        if (userDataSubscription != null) {
            userDataSubscription.unsubscribe();
            userDataSubscription = null;
        }
    }

    /**
     * isUpdatingPosts and isLoadingMorePosts are true only while a request is pending, since
     * callbacks and cancels both reset them.
     */
    public boolean isSelfPosts() {
        return selfPosts;
    }

    public boolean isLoadingMorePosts() {
        return loadingMorePosts;
    }

    public boolean isUpdatingPosts() {
        return updatingPosts;
    }
}
