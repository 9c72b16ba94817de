/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.valrinix.experimental;

public class ReservedPlaceholder
{
}
