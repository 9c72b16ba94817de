/*
 * Declares a package-private class with no fields, methods or behaviour.
 */
package com.valrinix.util.swing;

class EmptyHolder {
}
