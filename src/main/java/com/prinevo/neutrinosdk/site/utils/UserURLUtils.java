/*
 * Reduces a profile link or a bare name to its last path segment and rebuilds the web profile
 * address from it.
 */
package com.prinevo.neutrinosdk.site.utils;

public class UserURLUtils {
    public static final String INSTAGRAM_MAIN_PAGE = "https://www.instagram.com/";

    /**
     * For example, input ending in "name/" loses one trailing slash and then keeps what follows
     * the last slash, giving "name". Input with no slash is returned unchanged.
     */
    public static String parseShortLink(String linkOrShort){
        if(linkOrShort.contains("/")){
            if(linkOrShort.endsWith("/")){
                linkOrShort = linkOrShort.substring(0, linkOrShort.length()-1);
            }
            int lastIndexOf = linkOrShort.lastIndexOf("/");
            linkOrShort = linkOrShort.substring(lastIndexOf + 1);
        }
        return linkOrShort;
    }

    public static String toWebVersion(String linkOrShort){
        return String.format(INSTAGRAM_MAIN_PAGE+"%s/", parseShortLink(linkOrShort));
    }
}
