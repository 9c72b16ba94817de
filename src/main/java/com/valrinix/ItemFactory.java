/*
 * Function object that turns each TrackSettings into a new SampleModel. f casts its argument, so
 * other types throw ClassCastException.
 */
package com.valrinix;

import fj.F;

final class ItemFactory implements F{


	/**
	 * Creates a new <code>ItemFactory</code> instance.
	 *
	 */
	ItemFactory() {

	}


	public SampleModel create(final TrackSettings item) {
		return new SampleModel(item);
	}


	@Override
	public Object f(final Object arg) {
		return create((TrackSettings) arg);
	}
	
}
