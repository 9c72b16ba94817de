/*
 * Declares a package-private class with no fields or methods.
 */
package com.valrinix.experimental.viewer.model.process;

class Placeholder {
}
