/*
 * Receives one float-precision point of four components.
 */
package com.valrinix.experimental.nd.discrete;

public interface FloatPointConsumer4d {
	void accept(float x, float y, float z, float w);
}
