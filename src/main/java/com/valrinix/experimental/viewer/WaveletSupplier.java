package com.valrinix.experimental.viewer;

import com.valrinix.earth.SeismicTraces;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.util.ValueSource;

/** A class that derives a wavelet value from a set of wavelet settings, on demand */
class WaveletSupplier implements ValueSource {

	/** The settings that will define the derived wavelet */
	final WaveletSettings params;

	/** The constructor */
	WaveletSupplier(WaveletSettings params) { this.params = params; }

	/** Creates a uniform sample curve from the settings provided to the constructor */
	public UniformSampleCurve createWavelet() {
		LayerList type = (LayerList) params.type.getValue();
		final float delay = (Float) params.delay.getValue();
		final float shift = (Float) params.shift.getValue() / 1000f;
		UniformSampleCurve result = null;
		if (type == LayerList.File) result = SeismicTraces.adjustCurve(
			delay, shift, (UniformSampleCurve) params.derived.getValue());
		else if (type == LayerList.Ricker) result = SeismicTraces.createSampledCurve(
			(Float) params.frequency.getValue(), delay * Math.PI / 180.0, shift, 0.001f);
		else throw new RuntimeException(errorPrefix + type);
		float scale = (Float) params.scale.getValue();
		if (scale != 1f && result != null) result = SeismicTraces.scaleCurve(result, scale);
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public Object getValue() { return createWavelet(); }

	private static String errorPrefix = decode(prepare(""));

	/** Prepares a masked string for {@link #decode(char[])} */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x32;
		return chars;
	}

	/** Restores a string stored in masked form */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 60; break;
				case 1: key = 73; break;
				case 2: key = 84; break;
				case 3: key = 122; break;
				default: key = 50; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
