/*
 * Keeps point samples in a hash map keyed by java.awt.Point, adding batches without replacing
 * points already stored, and looks up or removes entries by integer coordinates. Lookups and
 * removals reuse one mutable Point per thread as the key, so they create no new Point.
 */
package com.valrinix.earth.properties.source.reader;

import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A grid of point properties.
 */
public class HashSampleGrid implements SampleGrid {

	/** Maps each point to its sample. */
	private final Map samples = new HashMap();

	/** A reusable lookup point per thread. */
	private static ThreadLocal pointCache = new ThreadLocalPoint();
    
    private static String message = decodeString(toXorChars(""));

	/** {@inheritDoc} */
	@Override
	public void addSamples(Iterable samples) {
		// Holds only the points seen in this batch, so a point stored by an earlier batch is not
		// an error.
		final Set points = new HashSet();
		for (PointSample sample : (Iterable<PointSample>) samples) {
			Point p = sample.getPoint();
			// duplicate points within one batch are rejected
			if (points.contains(p)) {
				// Samples earlier in the batch stay added when this throws.
				throw new UnsupportedOperationException(message);
			}
			points.add(p);
			// The first sample stored for a point is kept, and later batches never replace it.
			if (!this.samples.containsKey(p)) {
				this.samples.put(p, sample); // attach point to row
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public PointSample getSample(int x, int y) {
		return (PointSample) samples.get(pointAt(x, y));
	}

	/**
	 * Every call on a thread returns the same Point and overwrites it, so it serves only as a
	 * short-lived lookup key and must never be stored. After pointAt(3, 4) then pointAt(5, 6),
	 * both results read (5, 6).
	 */
	private Point pointAt(int x, int y) {
		Point p = (Point) pointCache.get();
		p.x = x;
		p.y = y;
		return p;
	}

	/** {@inheritDoc} */
	@Override
	public void setSample(int ix, int iy) {
		// Removes the sample at (ix, iy), and does nothing if none is stored there.
		samples.remove(pointAt(ix, iy));
	}

	/** {@inheritDoc} */
	@Override
	public int size() {
		return samples.size();
	}

	private static char[] toXorChars(String input) {
	    char[] chars = input.toCharArray();
	    if (chars.length == 1) chars[0] ^= 9;
	    return chars;
	}
	
	private static String decodeString(char[] chars) {
	    int len = chars.length;
	    for (int i=0; i<len; i++) {
	    	int x;
	    	switch (i % 5) {
	    		case 0: x = 54; break;
	    		case 1: x = 82; break;
	    		case 2: x = 21; break;
	    		case 3: x = 57; break;
	    		default: x = 9; break;
	    	}
	        chars[i] ^= x;
	    }
	    return new String(chars).intern();
	}
	
}
