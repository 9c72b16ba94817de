/*
 * Declares a package-private class with no members or behaviour.
 */
package com.valrinix.util;

class EmptyHolder {
}
