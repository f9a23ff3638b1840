/*
 * Callback that inspects an HttpResponse and reports whether to stop.
 */
package com.prinevo.neutrinosdk.utils.http;

import com.prinevo.neutrinosdk.utils.http.response.HttpResponse;

public interface FollowRedirectCondition {
    boolean shouldStop(HttpResponse httpResponse);
}
