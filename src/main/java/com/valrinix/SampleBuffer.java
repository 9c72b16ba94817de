/*
 * Pairs a sample array with a boolean flag for a VolumeTraceCache; the array is stored as passed,
 * not copied.
 */
package com.valrinix;

class SampleBuffer {
	double samples[];
	boolean flag;
	final VolumeTraceCache cache;

	public SampleBuffer(VolumeTraceCache volumetracecache, double ad[], boolean flag1) {
		cache = volumetracecache;
		samples = ad;
		flag = flag1;
	}

	public double[] getSamples() {
		return samples;
	}

	public boolean isFlag() {
		return flag;
	}
}
