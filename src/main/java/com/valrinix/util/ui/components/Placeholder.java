/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.valrinix.util.ui.components;

class Placeholder {
}
