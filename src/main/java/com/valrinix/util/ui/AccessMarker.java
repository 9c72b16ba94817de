package com.valrinix.util.ui;

/**
 * Marker type of the package-private constructors through which the classes of this package reach each other's
 * private constructors; always passed as null.
 */
final class AccessMarker {
	/**
	 * Never instantiated, so null is the only value a parameter of this type can take.
	 */
	private AccessMarker() {
	}
}
