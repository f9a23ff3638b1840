/*
 * Outcomes of a follow task. They are sent as ordinals, so the order of the constants matters.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

public enum FollowTaskState {
    OK,
    PROFILE_IS_PRIVATE,
    NO_SUCH_USER,
    ALREADY_FOLLOWING,
    NOT_FOLLOWED_ERROR,
    CAUGHT_EXCEPTION,
    EMPTY_TASK
}
