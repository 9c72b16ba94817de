/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.valrinix.earth.propertymap;

class EmptyMarker {
}
