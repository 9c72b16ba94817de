/*
 * Wraps the zoom overlay's magnify cursor as a functional-Java function from bounds to cursor.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Cursor;
import java.awt.Rectangle;

class CursorFunction implements F {   
	final ZoomRectangleOverlay cursorSupplier;
	
	CursorFunction(ZoomRectangleOverlay magnifyTool) {
		this.cursorSupplier = magnifyTool;
	}

	/**
	 * Whatever rectangle is passed in, the result is the same static magnify cursor.
	 */
	public Cursor cursorFor(Rectangle bounds) {
		Cursor magnifyCursor = ZoomRectangleOverlay.getMagnifyCursor();
		return magnifyCursor;
	} 


	/**
	 * Generic F entry point; it throws ClassCastException if the input is not a Rectangle.
	 */
	public Object f(Object input) {
		return this.cursorFor((Rectangle)input);
	} 
}
