/*
 * Function that maps a LocationHolder to its HorizonSet location when the holder is enabled, and
 * to null otherwise.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;

import fj.F;

class OptionalValueMapper implements F {
	final TraceEditor owner;

	OptionalValueMapper(TraceEditor owner) {
		this.owner = owner;
	}

	public  HorizonSet extract (LocationHolder optionalY) {
		return (
		LocationHolder.isEnabled(optionalY) ? LocationHolder.getLocation(optionalY) : null);
	}

	/**
	 * The argument is cast, so a value that is not a LocationHolder throws ClassCastException.
	 */
	@Override    public Object f (Object x) {
		return this.extract(
		(LocationHolder) x);
	}

}
