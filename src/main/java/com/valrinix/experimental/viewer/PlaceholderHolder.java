/*
 * Declares an empty class with no fields or methods.
 */
package com.valrinix.experimental.viewer;

class PlaceholderHolder {
}
