/*
 * Tests whether a double value is valid and supplies a label.
 */
package com.valrinix.earth.properties;

public interface RangeProperty {

	boolean isValid(double value);

	String getLabel();

}
