/*
 * Turns one redirect response into the next location string to request.
 */
package com.prinevo.neutrinosdk.utils.http;

import com.prinevo.neutrinosdk.utils.http.response.HttpResponse;

public interface NextLocationBuilder {

    String build(HttpResponse httpResponse);

}
