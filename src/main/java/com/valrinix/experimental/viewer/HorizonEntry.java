/*
 * Holds one horizon with its enabled flag and a triple of points. Only selected can change after
 * construction, and it starts false.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.P3;

class HorizonEntry {

	public HorizonEntry(boolean flag, P3 p3, Horizon horizon1) {
		enabled = flag;
		points = p3;
		horizon = horizon1;
		selected = false;
	}

	final boolean enabled;
	final Horizon horizon;
	final P3 points;
	boolean selected;
}
