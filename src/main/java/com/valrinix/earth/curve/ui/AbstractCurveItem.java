/*
 * Base for curve UI items built on a TrackModel. Two items are equivalent only when their classes
 * match and getSource() returns the very same object.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Component2;
import com.valrinix.util.Visitable;

public abstract class AbstractCurveItem extends Component2<Visitable> {

	TrackModel curve;

	protected AbstractCurveItem(TrackModel curve) {
		super(curve);
		this.curve = curve;
	}

	@Override
	public boolean equivalentTo(Component2 o) {
		return this.getClass().equals(o.getClass())
				&& this.getSource() == o.getSource();
	}

}
