/*
 * Holds an array of lists together with a list of items, keeping both references as given.
 */
package com.valrinix.earth.curve.ui;

import java.util.List;

final class CurveListPair {
	final List[] lists;
	final List items;

	public CurveListPair(List[] lists, List items) {
		super();
		this.lists = lists;
		this.items = items;
	}
}
