/*
 * Holds a curve model and a change kind. When accepted by a CurveModelListener, it reports both
 * through onCurveChanged; mode starts as none, but the constructor always sets it.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Component2;
import com.valrinix.util.Visitable;

public class SettingsApplier extends Component2 {

	public SettingsApplier(CurveModel track, ItemChangeEvent changeType) {
		this.owner = track;
		mode = changeType;
	}
	
	CurveModel owner;

	ItemChangeEvent mode = ItemChangeEvent.none;

	public void apply(CurveModelListener aListener) {
		aListener.onCurveChanged(owner, mode);
	}

	@Override
	public void accept(Visitable visitor) {
		apply((CurveModelListener)visitor);
	}
}
