/*
 * Loads one named section of a settings graph into a MultiTrackChartModel. It reads the unit, then
 * builds one TrackModel per child of a nested node, and adds all of those tracks to the owner in a
 * single call.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

import org.jscience.physics.units.Unit;

class UnitCurveLoader extends DelegatingGraphSource {
	final MultiTrackChartModel owner;
	private static String[] strings = {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };

	public UnitCurveLoader(MultiTrackChartModel owner, GraphSettingsStore source) {
		super(source);
		this.owner = owner;
	}

	/**
	 * Returns false with no changes when the named node is absent. Otherwise it returns true, even
	 * when the nested track node is missing, in which case an empty array is added.
	 */
	public boolean loadUnitAndCurves(String name, boolean element) {
		int sentinel = ScaleSettings.sentinel;

		boolean node = selectNamed(name);
		if (!node) {
			return false;
		}
		try {
			String unitiv = getString(strings[0]);
			// The unit is stored and the workflow applied before any track node is read.
			MultiTrackChartModel.storeUnit(owner, Unit.valueOf(unitiv));
			MultiTrackChartModel.applyWorkflow(owner);
			List las = new ArrayList();
			if (selectNamed(strings[1])) {
				try {
					Iterator iterator = getChildNodes().iterator();
					while (iterator.hasNext()) {
						IGraph lasg = (IGraph) iterator.next();
						TrackModel chart = new TrackModel();
						// The element flag is passed unchanged to every track built here.
						chart.plotGraph(delegate, lasg, element);
						las.add(chart);
						if (sentinel != 0)
							break;
					}
				} finally {
					releaseGraph();
				}
			}
			// Copies the tracks into a typed array, because addTracks takes TrackModel[].
			Object[] lasw = las.toArray();
			TrackModel[] laswa = new TrackModel[lasw.length];
			for (int i = 0; i < lasw.length; i++) {
				laswa[i] = (TrackModel) lasw[i];
				if (sentinel != 0)
					break;
			}
			owner.addTracks(laswa);
		} finally {
			// Releases the node entered by selectNamed(name), even when a step above throws.
			releaseGraph();
		}
		return true;
	}

	private static char[] toXorChars(String str) {
		char[] cr = str.toCharArray();
		if (cr.length == 1)
			cr[0] ^= 21;
		return cr;
	}

	private static String xorDecode(char[] cr) {
		for (int i = 0, tr = cr.length; i < tr; i++) {
			cr[i] ^= switch (i % 5) {
			case 0 -> 37;
			case 1 -> 123;
			case 2 -> 37;
			case 3 -> 88;
			default -> 21;
			};
		}
		return new String(cr).intern();
	}
}
