/*
 * Two outcomes of checking whether an Instagram session is authenticated.
 */
package com.prinevo.neutrinosdk.site.data.result;

public enum CheckInstagramAuthenticationResult
{
    OK,
    NOT_AUTHENTICATED
}
