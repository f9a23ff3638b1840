/*
 * Runs a computation supplied by a subclass and turns failures from the Rhino JavaScript engine
 * into this SDK's exceptions. execute calls extractMethodResult and catches three Rhino exception
 * types. A Java exception that Rhino wrapped, or one rebuilt from a script's thrown error details,
 * is rethrown as is when its exact class is one of the common IO or parse types; any other
 * exception is wrapped in InstagramClientException. A JSON parse failure becomes the unchecked
 * InvalidScriptSyntaxException.
 */
package com.prinevo.neutrinosdk.site.js.core;

import com.prinevo.neutrinosdk.site.exceptions.logic.InstagramClientException;
import com.prinevo.neutrinosdk.utils.parse.core.ParseException;
import com.prinevo.neutrinosdk.utils.parse.pattern.TextByPatternParseException;
import com.prinevo.neutrinosdk.utils.parse.region.TextByRegionParseException;
import com.prinevo.neutrinosdk.utils.parse.region.TextByRegionParser;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.WrappedException;
import org.mozilla.javascript.json.JsonParser;

public abstract class MethodWrapper<Result> {
    /**
     * ParseException and InstagramClientException thrown directly by extractMethodResult pass
     * through untouched, because only the three Rhino types are caught here.
     */
    public Result execute() throws IOException, InstagramClientException, ParseException {
        try {
            return extractMethodResult();
        } catch (WrappedException e) {
            tryThrowCommonException(e.getWrappedException());
            throw new InstagramClientException("Can't handle wrapped exception: ", e.getWrappedException());
        } catch (JavaScriptException e) {
            // A script-level throw carries no Java object, so one is rebuilt from the exception's
            // details text before it is sorted.
            Throwable javaException = extractJavaException(e);
            tryThrowCommonException(javaException);
            throw new InstagramClientException("Can't handle java script exception: ", javaException);
        } catch (JsonParser.ParseException e) {
            throw new InvalidScriptSyntaxException(e);
        }
    }

    /**
     * Reads a class name and a message out of details using the ":" and ": " separators. The class
     * is then loaded by reflection and built through its public constructor that takes one String,
     * so it must be a Throwable that has such a constructor. Each reflection failure becomes
     * IllegalStateException, with the original JavaScriptException as its cause.
     */
    private Throwable extractJavaException(JavaScriptException e) {
        String details = e.details();
        String className = TextByRegionParser.parseOrNull(0, ":", details);
        String messageStr = TextByRegionParser.parseOrNull(": ", details);
        if (className == null) {
            throw new IllegalStateException("Can't extract java exception from JavaScript exception: ", e);
        }
        try {
            Class<?> exceptionCls = Class.forName(className);
            Object exceptionObj = exceptionCls.getConstructor(String.class).newInstance(messageStr);
            return (Throwable) exceptionCls.cast(exceptionObj);
        } catch (ClassNotFoundException e1) {
            throw new IllegalStateException("Can't find java class: " + className, e);
        } catch (NoSuchMethodException e1) {
            throw new IllegalStateException("Can't find constructor(String) for class: " + className, e);
        } catch (IllegalAccessException e1) {
            throw new IllegalStateException("Can't access constructor(String) for class: " + className, e);
        } catch (InstantiationException e1) {
            throw new IllegalStateException("Can't use constructor(String) for class: " + className, e);
        } catch (InvocationTargetException e1) {
            throw new IllegalStateException("Can't invoke constructor(String) for class: " + className, e);
        }
    }

    /**
     * Matching uses exact getClass equality, so a subclass such as FileNotFoundException is not
     * rethrown here and ends up wrapped by execute. If this method returns normally, the caller
     * must wrap the exception itself.
     */
    private void tryThrowCommonException(Throwable exception) throws IOException, ParseException {
        if (exception.getClass() == IOException.class) {
            throw (IOException) exception;
        }
        if (exception.getClass() == TextByPatternParseException.class) {
            throw (TextByPatternParseException) exception;
        }
        if (exception.getClass() == TextByRegionParseException.class) {
            throw (TextByRegionParseException) exception;
        }
        if (exception.getClass() == ParseException.class) {
            throw (ParseException) exception;
        }
    }

    protected abstract Result extractMethodResult() throws JsonParser.ParseException, ParseException, InstagramClientException;
}
