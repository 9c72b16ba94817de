/*
 * Single-method test that says whether a given int value is accepted.
 */
package com.valrinix.util.fileio;

public interface IntFilter {
    
    boolean accepts(int value);
}
