/*
 * When accepted, passes its PointConverter to ScaleVisitor.applyOffset. Because accept casts, any
 * visitor that is not a ScaleVisitor throws ClassCastException.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

public class OffsetTool extends ChartToolBase {
	
	public OffsetTool(PointConverter item) {
		super(item);
	}

	public void applyOffset(ScaleVisitor visitor) {
		visitor.applyOffset(this.item);
	}

	@Override
	public void accept(Visitable visitor) {
		applyOffset((ScaleVisitor)visitor);
	}
}
