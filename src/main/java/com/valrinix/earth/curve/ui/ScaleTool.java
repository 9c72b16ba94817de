/*
 * When accepted, passes its PointConverter to ScaleVisitor.applyMaxScale. Because accept casts,
 * any visitor that is not a ScaleVisitor throws ClassCastException.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

public class ScaleTool extends ChartToolBase {
	
	public ScaleTool(PointConverter item) {
		super(item);
	}

	public void applyScale(ScaleVisitor visitor) {
		visitor.applyMaxScale(this.item);
	}

	@Override
	public void accept(Visitable visitor) {
		applyScale((ScaleVisitor)visitor);
	}
}
