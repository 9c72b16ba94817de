/*
 * Holds one render's inputs, all final: image width and height, a pixel buffer, a normalised flag,
 * the two axis series and the sampling range. Reads go through static accessors that take the
 * instance as their argument.
 */
package com.valrinix.experimental.viewer;

import java.nio.ByteBuffer;

import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;

class RenderState {
    /** Run-time switches the code reads; off unless set. */
    public static boolean skipFlag;


	private final int width;
	private final int height;
	/**
	 * Only the buffer reference is stored, so writes made through the caller's buffer show through
	 * here.
	 */
	private final ByteBuffer buffer;
	private final boolean normalized;
	private final Series xAxis;
	private final Series yAxis;
	private final Range2 sampling;

	RenderState(int width, int height, ByteBuffer buffer, boolean normalized, Series xAxis1, Series yAxis1, Range2 sampling1) {
		this.width = width;
		this.height = height;
		this.buffer = buffer;
		this.normalized = normalized;
		this.xAxis = xAxis1;
		this.yAxis = yAxis1;
		this.sampling = sampling1;
	}

	static Series getXAxis(RenderState this1) {
		return this1.xAxis;
	}

	static Series getYAxis(RenderState this1) {
		return this1.yAxis;
	}

	static boolean isNormalized(RenderState this1) {
		return this1.normalized;
	}

	static int getWidth(RenderState this1) {
		return this1.width;
	}

	static int getHeight(RenderState this1) {
		return this1.height;
	}

	static Range2 getSampling(RenderState this1) {
		return this1.sampling;
	}

	static ByteBuffer getBuffer(RenderState this1) {
		return this1.buffer;
	}
}
