/*
 * A class with no fields or methods and a package-private constructor.
 */
package com.valrinix.experimental.viewer.model;

class PlaceholderHolder {

	PlaceholderHolder() {
	}
}
