/*
 * Empty public class with no fields, methods or explicit constructors.
 */
package com.valrinix.skippy;

public class PlaceholderType
{
}
