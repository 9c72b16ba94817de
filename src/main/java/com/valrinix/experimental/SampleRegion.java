/*
 * A named item over a geo reference that carries an X and a Y LinearAxis plus the sample axis
 * passed to NamedItem. Equality and hashing use only the two ranges, so regions with different
 * names but equal ranges are equal. contains treats each range's getLength and getCount as lower
 * and upper bounds, and describe formats length, count and getStep2 of both ranges. The last four
 * accessors expose owner, name and sample under other names.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.LinearAxis;

public class SampleRegion extends NamedItem {
	private final LinearAxis xRange;
	private final LinearAxis yRange;
	private static String formatPattern = xorToString(xorToChars(""));

	public SampleRegion(GeoReference reference, String name, String key, 
			LinearAxis x, LinearAxis y, LinearAxis unit) {
		super(reference, name, key, unit);
		xRange = x;
		yRange = y;
	}

	public LinearAxis getXRange() {
		return xRange;
	}

	public LinearAxis getYRange() {
		return yRange;
	}

	@Override
	public boolean isReady() {
		// isReady is always false. isValid holds only when xRange has exactly one entry, and
		// isLocked only when yRange has exactly one.
		return false;
	}

	@Override
	public boolean isValid() {
		return xRange.size()==1;
	}

	@Override
	public boolean isLocked() {
		return yRange.size()==1;
	}

	public boolean contains(float x, float y) {
		// Both bounds are inclusive. With an xRange of length 10 and count 20, x values 10 and 20
		// pass and 20.5 fails.
		return xRange.getLength()<=x && xRange.getCount()>=x &&
		yRange.getLength()<=y && yRange.getCount()>=y;
	}

	public SampleRegion copy() {
		// The new region shares the same LinearAxis objects, not copies.
		return new SampleRegion(getOwner(), getName(), getKey(), 
				xRange, yRange, getSample());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mirrors equals by hashing only the two ranges, with null counting as 0.
		result = prime * result + ((yRange == null) ? 0 : yRange.hashCode());
		result = prime * result + ((xRange == null) ? 0 : xRange.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass()!=obj.getClass()) return false;
		final SampleRegion other = (SampleRegion)obj;
		if (yRange == null) {
			if (other.yRange!=null) return false;
		} else if (!yRange.equals(other.yRange)) return false;
		if (xRange == null) {
			if (other.xRange!=null) return false;
		} else if (!xRange.equals(other.xRange)) return false;
		return true;
	}

	public long size() {
		// Product of the two range sizes, e.g. 100 and 50 give 5000.
		return xRange.size()*yRange.size();
	}

	public String describe() {
		// Six arguments in order: X length, count and step, then Y length, count and step;
		// formatPattern must consume them in that order.
		final Object[] args = new Object[]{xRange.getLength(), 
				xRange.getCount(), xRange.getStep2(), 
				yRange.getLength(), yRange.getCount(), 
				yRange.getStep2()};
		return String.format(formatPattern, args);
	}

	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	// decodes an obfuscated string constant
	private static char[] xorToChars(String pass){
		final char binchrs[] = pass.toCharArray();
		if (binchrs.length== 1) binchrs[0] ^= (char)0x0e;
		return binchrs;
	}
	private static String xorToString(char bincode[]){
		final int varargs[] = new int[]{117, 36, 20, 118, 14};
		for (int varbyte = 0; varbyte < bincode.length; varbyte++)
			bincode[varbyte] ^= varargs[varbyte % 5];
		return (new String(bincode)).intern();
	}

	/** The survey whose inline and crossline systems the region's ranges are in. */
	public GeoReference getAxes() {
		return getOwner();
	}

	/** getAxes, as the volume exporter writes the survey's corners. */
	public GeoReference getGeometry() {
		return getAxes();
	}

	/** The region's name, as the volume exporter writes it. */
	public String getInline() {
		return getName();
	}

	/** The region's sample axis. */
	public LinearAxis getSeries() {
		return getSample();
	}
}
