/*
 * Declares a single accessor, getName13, returning a String.
 */
package com.valrinix.romulus.core;

public interface Named {
    String getName13();
}
