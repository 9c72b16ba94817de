/*
 * Declares an empty class; it has no fields or methods.
 */
package com.valrinix.util.math.vector;

public class EmptyVectorHolder {
}
