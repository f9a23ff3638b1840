/*
 * Unchecked exception that wraps the cause of a script syntax failure.
 */
package com.prinevo.neutrinosdk.site.js.core;

public class InvalidScriptSyntaxException extends RuntimeException{
    public InvalidScriptSyntaxException(Throwable throwable) {
        super(throwable);
    }
}
