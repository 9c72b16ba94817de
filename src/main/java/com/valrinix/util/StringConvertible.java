/*
 * Contract for parsing text into a value, rejecting bad input with IllegalArgumentException, plus
 * a name.
 */
package com.valrinix.util;

public interface StringConvertible {
    Object parse(String value) throws IllegalArgumentException;
    String name();
}
