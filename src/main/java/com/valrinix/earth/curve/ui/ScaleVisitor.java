/*
 * Callbacks a visitor must supply for the scale and offset tools; each one receives the tool's
 * PointConverter.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

public interface ScaleVisitor extends Visitable {
	
	public void applyMaxScale(PointConverter scaleTool);
	public void applyOffset(PointConverter offsetTool);
}
