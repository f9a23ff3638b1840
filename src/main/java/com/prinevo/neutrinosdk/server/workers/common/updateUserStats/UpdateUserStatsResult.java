/*
 * Two outcomes of a stats update, matched by ordinal: OK is 0 and INVALID_VALUES is 1.
 */
package com.prinevo.neutrinosdk.server.workers.common.updateUserStats;

public enum UpdateUserStatsResult {

    OK,
    INVALID_VALUES
}
