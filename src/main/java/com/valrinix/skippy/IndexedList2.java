/*
 * Holder pairing an int index with an ArrayList; the constructor stores both as given.
 */
package com.valrinix.skippy;

import java.util.ArrayList;

final class IndexedList2
{
	int index;
	ArrayList values;

	IndexedList2(int index, ArrayList values)
	{
		this.index = index;
		this.values = values;
	}
}
