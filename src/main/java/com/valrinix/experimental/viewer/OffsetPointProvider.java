/*
 * Action whose computed value is the point where the right-binding lines of the owner's two
 * sources cross. It yields null when both sources hold the same rightBinding.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import com.valrinix.util.ActionBase;

class OffsetPointProvider extends ActionBase {
	final VolumeLinkPair owner;
	
	OffsetPointProvider(VolumeLinkPair owner) {
		this.owner = owner;
	}
	
	protected Point2D computeOffset() {
		// This is a reference comparison: one shared binding object gives a single line, so there
		// is no crossing to compute.
		if(VolumeLinkPair.firstSourceOf(owner).rightBinding == VolumeLinkPair.secondSourceOf(owner).rightBinding)
			return null;
		return VolumeLinkPair.firstSourceOf(owner).rightBinding.getLine().intersectWithLine(VolumeLinkPair.secondSourceOf(owner).rightBinding.getLine());
	}
	
	@Override
	protected Object compute() {
		return computeOffset();
	}

}
