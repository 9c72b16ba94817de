/*
 * Declares a package-private class that has no fields or methods.
 */
package com.valrinix.experimental.seismic.process;

class ProcessHelper {
}
