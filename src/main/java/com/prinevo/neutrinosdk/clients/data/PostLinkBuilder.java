/*
 * Fluent builder whose setters return the builder itself. createPostLink passes the collected
 * userName and code to PostLink's constructor, with null for any value left unset.
 */
package com.prinevo.neutrinosdk.clients.data;

public class PostLinkBuilder {
    private String code, userName;

    public PostLinkBuilder setCode(String code) {
        this.code = code;
        return this;
    }

    public PostLinkBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public PostLink createPostLink() {
        return new PostLink(userName, code);
    }
}
