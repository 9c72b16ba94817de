/*
 * Receives one double-precision point of three components.
 */
package com.valrinix.experimental.nd.discrete;

public interface PointConsumer3d {
	void accept(double x, double y, double z);
}
