/*
 * Declares an empty public class with no members of its own.
 */
package com.valrinix.experimental;

public class EmptyHolder3 {
}
