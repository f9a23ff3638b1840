/*
 * Checked exception for a failed post like, with the same four message and cause constructors as
 * its base class.
 */
package com.prinevo.neutrinosdk.site.exceptions.logic;

public class LikePostException extends InstagramClientException {
    public LikePostException(){
        super();
    }

    public LikePostException(String s){
        super(s);
    }

    public LikePostException(String s, Throwable throwable){
        super(s,throwable);
    }

    public LikePostException(Throwable throwable){
        super(throwable);
    }
}
