package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

/**
 * Serialized by ordinal in FollowReport, so the order of the constants must stay fixed.
 */
public enum FollowState {
    /**
     * User is Following to the target-profile
     */
    FOLLOWING,
    /**
     * User doesn't following
     */
    NOT_FOLLOWING,

    /**
     * There's error with the target-profile
     *
     * e.g. Profile not found
     */
    BROKEN_PROFILE,
    /**
     * Can't identify user state
     */
    UNDEFINED
    ;
}
