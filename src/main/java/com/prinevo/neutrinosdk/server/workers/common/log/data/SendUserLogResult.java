/*
 * Outcome of sending a user log, picked by ordinal: 0 is OK, 1 is NOT_OK.
 */
package com.prinevo.neutrinosdk.server.workers.common.log.data;

public enum  SendUserLogResult {
    OK, NOT_OK
}
