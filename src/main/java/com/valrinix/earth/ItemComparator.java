/*
 * Orders GraphNode2 items by ascending weight, breaking ties with Triangulator.edgeLengthOf. For
 * example, two items with equal weight 2.0 and edge lengths 3 and 5 compare as -1.
 */
package com.valrinix.earth;

import java.util.Comparator;

final class ItemComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareItems((GraphNode2) arg0, (GraphNode2) arg1);
	}

	public int compareItems(GraphNode2 arg0, GraphNode2 arg1) {
		double x = arg0.weight;
		double y = arg1.weight;
		if (x != y) return x < y ? -1 : 1;
		double x1 = Triangulator.edgeLengthOf(arg0);
		double y1 = Triangulator.edgeLengthOf(arg1);
		return Double.compare(x1, y1);
	}

}
