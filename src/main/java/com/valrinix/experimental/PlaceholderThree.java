/*
 * Declares an empty public class with no fields or methods.
 */
package com.valrinix.experimental;

public class PlaceholderThree {
}
