/*
 * Wraps a TravelPath record for a WellModel3, caching its travel time in milliseconds and its far
 * value in meters, and orders entries by that time.
 */
package com.valrinix;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.util.math.units.GeophysicsUnits;

class DepthEntry
	implements Comparable
{
	double minDepth;
	double maxDepth;
	private int index;
	private final TravelPath wellRecord;
	double marker;
	final WellModel3 owner;

	public DepthEntry(WellModel3 parent, TravelPath record)
	{
		this.owner = parent;
		// NaN means no marker is saved; saveMarker copies the millisecond time here and
		// clearMarker resets it.
		this.marker = Double.NaN;
		this.wellRecord = record;
		this.minDepth = GeophysicsUnits.toMilliseconds(record.getTravelTime());
		this.maxDepth = GeophysicsUnits.toMeters(record.getFar());
	}

	public void setIndex(int idx) {
		this.index = idx;
	}

	public void saveMarker() {
		this.marker = this.minDepth;
	}

	public void clearMarker() {
		this.marker = Double.NaN;
	}

	public boolean isListed() {
		// Uses contains on the owner's selected picks, and this class does not override equals.
		return WellModel3.getSelectedPicks(this.owner).contains(this);
	}

	public int compareDepth(DepthEntry p2) {
		return Double.compare(this.minDepth, p2.minDepth);
	}

	@Override
	public int compareTo(Object obj) {
		DepthEntry p2 = (DepthEntry)obj;
		return compareDepth(p2);
	}

	static int getIndex(DepthEntry entry) {
		return entry.index;
	}

	static TravelPath getWellRecord(DepthEntry entry) {
		return entry.wellRecord;
	}
}
