/*
 * Outcomes of a like task, sent as ordinals: OK is 0 and NO_TASKS_IN_SYSTEM is 6.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

public enum LikeTaskState {
    OK,
    ALREADY_HAS_LIKE,
    NO_LIKE_BOX,
    DUMMY,
    NEW_LIKE_DID_NOT_ADD,
    NO_FREE_SLOTS,
    NO_TASKS_IN_SYSTEM
}
