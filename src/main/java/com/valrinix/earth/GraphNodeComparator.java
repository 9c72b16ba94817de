/*
 * Orders GraphNode objects by position using Triangulator.ANGLE_ORDER, and treats identical nodes
 * or a null second node as equal.
 */
package com.valrinix.earth;

import java.util.Comparator;

final class GraphNodeComparator implements Comparator {
	public int compareByKey(GraphNode node1, GraphNode node2) {
		return node1==node2||node2==null?0:Triangulator.ANGLE_ORDER.compare(node1.position,node2.position);
	}
	@Override
	public int compare(Object o1,Object o2) {
		return compareByKey((GraphNode)o1,(GraphNode)o2);
	}
}
