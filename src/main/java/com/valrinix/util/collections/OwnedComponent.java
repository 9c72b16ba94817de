/*
 * Observable2 subclass that only records the SortedList it belongs to.
 */
package com.valrinix.util.collections;

import com.valrinix.util.Observable2;

class OwnedComponent extends Observable2 {
	final SortedList owner;

	OwnedComponent(SortedList paramRenderer) {
		this.owner = paramRenderer;
	}
}
