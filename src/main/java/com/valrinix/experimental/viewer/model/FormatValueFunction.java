/*
 * Formats a nullable number with the owner ViewerSettings: PLAIN values go through formatVolumeOf,
 * and other attributes through formatMilesOf followed by the attribute's text.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;

class FormatValueFunction implements F2 {
	
	final ViewerSettings owner;

	FormatValueFunction(ViewerSettings owner) {
		this.owner = owner;
	}

	public String format(Double v1, HorizonAttribute attribute) {
		String price = "";
		// A null value gives the empty string.
		if (v1 == null) {
		} else if (attribute == HorizonAttribute.PLAIN) {
			price = ViewerSettings.formatVolumeOf(owner, v1.doubleValue());
		} else {
			// Concatenating with "" appends the attribute's toString text after the number.
			price = ViewerSettings.formatMilesOf(owner, v1.doubleValue()) + "" + attribute;
		}
		return price;		
	}

	
	

	@Override
	public Object f(Object dum1, Object dum2) {
		return format((Double) dum1, (HorizonAttribute) dum2);
	}

}
