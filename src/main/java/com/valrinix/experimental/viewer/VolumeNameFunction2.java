/*
 * Adapts Volume4DPanel.formatName to fj's F interface. f casts its argument to Volume4D and
 * returns a name built from the four axes in order, or an empty string for null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

class VolumeNameFunction2 implements F
{
	final Volume4DPanel accessor;
	
	VolumeNameFunction2(final Volume4DPanel accessor) {
		super();
		this.accessor = accessor;
	}
	
	public String volumeName(final Volume4D volume4D) {
		return (volume4D == null) ? "" : this.accessor.formatName(new Series[] { volume4D.getFirstAxis(), volume4D.getSecondAxis(), volume4D.getThirdAxis(), volume4D.getFourthAxis() });
	}
	
	@Override
	public Object f(final Object o) {
		return this.volumeName((Volume4D)o);
	}
}
