package com.valrinix.romulus;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

/** SEG-Y IBM hexadecimal floats read as IEEE floats and written back. */
public class IbmFloatTest {

	private static float fromIbm(int bits) {
		return SeismicTraceReader.ibmToIeee(ByteBuffer.allocate(8).putInt(4, bits), 4);
	}

	private static int toIbm(float value) {
		ByteBuffer ibm = ByteBuffer.allocate(4);
		SeismicTraceReader.ieeeToIbmArray(ByteBuffer.allocate(4).putFloat(0, value), ibm, 1);
		return ibm.getInt(0);
	}

	@Test
	public void readsIbmValues() {
		assertEquals(1.0f, fromIbm(0x41100000), 0);
		assertEquals(-118.625f, fromIbm(0xC276A000), 0);
		assertEquals(0.1f, fromIbm(0x4019999A), 1e-7f);
		assertEquals(0.0f, fromIbm(0), 0);
	}

	@Test
	public void tooLargeIbmValuesClampToTheLargestFloatOfTheirSign() {
		assertEquals(Float.MAX_VALUE, fromIbm(0x7FFFFFFF), 0);
		assertEquals(-Float.MAX_VALUE, fromIbm(0xFFFFFFFF), 0);
	}

	@Test
	public void tooSmallIbmValuesUnderflowToZero() {
		assertEquals(0.0f, fromIbm(0x00100000), 0);
	}

	@Test
	public void writesIbmValues() {
		assertEquals(0x41100000, toIbm(1.0f));
		assertEquals(0xC276A000, toIbm(-118.625f));
		assertEquals(0x40199999, toIbm(0.1f));
		assertEquals(0, toIbm(0.0f));
	}

	@Test
	public void nonFiniteValuesAreWrittenAsZero() {
		assertEquals(0, toIbm(Float.NaN));
		assertEquals(0, toIbm(Float.NEGATIVE_INFINITY));
	}

	@Test
	public void valuesSurviveTheRoundTrip() {
		for (float v : new float[] { 3.5f, -0.015625f, 1234.5f, 6.0e-5f })
			assertEquals(v, fromIbm(toIbm(v)), Math.abs(v) * 2e-6f);
	}
}
