/*
 * Outcome of liking a post; every constant can carry the HttpResponse that led to it, set through
 * the chainable setResponse.
 */
package com.prinevo.neutrinosdk.site.data.result;

import com.prinevo.neutrinosdk.utils.http.response.HttpResponse;

import java.io.Serializable;

public enum LikePostResult implements Serializable
{
    OK,
    ALREADY_HAS_LIKE,
    NO_LIKE_BOX,
    NEW_LIKE_DID_NOT_ADD,
    NOT_AUTHENTICATED;

    /**
     * Kept per constant, so it is null until set and then holds the last response given to that
     * constant.
     */
    private HttpResponse response;

    public HttpResponse getResponse()
    {
        return response;
    }

    public LikePostResult setResponse(HttpResponse response)
    {
        this.response = response;
        return this;
    }

    @Override
    public String toString()
    {
        return "LikePostResult{" + super.toString() +
                       " response='" + response + '\'' +
                       '}';
    }
}
