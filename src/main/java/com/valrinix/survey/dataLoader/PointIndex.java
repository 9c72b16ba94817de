package com.valrinix.survey.dataLoader;

import com.valrinix.util.math.ClusterNode;
import com.valrinix.util.math.Segment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PointIndex {

	/**
	 * Keyed by point x; a later point with the same x replaces the earlier one.
	 */
	private TreeMap pointsByX;

	public PointIndex(List points, boolean linkNeighbors) {
		int loopBreak = CircularDataLoader.loopBreakFlag;
		pointsByX = new TreeMap();
		addPoints(points);
		// For points A, B, C in that order, B gets (A, C), A gets (null, B) and C gets (B, null);
		// fewer than two points are left unlinked.
		if (linkNeighbors) {
			int iOff = points.size();
			if (iOff >= 2) {
				int i = 1;
				for (; i < iOff - 1; i++) {
					ClusterNode point = (ClusterNode) points.get(i);
					point.setNeighbors((ClusterNode) points.get(i - 1),
							(ClusterNode) points.get(i + 1));
					if (loopBreak != 0) {
						break;
					}
				}
				((ClusterNode) points.get(0)).setNeighbors(null,
						(ClusterNode) points.get(1));
				((ClusterNode) points.get(iOff - 1)).setNeighbors(
						(ClusterNode) points.get(iOff - 2), null);
				if (loopBreak == 0) {
					return;
				}
			}
			// Reached with two or more points only when the flag is nonzero; it then clears the
			// first point's links.
			if (iOff > 1) {
				((ClusterNode) points.get(0)).setNeighbors(null, null);
			}
		}
	}

	public void addPoints(Iterable unit) {
		int loopBreak = CircularDataLoader.loopBreakFlag;
		Iterator iterator = unit.iterator();
		for (; iterator.hasNext();) {
			ClusterNode point = (ClusterNode) iterator.next();
			pointsByX.put(point.x, point);
			if (loopBreak != 0) {
				break;
			}
		}
	}

	/**
	 * firstEntry returns null on an empty map, so this method and last throw NullPointerException
	 * when nothing is indexed.
	 */
	public ClusterNode first() {
		Map.Entry first = pointsByX.firstEntry();
		return (ClusterNode) first.getValue();
	}

	public ClusterNode last() {
		Map.Entry last = pointsByX.lastEntry();
		return (ClusterNode) last.getValue();
	}

	public int size() {
		return pointsByX.size();
	}

	public boolean isEmpty() {
		return pointsByX.isEmpty();
	}

	/**
	 * An empty index counts every point as in range; otherwise both ends are inclusive.
	 */
	public boolean inRange(ClusterNode unit) {
		if (isEmpty()) {
			return true;
		} else {
			return unit.x >= first().x && unit.x <= last().x;
		}
	}

	/**
	 * With points at x 0 and 10, x 10 hits a key and gives the plain distance, while x 4 uses the
	 * segment between them. Below the first x or above the last, one neighbour entry is null and
	 * getValue throws NullPointerException, so check inRange first.
	 */
	public double interpolateAt(ClusterNode unit) {
		ClusterNode node = (ClusterNode) pointsByX.get(unit.x);
		if (node != null) {
			return distance(unit, node);
		} else {
			Map.Entry low = pointsByX.lowerEntry(unit.x);
			Map.Entry high = pointsByX.higherEntry(unit.x);
			return interpolateLinear(unit, (ClusterNode) low.getValue(),
					(ClusterNode) high.getValue());
		}
	}

	private double distance(ClusterNode unit, ClusterNode unit2) {
		return unit.location.minus(unit2.location).length();
	}

	private double interpolateLinear(ClusterNode unit, ClusterNode unit2,
			ClusterNode unit3) {
		Segment segment = new Segment(unit2.location, unit3.location);
		return segment.distanceTo(unit.location);
	}
}
