/*
 * Receives one double (x, y) position with its attached value object.
 */
package com.valrinix.experimental.nd.discrete;

public interface ObjectConsumer2d {
	void accept(double x, double y, Object value);
}
