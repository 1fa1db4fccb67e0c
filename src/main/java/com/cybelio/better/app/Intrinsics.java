/*
 * Throws for a failed null check or an unset lateinit property and passes silently when the value
 * is non-null. The older and short-named methods only forward to the two checks, so each message
 * format is built in one place.
 */
package com.cybelio.better.app;

import kotlin.UninitializedPropertyAccessException;

/**
 * Null and lateinit checks that compiled Kotlin code calls. e, f and au are the short names of
 * checkNotNullExpressionValue, checkNotNullParameter and throwUninitializedPropertyAccessException.
 */
public class Intrinsics {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /**
     * For example, the expression "getView()" gives the message "getView() must not be null".
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void f(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void e(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    /**
     * Always throws and names the property, as in "lateinit property adapter has not been
     * initialized".
     */
    public static void throwUninitializedPropertyAccessException(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static void au(String name) {
        throwUninitializedPropertyAccessException(name);
    }

    /**
     * Throws a NullPointerException with no message.
     */
    public static void throwNpe() {
        throw new NullPointerException();
    }
}
