/*
 * Callback that UnfollowUserObserver invokes on each registered handler when an unfollow is
 * reported.
 */
package com.prinevo.neutrinosdk.clients.commonActionHandler;

public interface UnfollowUserHandler {
    void onUnfollowDetected();
}
