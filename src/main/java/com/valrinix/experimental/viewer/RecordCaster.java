/*
 * Function that passes ThreadInterruptGuard values through unchanged and maps any other object,
 * null included, to null.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.util.ThreadInterruptGuard;

class RecordCaster implements F {

	final ViewerInteraction source;

	RecordCaster(final ViewerInteraction v) {
		source = v;
	}

	public ThreadInterruptGuard castToRecord(final Object obj) {
		return obj instanceof ThreadInterruptGuard ? (ThreadInterruptGuard) obj : null;
	}

	@Override
	public Object f(final Object obj) {
		return castToRecord(obj);
	}

}
