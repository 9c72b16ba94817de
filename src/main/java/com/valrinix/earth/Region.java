/*
 * Holder that groups two LinearAxis values with a clip Shape. Its package-visible final fields are
 * set once by the constructor.
 */
package com.valrinix.earth;

import com.valrinix.experimental.sample.LinearAxis;

import java.awt.Shape;

class Region {
	final LinearAxis first;
	final LinearAxis second;
	final Shape shape;

    public Region(LinearAxis timeInterval, LinearAxis axisInterval, Shape clipShape) {
		this.first = timeInterval;
		this.second = axisInterval;
		this.shape = clipShape;
	}
}
