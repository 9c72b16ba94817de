/*
 * Receives one float-precision point of three components.
 */
package com.valrinix.experimental.nd.discrete;

public interface FloatPointConsumer3d {
	void accept(float x, float y, float z);
}
