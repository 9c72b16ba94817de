/*
 * Function mapping any object to its string form, keeping null as null rather than turning it into
 * text.
 */
package com.valrinix.util;

import fj.F;

class ToStringFunction implements F {
	final AbstractWriter source0;

	ToStringFunction(AbstractWriter source0) {
		this.source0 = source0;
	}

	public String f(Object object) {
		return object == null ? null : object + "";
	}
}
