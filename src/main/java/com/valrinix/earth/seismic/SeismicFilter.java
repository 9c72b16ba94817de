/*
 * Fits three model series to a gather of angle traces by repeated gradient steps and per-sample
 * shrinkage, then combines the series back into one amplitude trace per angle. configure stores
 * the angles and derives sin² and sin²·tan² weights from them. It also computes a norm factor from
 * the source traces and builds their padded, normalized spectra and conjugates, which the loops
 * use as forward and adjoint convolution operators. computeSpectralAmplitudes checks the input
 * shape and calls runIterations, which fits the series to the residual between each trace and its
 * modelled trace. It then passes the series to DerivativeOperator and keeps the results for the
 * getters. configure must run before setSampleCount, and both before computeSpectralAmplitudes,
 * because the spectra and lengths come from them.
 */
package com.valrinix.earth.seismic;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.PowerShrinkage;
import com.valrinix.util.math.vector.ComplexArrays2;
import com.valrinix.util.math.vector.ConvolutionOps;
import com.valrinix.util.math.vector.FFT;
import com.valrinix.util.math.vector.VectorMath;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SeismicFilter {

	/**
	 * Number of output samples per series; the gradient is accumulated only over these first
	 * samples, and runIterations trims its results back to this length.
	 */
	private int sampleCount;

	/**
	 * scale, divided by normFactor, sets the shrinkage strength; exponent sets the shrinkage
	 * power, with 1 and 2 taking their own scale formulas.
	 */
	private double scale, exponent;
	/**
	 * Number of step-and-shrink passes runIterations makes; with zero the returned series stay all
	 * zero.
	 */
	private int iterations;
	/**
	 * Passed to DerivativeOperator when the fitted series are turned into values and derivatives.
	 */
	private double damping;

	private double[][] sourceData;
	/**
	 * Six times the mean L2 norm of the source traces (weight 2 times 3); both the source spectra
	 * and the input traces are divided by it, so they share one scale.
	 */
	private double normFactor;

	private double weight = 2;

	/**
	 * Angles in radians, as given to Math.sin; their count fixes traceCount.
	 */
	private double[] angles;
	private int traceCount;
	/**
	 * Per-angle sin², sin²/(1−sin²) and their product; the first and last weight the second and
	 * third series in the forward model.
	 */
	private double[] sinSquared;
	private double[] tanSquared;
	private double[] sinTanProduct;

	/**
	 * Set by computeSpectralAmplitudes from the DerivativeOperator output and null until its first
	 * call.
	 */
	private double[] firstDerivatives;
	private double[] secondDerivatives;
	private double[] values;

	/**
	 * A power of two at least sampleCount + source length − 1, so circular convolution over it
	 * holds the whole linear result without wrapping.
	 */
	private int fftLength;
	private double[][] paddedSpectra;
	/**
	 * Per-trace normalized FFT of the padded, centred source trace, used as the forward operator;
	 * filters holds its conjugate, used as the adjoint that back-projects residuals.
	 */
	private double[][][] fourierSpectra;
	private double[][][] filters;

	/**
	 * Starts from all-zero series and runs the fixed number of passes. Each input trace is
	 * zero-padded to fftLength and divided by normFactor, which matches the scaling of the
	 * spectra.
	 */
	private double[][] runIterations(double[][] data) {

		double[][] v = new double[traceCount][];
		for (int i = 0; i < traceCount; ++i) {
			v[i] = VectorMath.resize(data[i], fftLength);
			VectorMath.scaleInPlace(v[i], 1 / normFactor);
		}

		boolean debug = false;

		if (debug)
			System.out.println(s[8] + frameCounter + s[9] + debug);

		// Rows 0, 1 and 2 hold the three model series. With one trace only row 0 gets a gradient;
		// with two traces, rows 0 and 1.
		double[][] f = { new double[fftLength], new double[fftLength], new double[fftLength] };

		for (int iter = 0; iter < iterations; ++iter) {

			final double[] f0 = f[0];
			final double[] f1 = f[1];
			final double[] f2 = f[2];

			// New gradient buffers for each pass; entries past sampleCount stay zero.
			double[][] g = new double[3][fftLength];

			for (int i = 0; i < traceCount; ++i) {

				// Forward model for trace i: f0 + sin²·f1 + sin²·tan²·f2, each term convolved with
				// the trace's spectrum. The terms for series that the trace count does not support
				// are left out.
				double[] z2 = null;
				if (traceCount > 2) {
					z2 = ConvolutionOps.circularConvolveRealSplit(f2, fourierSpectra[i]);
					VectorMath.scaleInPlace(z2, sinTanProduct[i]);
				}
				double[] z01;
				if (traceCount > 1) {
					z01 = ConvolutionOps.circularConvolveRealSplit(f1, fourierSpectra[i]);
					VectorMath.scaleInPlace(z01, sinSquared[i]);
					VectorMath.addInPlace(z01, ConvolutionOps.circularConvolveRealSplit(f0, fourierSpectra[i]));
				} else {
					z01 = ConvolutionOps.circularConvolveRealSplit(f0, fourierSpectra[i]);
				}

				if (traceCount > 2) {
					VectorMath.addInPlace(z01, z2);
				}

				// Correlating the residual with the conjugate spectrum back-projects it onto the
				// series' time axis.
				double[] h = ConvolutionOps.circularConvolveRealSplit(
						VectorMath.difference(v[i], z01), filters[i]);

				// Each series gets the back-projected residual weighted by the same coefficient it
				// had in the forward model, so g is the adjoint applied to the residual.
				for (int t = 0; t < sampleCount; ++t) {
					g[0][t] += h[t];
					if (traceCount > 1) {
						g[1][t] += h[t] * sinSquared[i];
					}
					if (traceCount > 2) {
						g[2][t] += h[t] * sinTanProduct[i];
					}
				}
			}

			// p-shrinkage: argmin(p * ||x||_p) =
			// (L_{p/(p-1)}_)^-1(x) =
			// soft(||x||_p ^ (p-2), 1)*x

			// p = 2:
			// ||x||_2^0 = 1

			// p = 1:
			// ||x||_1^-1 = 1/sqrt(x^2+y^2+z^2)

			// little p:
			// ||x||_p ^ (p-2)

			PowerShrinkage shrink = new PowerShrinkage(exponent, 0);
			// c is p/2 − 1, the power that the ratio takes for a general exponent; alpha is the
			// base shrink scale in normalized units.
			double c = 0.5 * exponent - 1;
			double alpha = scale / normFactor;

			// Takes a unit gradient step, then shrinks each sample with a scale tied to the other
			// two series at the same sample.
			for (int t = 0; t < fftLength; ++t) {
				f0[t] += g[0][t];
				if (traceCount > 1) {
					f1[t] += g[1][t];
				}
				if (traceCount > 2) {
					f2[t] += g[2][t];
				}

				// For a nonzero series, r is (f0²+f1²+f2²) divided by that series' own square; a
				// zero sample keeps r = 1. For example, f0=3, f1=4, f2=0 gives r0 = 1 + 16/9 =
				// 25/9.
				double r0 = 1;
				double r1 = 1;
				double r2 = 1;
				if (f0[t] != 0) {
					r0 = 1 + (f1[t] / f0[t]) * (f1[t] / f0[t]) + (f2[t] / f0[t]) * (f2[t] / f0[t]);
				}
				if (f1[t] != 0) {
					r1 = 1 + (f0[t] / f1[t]) * (f0[t] / f1[t]) + (f2[t] / f1[t]) * (f2[t] / f1[t]);
				}
				if (f2[t] != 0) {
					r2 = 1 + (f0[t] / f2[t]) * (f0[t] / f2[t]) + (f1[t] / f2[t]) * (f1[t] / f2[t]);
				}

				// All three ratios are taken before any shrink, so shrinking f0 does not change r1
				// or r2. For exponent 1 the scale is alpha/√r, that is alpha·|f_k|/‖f‖; with r0 =
				// 25/9 it is 0.6·alpha.
				if (exponent == 1)
					shrink.setScale(alpha * 1 / Math.sqrt(r0));
				else if (exponent == 2)
					shrink.setScale(alpha);
				else
					shrink.setScale(alpha * Math.pow(r0, c));
				f[0][t] = shrink.inverse(f[0][t]);

				if (exponent == 1)
					shrink.setScale(alpha * 1 / Math.sqrt(r1));
				else if (exponent == 2)
					shrink.setScale(alpha);
				else
					shrink.setScale(alpha * Math.pow(r1, c));
				f[1][t] = shrink.inverse(f[1][t]);

				if (exponent == 1)
					shrink.setScale(alpha * 1 / Math.sqrt(r2));
				else if (exponent == 2)
					shrink.setScale(alpha);
				else {
					shrink.setScale(alpha * Math.pow(r2, c));
					shrink.setScale(alpha * Math.pow(r2, c));
				}
				f[2][t] = shrink.inverse(f[2][t]);

			}

			if (debug && iter % (iterations / 1000) == 0 && iter != 0) {

				int w = 24 * 24;
				int h = 18 * 24;

				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics g0 = img.getGraphics();
				g0.setColor(Color.black);
				g0.fillRect(0, 0, w, h);
				g0.setColor(Color.gray);
				g0.drawLine(0, h / 2, w, h / 2);
				g0.drawLine(0, 0, 0, h);

				Color[] colors = { Color.red, Color.green, Color.white };

				for (int i = 0; i < 3; ++i) {
					g0.setColor(colors[i]);
					double vscale = 0.02;
					for (int t = 0; t < f[i].length - 1; ++t) {
						// Values of +0.02 and −0.02 map to the top and bottom edges. The x axis is
						// stretched threefold, so only the first third of the samples falls inside
						// the image width.
						g0.drawLine(t * w * 3 / (f[i].length - 1), (int) (h * (1 - (f[i][t] + vscale)
								/ (2 * vscale))), (t + 1) * w * 3 / (f[i].length - 1),
								(int) (h * (1 - (f[i][t + 1] + vscale) / (2 * vscale))));
					}
				}

				try {
					// The file name spells the iteration number as five digits for counts below
					// 100000, so 420 becomes 00420.
					ImageIO.write(
							img,
							s[6],
							new File(s[5]
									+ frameCounter + "" + iter / 10000 + (iter / 1000) % 10
									+ (iter / 100) % 10 + (iter / 10) % 10 + iter % 10 + s[7]));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		// frameCounter is static, so it counts runs across all instances and numbers the image
		// names.
		++frameCounter;
		// Trims the padded series back to sampleCount before returning.
		for (int i = 0; i < 3; ++i)
			f[i] = VectorMath.resize(f[i], sampleCount);
		return f;
	}

	static int frameCounter = 0;

	/**
	 * Back-projected residual for one trace, given its forward spectrum fft1, its adjoint spectrum
	 * fft2 and weights f1 and f2 for the second and third series; it follows the per-trace body of
	 * runIterations. q needs three rows even when traceCount is below three.
	 */
	private final double[] computeStepVector(double[][] q, double[] v, double[][] fft1,
			double[][] fft2, double f1, double f2) {

		final double[] q0 = q[0];
		final double[] q1 = q[1];
		final double[] q2 = q[2];

		double[] z2 = null;
		if (traceCount > 2) {
			z2 = ConvolutionOps.circularConvolveRealSplit(q2, fft1);
			VectorMath.scaleInPlace(z2, f2);
		}
		double[] z01;
		if (traceCount > 1) {
			z01 = ConvolutionOps.circularConvolveRealSplit(q1, fft1);
			VectorMath.scaleInPlace(z01, f1);
			VectorMath.addInPlace(z01, ConvolutionOps.circularConvolveRealSplit(q0, fft1));
		} else {
			z01 = ConvolutionOps.circularConvolveRealSplit(q0, fft1);
		}

		if (traceCount > 2) {
			VectorMath.addInPlace(z01, z2);
		}

		double[] f = ConvolutionOps.circularConvolveRealSplit(
				VectorMath.difference(v, z01), fft2);

		return f;
	}

	/**
	 * Builds the same forward model as computeStepVector but returns the residual v minus model
	 * without back-projecting it.
	 */
	private final double[] computeStepGradient(double[][] q, double[] v, double[][] fft1,
			double[][] fft2, double f1, double f2) {

		final double[] q0 = q[0];
		final double[] q1 = q[1];
		final double[] q2 = q[2];

		double[] z2 = null;
		if (traceCount > 2) {
			z2 = ConvolutionOps.circularConvolveRealSplit(q2, fft1);
			VectorMath.scaleInPlace(z2, f2);
		}
		double[] z01;
		if (traceCount > 1) {
			z01 = ConvolutionOps.circularConvolveRealSplit(q1, fft1);
			VectorMath.scaleInPlace(z01, f1);
			VectorMath.addInPlace(z01, ConvolutionOps.circularConvolveRealSplit(q0, fft1));
		} else {
			z01 = ConvolutionOps.circularConvolveRealSplit(q0, fft1);
		}

		if (traceCount > 2) {
			VectorMath.addInPlace(z01, z2);
		}

		return VectorMath.difference(v, z01);
	}

	/**
	 * Makes the same unit step and per-sample shrink as runIterations, in place on f with gradient
	 * g; all three rows of both are read.
	 */
	private final void applyUpdate(double[][] f, double[][] g) {

		final double[] f0 = f[0];
		final double[] f1 = f[1];
		final double[] f2 = f[2];

		PowerShrinkage shrink = new PowerShrinkage(exponent, 0);
		double c = 0.5 * exponent - 1;
		double alpha = scale / normFactor;

		for (int t = 0; t < fftLength; ++t) {
			f0[t] += g[0][t];
			if (traceCount > 1) {
				f1[t] += g[1][t];
			}
			if (traceCount > 2) {
				f2[t] += g[2][t];
			}

			double r0 = 1;
			double r1 = 1;
			double r2 = 1;
			if (f0[t] != 0) {
				r0 = 1 + (f1[t] / f0[t]) * (f1[t] / f0[t]) + (f2[t] / f0[t]) * (f2[t] / f0[t]);
			}
			if (f1[t] != 0) {
				r1 = 1 + (f0[t] / f1[t]) * (f0[t] / f1[t]) + (f2[t] / f1[t]) * (f2[t] / f1[t]);
			}
			if (f2[t] != 0) {
				r2 = 1 + (f0[t] / f2[t]) * (f0[t] / f2[t]) + (f1[t] / f2[t]) * (f1[t] / f2[t]);
			}

			if (exponent == 1)
				shrink.setScale(alpha * 1 / Math.sqrt(r0));
			else if (exponent == 2)
				shrink.setScale(alpha);
			else
				shrink.setScale(alpha * Math.pow(r0, c));
			f[0][t] = shrink.inverse(f[0][t]);

			if (exponent == 1)
				shrink.setScale(alpha * 1 / Math.sqrt(r1));
			else if (exponent == 2)
				shrink.setScale(alpha);
			else
				shrink.setScale(alpha * Math.pow(r1, c));
			f[1][t] = shrink.inverse(f[1][t]);

			if (exponent == 1)
				shrink.setScale(alpha * 1 / Math.sqrt(r2));
			else if (exponent == 2)
				shrink.setScale(alpha);
			else {
				shrink.setScale(alpha * Math.pow(r2, c));
				shrink.setScale(alpha * Math.pow(r2, c));
			}
			f[2][t] = shrink.inverse(f[2][t]);

		}
	}

	/**
	 * Only the first row's length is checked against sampleCount. Each returned row is mx0 +
	 * sin²·mx1 + sin²·tan²·mx2 for its angle, the same weighting the forward model used.
	 */
	public double[][] computeSpectralAmplitudes(double[][] data) {

		if (data.length != traceCount)
			throw new IllegalArgumentException(s[1] + data.length + s[2]
					+ traceCount + "");
		if (data[0].length != sampleCount)
			throw new IllegalArgumentException(s[4]
					+ data[0].length + s[3]
					+ sampleCount + "");

		double[][] mx = runIterations(data);

		// The three reconstructed series become what the getters return and replace those of any
		// earlier call.
		DerivativeOperator derivOps = new DerivativeOperator(damping);
		double[][] deriv = derivOps.reconstruct(mx);

		values = deriv[0];
		secondDerivatives = deriv[2];
		firstDerivatives = deriv[1];

		double[][] amp = new double[traceCount][];
		for (int i = 0; i < traceCount; ++i) {
			double coefHalf = Math.sin(angles[i]);
			coefHalf *= coefHalf;

			// sin⁴/(1−sin²) equals sin²·tan². At 30° sin² is 0.25 and coef is 0.0625/0.75 ≈ 0.083,
			// giving amp = mx0 + 0.25·mx1 + 0.083·mx2.
			double coef = coefHalf * coefHalf / (1 - coefHalf);

			double[] curvatureTerm = VectorMath.scaled(mx[2], coef);
			amp[i] = VectorMath.scaled(mx[1], coefHalf);
			VectorMath.addInPlace(amp[i], mx[0]);
			VectorMath.addInPlace(amp[i], curvatureTerm);
		}

		return amp;
	}

	public double[] getSecondDerivatives() {
		return secondDerivatives;
	}

	public double[] getFirstDerivatives() {
		return firstDerivatives;
	}

	public double[] getValues() {
		return values;
	}

	/**
	 * Running sum: [1, 2, 3] gives [1, 3, 6]. An empty array fails at x[0].
	 */
	public static double[] cumulativeSum(double[] x) {
		double[] y = new double[x.length];
		y[0] = x[0];
		for (int i = 1; i < x.length; ++i)
			y[i] = y[i - 1] + x[i];

		return y;
	}

	/**
	 * Like the plain getters, these need computeSpectralAmplitudes to have run, because
	 * cumulativeSum reads the stored array.
	 */
	public double[] getCumulativeValues() {
		return cumulativeSum(values);
	}

	public double[] getCumulativeFirstDerivatives() {
		return cumulativeSum(firstDerivatives);
	}

	public double[] getCumulativeSecondDerivatives() {
		return cumulativeSum(secondDerivatives);
	}

	/**
	 * The angles are stored before the length check, so a mismatch throws after the angle terms
	 * have already been replaced. normFactor must be set before updateFftLength, because
	 * computeFilters divides the spectra by it.
	 */
	public void configure(double[] angles, ResultRow[] data) {
		computeAngleTerms(angles);
		if (angles.length != data.length)
			throw new IllegalArgumentException(s[0]);
		sourceData = new double[angles.length][];
		for (int i = 0; i < data.length; ++i)
			sourceData[i] = data[i].getDoubleSamples();

		normFactor = computeNormFactor();
		updateFftLength();
	}

	/**
	 * Throws on an empty angle array. An angle of π/2 makes 1−sin² zero, so tan² and the product
	 * become infinite.
	 */
	private void computeAngleTerms(double[] angles) {
		this.angles = angles;
		this.traceCount = angles.length;
		if (traceCount == 0)
			throw new IllegalArgumentException(s[10]);

		sinSquared = new double[traceCount];
		tanSquared = new double[traceCount];
		sinTanProduct = new double[traceCount];

		for (int i = 0; i < traceCount; ++i) {
			double sin = Math.sin(angles[i]);

			sinSquared[i] = sin * sin;
			tanSquared[i] = sinSquared[i] / (1.0 - sinSquared[i]);
			sinTanProduct[i] = sinSquared[i] * tanSquared[i];
		}
	}

	private double computeNormFactor() {
		double d1 = 0;
		double d2 = 0;
		for (int i = 0; i < traceCount; ++i) {
			d1 += VectorMath.pNorm(sourceData[i], 1.0);
			d2 += VectorMath.pNorm(sourceData[i], 2.0);
		}

		// The L2 norms are summed over the traces, averaged and multiplied by weight and 3; a mean
		// L2 norm of 5 gives 5·2·3 = 30.
		double normFactor = (d2 / traceCount) * weight * 3;
		return normFactor;
	}

	/**
	 * Recomputes fftLength and every filter, so it reads sourceData and needs configure to have
	 * run first.
	 */
	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
		updateFftLength();
	}

	private void updateFftLength() {
		// Example: 100 output samples and 51-sample source traces need 150 points, which rounds up
		// to 256. Only the first source trace's length is used.
		fftLength = ComplexArrays2.nextPowerOfTwo(sampleCount + sourceData[0].length - 1);
		computeFilters();
	}

	private void computeFilters() {

		paddedSpectra = new double[traceCount][];
		fourierSpectra = new double[traceCount][][];
		filters = new double[traceCount][][];

		for (int i = 0; i < traceCount; ++i) {
			paddedSpectra[i] = VectorMath.resize(sourceData[i], fftLength);
			VectorMath.scaleInPlace(paddedSpectra[i], 1 / normFactor);
			// Rotating by −length/2 (−25 for 51 samples) centres the trace on index 0, so
			// convolving with it does not shift results by half the trace length.
			VectorMath.rotate(paddedSpectra[i], -sourceData[i].length / 2);

			fourierSpectra[i] = FFT.fftReal(paddedSpectra[i]);

			FFT.normalize(fourierSpectra[i]);

			// The conjugate spectrum turns convolution into correlation, which gives the adjoint
			// used in the gradient.
			filters[i] = ComplexArrays2.conjugate(fourierSpectra[i]);
		}
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setExponent(double exponent) {
		this.exponent = exponent;
	}

	public void setIterations(int iterations) {
		this.iterations = iterations;
	}

	public void setDamping(double damping) {
		this.damping = damping;
	}

	private static char[] xorChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length == 1)
			ch[0] ^= 121;

		return ch;
	}

	// XOR with a five-character repeating key
	private static String decryptString(char[] ch) {
		for (int i = 0, length = ch.length; i < length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 121;
				break;
			}
			ch[i] ^= key;
		}
		return new String(ch).intern();
	}

	private static String[] s = new String[] {
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")),
			decryptString(xorChars("")) };
}
