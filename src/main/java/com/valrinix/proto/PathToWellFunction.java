/*
 * Adapts the owner panel's log loading to the fj.F function interface: f casts its argument to
 * String and loads the well file at the path currently selected in the owner's form, returning
 * null when no path is selected.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.log.Well;
import fj.F;

import java.io.File;

class PathToWellFunction implements F {
	final LogCurveSelectionPanel owner;

	PathToWellFunction(LogCurveSelectionPanel panel) {
		owner = panel;
	}

	public Well loadWell(String wellName) {
		String name = (String) LogCurveSelectionPanel.getForm(owner).getSelectedPath(); 
		if (name == null) {
			return null;
		}
		return owner.loadLogFile(new File(name));
	}

	@Override
	public Object f(Object b) {
		return loadWell((String) b);
	}
}
