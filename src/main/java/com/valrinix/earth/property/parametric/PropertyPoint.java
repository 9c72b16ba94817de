package com.valrinix.earth.property.parametric;

import com.valrinix.earth.location.core.Coordinate;

import java.awt.Image;

/**
 * A named property value at a location.
 */
public interface PropertyPoint {
	/**
	 * Get the name of of the point 
	 * @return the name of the point
	 */
	String getName();

	/**
	 * Get the location
	 * @return the location
	 */
	Coordinate getLocation();

	/**
	 * Get the value as a double
	 * @return the double value
	 */
	double getDoubleValue();

	/**
	 * Get the float value
	 * @return the value
	 */
	float getValue();
	
	boolean isEnabled();

	Image getImage();	
}
