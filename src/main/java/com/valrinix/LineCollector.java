/*
 * Function object that, given a list of TrackSettings, gathers the distinct trace factories of all
 * 2D lines in their line-store data series. Each track's dataSeries property is registered as a
 * dependency of reader.filterNode while the series is read.
 */
package com.valrinix;

import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;

import fj.F;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class LineCollector implements F{
	 final ModelGraph reader;
	/**
	 * Creates a new <code>LineCollector</code> instance.
	 *
	 */
	LineCollector(final ModelGraph reader) {
		this.reader = reader;
	}


	/**
	 * Every track's property is registered, even when its series is not a SeismicLineStore. Null
	 * lines are skipped. Because results go through a HashSet, duplicates collapse and the
	 * returned order is not defined. An empty input gives an empty list.
	 */
	public List collectLineIds(final List trackCollection) {
		// Read once. If it is nonzero, the method returns after the first line of the first line
		// store, or after the first track if that track has no line store.
		int traceFlag = TrackSettings.traceFlag;
		final Set ids = new HashSet();
		for (final Iterator it = trackCollection.iterator(); it.hasNext();) {
			final TrackSettings track = (TrackSettings) it.next();
			final ObservableValue property = track.dataSeries;
			this.reader.filterNode.addDependencies(new ChangeSource[] {
					property });
			final TraceProvider series = (TraceProvider) property.getValue();
			if (series instanceof SeismicLineStore) {
				for (final Iterator iterator2 = ((SeismicLineStore) series)
						.getLines().iterator(); iterator2.hasNext();) {
					final Volume2DLine line = (Volume2DLine) iterator2.next();
					if (null != line) {
						ids.add(line.getTraceFactory());
					}
					if (traceFlag != 0) { return new ArrayList(ids); }

				}

			}
			if (traceFlag != 0) { return new ArrayList(ids); }

		}
		return new ArrayList(ids);
	}


	/**
	 * A non-List argument fails the cast with ClassCastException.
	 */
	@Override
	public Object f(final Object arg) {
		return collectLineIds((List) arg);
	}
	
}
