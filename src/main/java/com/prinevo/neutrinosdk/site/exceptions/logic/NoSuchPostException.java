/*
 * Checked exception for a post that cannot be found. The post is given either as a PostLink, built
 * directly or from a user name and code, or as a plain message.
 */
package com.prinevo.neutrinosdk.site.exceptions.logic;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.clients.data.PostLinkBuilder;

public class NoSuchPostException extends InstagramClientException {


    private PostLink postLink;

    public NoSuchPostException(PostLink postLink) {
        this.postLink = postLink;
    }

    public NoSuchPostException(String detailMessage) {
        super(detailMessage);
    }

    public NoSuchPostException(String userName, String code) {
        this.postLink = new PostLinkBuilder()
                .setUserName(userName)
                .setCode(code)
                .createPostLink();
    }


    @Override
    public String getMessage() {
        // A set post link replaces the message; the message-only constructor leaves the link null,
        // so its text is used instead.
        return postLink != null ? "No such photo: " + postLink : super.getMessage();
    }
}
