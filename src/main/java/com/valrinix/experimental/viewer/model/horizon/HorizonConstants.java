/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valrinix.experimental.viewer.model.horizon;

class HorizonConstants {

}
