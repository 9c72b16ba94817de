/*
 * Interface joining NamedValues and Value into one type, declaring nothing itself.
 */
package com.valrinix.skippy;

public interface NamedValue extends NamedValues, Value {
}
