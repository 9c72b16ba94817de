/*
 * Empty package-private class with no members and no declared supertype.
 */
package com.valrinix.skippy;

class PlaceholderNode
{
}
