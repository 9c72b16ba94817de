/*
 * fj function that returns its argument when it is an instance of type and null otherwise. A null
 * argument gives null.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class InstanceFilter implements F {

	final Class type;


	InstanceFilter(Class type) {
		this.type = type;
	}


	@Override
	public Object f(Object arg) {
		final Class type = this.type;
		return type.isInstance(arg) ? arg : null;
	}

}
