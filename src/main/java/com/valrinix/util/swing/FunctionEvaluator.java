/*
 * Wraps an Acceptor array as one Acceptor; allOf needs every element to accept.
 */
package com.valrinix.util.swing;

public class FunctionEvaluator {
    public static Acceptor allOf(Acceptor[] col){
        return new AndMatcher(col);
    }
    public static Acceptor anyOf(Acceptor[] col){
        return new AnyOfFilter(col);
    }
}
