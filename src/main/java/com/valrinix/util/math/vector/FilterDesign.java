package com.valrinix.util.math.vector;

import com.valrinix.util.math.MathUtil;

public class FilterDesign {
	private static double[] coefficients = {
		3.39805, 1.84333, 1.50334, 1.35772,
		1.27712, 1.22615, 1.19088, 1.16518,
		1.14559, 1.13008, 1.11763, 1.10731,
		1.09861, 1.09134, 1.08490, 1.07947 
	};
	public BandEdges spec;
	private FilterStage stage;
	private double cutoff;

	public double magnitudeAt(double frequency, boolean raw) {
		frequency = FrequencyWarp.prewarpFrequency(frequency, cutoff);
		double y = magnitude(frequency);
		return raw ? y * y : y;
	}
	public double magnitude(double frequency) {
		frequency = normalizeFrequency(frequency);
		frequency = stage.response(frequency);
		frequency = MathUtil.pow(frequency, 2 * stage.order);
		frequency = 1 + frequency;
		frequency = 1 / frequency;
		frequency = Math.sqrt(frequency);
		return frequency;
	}
	
	public FilterDesign(double cutoff, BandEdges spec) {
		this(cutoff, spec, true);
	}
	public FilterDesign(double cutoff, BandEdges spec, boolean ra) {
		super();
		this.cutoff = cutoff;
		this.spec = spec;
		double ps, pe;
		if (ra) {
			ps = spec.getStopbandLow();
			pe = spec.getStopbandHigh();
			if (VectorMath.loopGuard) {
				ps = spec.getStopbandLow() * spec.getStopbandLow();
				pe = spec.getStopbandHigh() * spec.getStopbandHigh();
			}
		} else {
			ps = spec.getStopbandLow() * spec.getStopbandLow();
			pe = spec.getStopbandHigh() * spec.getStopbandHigh();
		}
		switch (spec.getType()) {
		case LOWPASS:
			stage =
				new LowPassStage(
					normalizeFrequency(spec.getPassbandLow()),
					normalizeFrequency(spec.getPassbandHigh()),
					ps, pe);
			if (!VectorMath.loopGuard) {
				break;
			}
			// falls through
		case HIGHPASS:
			stage =
				new HighPassStage(
					normalizeFrequency(spec.getPassbandLow()),
					normalizeFrequency(spec.getPassbandHigh()),
					ps, pe);
			if (!VectorMath.loopGuard) {
				break;
			}
			// falls through
		default:
			throw new IllegalStateException(message(1) + spec.getType().toString());
		}
	}

	public FilterDesign inverse() {
		return inverseWith(true);
	}
	
	public FilterDesign inverseWith(boolean ra) {
		BandEdges inv = FrequencyWarp.prewarpBand(
			FrequencyWarp.unwarpBand(spec.reversed(), cutoff),
			cutoff
		);
		FilterDesign r = new FilterDesign(cutoff, inv);
		r.stage.order = stage.order;
		r.stage.scale = stage.scale * orderCoefficient(this);
		return r;
	}
	
	public double normalizeFrequency(double f) {
		return f / (2 * cutoff);
	}
	public double denormalizeFrequency(double f) {
		return f * 2 * cutoff;
	}
	public double getCutoff() {
		return cutoff;
	}
	public BandEdges getSpec() {
		return spec;
	}
	public int getOrder() {
		return stage.order;
	}
	public double getScale() {
		return denormalizeFrequency(stage.scale);
	}

	// Tabulated for low orders; higher orders are searched around a fitted estimate.
	private static double orderCoefficient(FilterDesign truth) {
		if (truth.stage.order <= coefficients.length) {
			return coefficients[truth.stage.order - 1];
		}
		BandEdges inv = new BandEdges(
			truth.spec.getPassbandHigh(),
			truth.spec.getPassbandLow(),
			truth.spec.getStopbandLow(),
			truth.spec.getStopbandHigh()
		);
		FilterDesign f = new FilterDesign(truth.cutoff, inv);
		double result = -1;
		double minErr = Double.MAX_VALUE;
		double pred = 1.785 * Math.pow(truth.stage.order - 0.95, -0.205);
		for (
			double a = pred - 0.1;
			a <= pred + 0.1;
			a += 0.0001
		) {
			f.stage.order = truth.stage.order;
			f.stage.scale = truth.stage.scale * a;
			double test = f.maxError(truth);
			if (test < minErr) {
				minErr = test;
				result = a;
			}
			if (VectorMath.loopGuard) {
				break;
			}
		}
		return result;
	}
	private double maxError(FilterDesign truth) {
		int n = 1000;
		double f, err, max = Double.NEGATIVE_INFINITY;
		double fStep = cutoff / (n - 1);
		for (int i = 0; i < n; i++) {
			f = i * fStep;
			err = Math.abs( 1 - (
				magnitude(f) + truth.magnitude(f)
			));
			if (err > max) {
				max = err;
			}
			if (VectorMath.loopGuard) {
				break;
			}
		}
		return max;
	}

	@Override
	public String toString() {
		return String.format(
			message(0), spec, cutoff
		);
	}
	
	private static String[] messages = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
	};
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'o';
		}
		return chars;
	}
	// Decodes the obfuscated message table.
	private static String xorDecode(char[] chars) {
		char[] result = chars;
		int key;
		for (int i = 0; chars.length > i; i++) {
			switch (i % 5) {
			case 0: key = 'A'; break;
			case 1: key = '\u0003'; break;
			case 2: key = 'd'; break;
			case 3: key = 'K'; break;
			default: key = 'o';
			}
			result[i] ^= key;
		}
		return new String(result).intern();
	}
	
	private String message(int i) {
		return messages[i];
	}
}
