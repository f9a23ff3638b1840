/*
 * Declares no members, so implementing it adds nothing.
 */
package com.torbelia.filelogger.logsAdapter;

public interface UIExecutor {
}
