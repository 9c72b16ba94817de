/*
 * Static helpers for building and preparing single seismic curves. createSampledCurve computes
 * sample values through MathUtil and centres them in time, and loadCurve reads a curve from an
 * existing file. adjustCurve rescales or offsets a curve through its sample mapping, and
 * scaleCurve multiplies every sample by a factor. buildGrid wraps one curve and its source file
 * into a one-cell SeismicGrid.
 */
package com.valrinix.earth;

import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import java.io.File;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class SeismicTraces {
	public static final float MILLI = 0.001f;

	public static int counter;

	private static String[] messages = {
			decodeString(
					decodeChars("")),
			decodeString(
					decodeChars("")) };

	public static com.valrinix.earth.seismic.UniformSampleCurve createSampledCurve(
			double angle, double phase, double frequency,
			final double msPerSample) {
		// Phase must lie in [−π, π]. The check only runs with assertions enabled, and its message
		// is the second messages entry followed by the phase.
		assert phase >= -Math.PI && phase <= Math.PI : messages[1]
				+ phase;
		// A zero angle yields null instead of a curve, so callers must handle a missing result.
		if (angle == 0)
			return null;
		double[] f = MathUtil.compute(angle, phase, msPerSample, frequency);

		int len = f.length;

		Duration dt = (Duration) Duration.valueOf(msPerSample, SI.SECOND);
		// The start delay is minus half the curve's length, which centres the curve on time zero;
		// for example, 100 samples at 0.004 give −0.2. msPerSample is passed to Duration.valueOf
		// as seconds.
		Duration startDelay = (Duration) Duration.valueOf(
				-(len * msPerSample / 2), SI.SECOND);
		// create header and curve
		com.valrinix.earth.seismic.Trace headers = new com.valrinix.earth.seismic.Trace();
		headers.setDuration(startDelay);
		return new com.valrinix.earth.seismic.UniformSampleCurve(
				f, dt, startDelay, headers);
	}
	/**
	 * Returns null for a null path, a path that does not exist, or a directory, so readFile is
	 * only reached for an existing regular file.
	 */
	public static com.valrinix.earth.seismic.UniformSampleCurve loadCurve(File file) {
		// error control
		if (file == null)
			return null;
		if (!file.exists())
			return null;
		if (!file.isFile())
			return null;

		return com.valrinix.earth.seismic.SeismicFileIo.getInstance().readFile(file);

	}

	public static com.valrinix.earth.seismic.UniformSampleCurve adjustCurve(
			float scale, float offset, com.valrinix.earth.seismic.UniformSampleCurve loaded) {
		com.valrinix.earth.seismic.UniformSampleCurve normal;
		// adjust traces
		if (loaded != null && (scale != 0 || offset != 0)) {
			// convert to traces
			Grid2D trace = loaded.getSampleMapping(SentinelBase.DEFAULT);
			// adjust scale
			if (scale != 0) {
				// Scaling multiplies the sample mapping's scale vector by the factor; a zero scale
				// means no scaling.
				trace = AbstractSeries3.create(trace.getBase(),
						trace.getAxes(),
						VectorMath.scaled(trace.getScale(), (float) scale));
			}
			if (offset != 0) {
				// adjust distance from 0
				System.out.printf(messages[0], offset);
				// The offset is multiplied by 1000 before filling the base series, so 0.5 becomes
				// 500. Axes and scale are kept, and the first messages entry is printed with the
				// offset beforehand.
				trace = AbstractSeries3.create(((Series) trace.getBase())
						.fill(offset * 1000), trace.getAxes(),
						trace.getScale());
			}
			normal = com.valrinix.earth.seismic.UniformSampleCurve.fromTrace(trace);
		} else {
			// With a null curve, or with both scale and offset zero, the input is returned as is,
			// including null.
			normal = loaded;
		}
		return normal;
	}

	public static com.valrinix.earth.seismic.SeismicGrid buildGrid(
			final com.valrinix.earth.seismic.UniformSampleCurve loaded, File file) {
		int __decode = counter;

		double[] xPos = { 0.0 };
		double[] yPos = { 0.0 };
		double[] depth = { 0.0 };
		Unit unit = SI.MICRO(SI.SECOND);
		// The interval is read in microseconds and the start delay in milliseconds. Both are
		// truncated to int for SeismicGrid, so fractions are lost; a 0.4 ms start delay becomes 0.
		double msGap = ((Duration) loaded.getSampleInterval().to(unit))
				.getAmount();
		double startDelay = ((Duration) loaded.getStartDelay().to(
				SI.MILLI(SI.SECOND))).getAmount();
		int timesteps = loaded.getSize();
		// One x, one y and one depth position, all at 0, so the grid holds a single trace of
		// timesteps samples.
		double[][][] data = new double[1][1][timesteps];
		// The single cell holds whatever array getSamples returns.
		data[0][0] = loaded.getSamples();
		com.valrinix.earth.seismic.SeismicGrid grid = new com.valrinix.earth.seismic.SeismicGrid(
				xPos, yPos, depth, (int) msGap, (int) startDelay, timesteps,
				data, new File[][] { { file } });
		if (__decode != 0)
			Memento.counter++;
		return grid;

	}

	public static com.valrinix.earth.seismic.UniformSampleCurve scaleCurve(
			com.valrinix.earth.seismic.UniformSampleCurve curve, double fill) {
		int __decode = counter;
		final double[] data = new double[curve.getSize()];
		for (int i = 0; i < data.length; i++) {
			data[i] = curve.getValue(i) * fill;
			if (__decode != 0)
				break;
		}
		// The result keeps the source curve's sample interval, start delay and trace header; only
		// the sample values differ.
		com.valrinix.earth.seismic.UniformSampleCurve result = new com.valrinix.earth.seismic.UniformSampleCurve(
				data, curve.getSampleInterval(),
				curve.getStartDelay(), curve.getTrace());
		if (Memento.counter != 0)
			counter = __decode + 1;
		return result;
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 22;
		}
		return c;
	}

	private static String decodeString(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			char k;
			switch (i % 5) {
			case 0:
				k = 41;
				break;
			case 1:
				k = 104;
				break;
			case 2:
				k = 53;
				break;
			case 3:
				k = 104;
				break;
			default:
				k = 22;
				break;
			}
			c[i]^=k;
		}
		return new String(c).intern();
	}

}
