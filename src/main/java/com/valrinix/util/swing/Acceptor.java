/*
 * Declares a single boolean test deciding whether a given value is accepted.
 */
package com.valrinix.util.swing;

public interface Acceptor {

   boolean accept(Object value);
}
