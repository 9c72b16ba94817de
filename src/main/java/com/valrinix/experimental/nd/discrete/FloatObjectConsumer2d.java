/*
 * Receives one float (x, y) position with its attached value object.
 */
package com.valrinix.experimental.nd.discrete;

public interface FloatObjectConsumer2d {
	void accept(float x, float y, Object value);
}
