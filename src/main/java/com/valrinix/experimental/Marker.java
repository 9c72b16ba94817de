/*
 * An empty class with no fields or methods, so it carries no state or behavior.
 */
package com.valrinix.experimental;

public class Marker {
}
