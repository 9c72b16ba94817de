/*
 * Base for factories bound to an RMOModel, whose axis is built from the model's current slice
 * group.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ValueWrapper;

abstract class PickStateBase extends VolumeProductFactory2 {
	final RMOModel owner;

	PickStateBase(RMOModel owner, ValueWrapper value) {
		super(owner, value);
		this.owner = owner;
	}

	@Override
	protected Series createAxis(VolumeView unused) {
		// The view argument is ignored. The axis is Axis2.ofSpan with 20.0F over the slice group's
		// current value, which must be a SampledAxis or the cast fails.
		return Axis2.ofSpan(20.0F, (SampledAxis) owner.sliceGroup.getValue());
	}

}
