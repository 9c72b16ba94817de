/*
 * Receives one double-precision point of four components.
 */
package com.valrinix.experimental.nd.discrete;

public interface PointConsumer4d {
	void accept(double x, double y, double z, double w);
}
