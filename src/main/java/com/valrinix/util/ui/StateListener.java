package com.valrinix.util.ui;

public interface StateListener
{
	/**
	 * Called with the changed colour point.
	 * 
	 * @param colourPoint
	 *          colourPoint
	 */
	void onChange(ColourPoint colourPoint);
}
