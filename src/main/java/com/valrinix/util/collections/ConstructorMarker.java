/*
 * Empty class with no members; ReversedListIterator takes it as a second constructor parameter,
 * and ListWrapper passes null for it.
 */
package com.valrinix.util.collections;

class ConstructorMarker
{
}
