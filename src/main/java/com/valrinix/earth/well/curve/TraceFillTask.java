/*
 * Worker that fills its share of a shared output array. It takes the list stored under its key in
 * the group map and, for each indexed location in it, writes the value
 * WellSeismicCalc.sampleValueDirect computes from the settings, start and step at that location's
 * index. The latch is counted down in finally, so a waiting thread is released even when the loop
 * throws.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.properties.PropertyField;
import com.valrinix.util.IntPair;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class TraceFillTask implements Runnable {
	final Map groups;
	final IntPair key;
	final double[] output;
	final PropertyField settings;
	final double start;
	final double step;
	final CountDownLatch done;

	TraceFillTask(Map groups, IntPair key, double[] output,
			PropertyField settings, double start, double step,
			CountDownLatch done) {
		this.groups = groups;
		this.key = key;
		this.output = output;
		this.settings = settings;
		this.start = start;
		this.step = step;
		this.done = done;
	}

	@Override
	public void run() {
		try {
			// The list under key must hold IndexedLocation objects; a missing key gives a null
			// list, and the task then fails with NullPointerException but still counts down.
			for (@SuppressWarnings("unchecked")
			Iterator<IndexedLocation> i = ((List) groups.get(key)).iterator(); i.hasNext();) {
				IndexedLocation l = (IndexedLocation) i.next();
				output[l.index] = WellSeismicCalc.sampleValueDirect(settings, start, step,
						l.location);
			}
		} finally {
			done.countDown();
		}
	}
}
