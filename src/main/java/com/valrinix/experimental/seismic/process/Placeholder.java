/*
 * Empty package-private class with no fields or methods.
 */
package com.valrinix.experimental.seismic.process;

class Placeholder {

}
