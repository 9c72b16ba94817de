/*
 * Marks Value types and adds no members of its own.
 */
package com.valrinix.skippy;

public abstract interface ValueMarker extends Value {
}
