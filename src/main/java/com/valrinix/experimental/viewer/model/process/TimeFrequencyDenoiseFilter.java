/*
 * Builds a 4D volume view whose two slices are resampled copies of the input volumes, and holds
 * the dip-scan and peak-picking math used by its helper classes. The constructor samples each
 * input at a spacing derived from the axis steps and may shift the result by a trace count derived
 * from offsetB. It then wraps each result as a Volume3D, which getSliceVolume serves by index. The
 * private steps are reached through the static forwarders and form a chain: interpolateTraces
 * refines traces in time, dipFilter turns a trace window into an amplitude per dip angle and
 * sample, and computeWeightedTrace turns that table into a per-sample shift.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.TraceData;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.SeismicProcess2;

import java.util.Arrays;

public class TimeFrequencyDenoiseFilter extends Volume4D
{
	/**
	 * Upper bound on how many peaks computeWeightedTrace picks per call; it also sizes the peak
	 * buffer.
	 */
	private static final int MAX_PEAKS = 100;
	private static final Series sampler = new LinearAxis(TracrType.INSTANCE, 1, 2, 1);

	private final Volume3D primaryVolume;
	private final Volume3D secondaryVolume;
	/**
	 * These initializers run after super(...) returns, so stepAxis must already be set by the
	 * superclass constructor; sampleCount is the number of samples per trace on the coarse grid.
	 */
	private final int sampleCount = stepAxis.size();
	private final float sampleInterval = stepAxis.getFloatStep();
	private final int subsampleFactor;
	private final int traceCount;
	private final float maxDip;
	private final int halfTraces;
	private final float taperWidth;
	private final float percentile;
	private final int smoothWidth;
	private final float widthGrowth;

	public TimeFrequencyDenoiseFilter(Volume3D primaryVolume, Volume3D secondaryVolume, int subsampleFactor, float maxDip, float offsetB, int halfTraces, float taperWidth, int smoothWidth, float widthGrowth, float percentile)
	{
		super(primaryVolume.getSurvey(), primaryVolume.getPrimaryAxis(), primaryVolume.getSampleAxis(), primaryVolume.getExtraAxis(), sampler, SeismicProcess2.INSTANCE);
		this.subsampleFactor = subsampleFactor;

		this.maxDip = maxDip;
		this.halfTraces = halfTraces;
		this.taperWidth = taperWidth;
		this.smoothWidth = smoothWidth;
		this.widthGrowth = widthGrowth;
		this.percentile = percentile;
		// One dip angle per whole degree from -halfTraces to +halfTraces; halfTraces 5 gives 11,
		// matching the row count of the dipFilter table.
		this.traceCount = 1 + 2 * halfTraces;

		// The parameters primaryVolume and secondaryVolume shadow the fields, so the inputs are
		// read only through the samplers, and the fields are assigned last from the built views.
		float dieSpacing = secondaryAxis.getFloatStep() * space.getDie();
		float slicesSpacing = tertiaryAxis.getFloatStep() * space.getExtraAxis();
		// Converts the distance offsetB into a whole trace count along each axis, e.g. offsetB 55
		// over spacing 25 is 2.2, which rounds to 2.
		int traceN = roundToInt(offsetB / dieSpacing);
		int traceP = roundToInt(offsetB / slicesSpacing);

		VolumeSampler4D volumeSampler = new VolumeSampler4D(this, secondaryVolume, dieSpacing);
		VolumeSampler3D gsaSampler = new VolumeSampler3D(this, primaryVolume, slicesSpacing);

		SeriesSource ssf = volumeSampler.createStorage();
		ssf = applyShift(ssf, traceP);

		SeriesSource gsaSourceCopy = gsaSampler.createStorage();
		gsaSourceCopy = applyShift(gsaSourceCopy, traceN);

		// Dividing dieSpacing by the same axis step leaves the space.getDie() factor, which
		// ScaledSampleGrid receives as its scale.
		this.primaryVolume = buildVolume(ssf, dieSpacing / secondaryAxis.getFloatStep());
		this.secondaryVolume = buildVolume(gsaSourceCopy, slicesSpacing / tertiaryAxis.getFloatStep());
	}

	private Volume3D buildVolume(SeriesSource sampleView1, float dseed)
	{
		ScaledSampleGrid volume = new ScaledSampleGrid(this, secondaryAxis, tertiaryAxis, sampleView1, dseed);
		return new DelegatingVolume3D(this, space, secondaryAxis, tertiaryAxis, stepAxis, (SeismicProcess2) seismicProcess, volume);
	}

	private SeriesSource applyShift(SeriesSource builder, int ir)
	{
		// A zero shift returns the source unchanged, so no StackWindowProcess layer is added.
		return ir == 0 ? builder : new StackWindowProcess(this, builder, ir, builder);
	}

	@Override
	public Grid2D getTrace2(int index, int dim, int index1)
	{
		Volume3D vol = getSliceVolume(index1);
		return vol.getTrace(index, dim);
	}

	@Override
	public Volume3D getSliceVolume(int index1)
	{
		// Only index 0 selects primaryVolume; any other index, negative ones included, selects
		// secondaryVolume.
		return index1 == 0 ? primaryVolume : secondaryVolume;
	}

	private SampleView buildFilteredVolume(DataVolume volume3D, float dseed)
	{
		float[][] traces = interpolateTraces(volume3D.getTraces());
		return new FloatSliceSampler(this, volume3D.getAxis(), traces, dseed);
	}

	private int roundToInt(float f)
	{
		// Rounds half away from zero before truncating: 2.5 gives 3, -2.5 gives -3 and -1.2 gives
		// -1.
		return (int) (f > 0 ? f + .5f : f - .5f);
	}

	/**
	 * Returns sampleCount*subsampleFactor slots per trace, or the input array itself when the
	 * factor is 1. Each non-null trace needs at least sampleCount samples, sampleCount must be at
	 * least 2, and null traces stay null.
	 */
	private float[][] interpolateTraces(float[][] traces)
	{
		if (subsampleFactor == 1)
		{
			return traces;
		}

		int numTraces = traces.length;

		float[][] stretched = new float[numTraces][sampleCount * subsampleFactor];

		// Cubic weights for the neighbours j-1 to j+2 at fraction a of an interval. At a = 0 they
		// are 0, 1, 0, 0, so original samples pass through. With factor 2, at a = 0.5 they are
		// -0.0625, 0.5625, 0.5625 and -0.0625, which sum to 1.
		float[][] hermiteKernal = new float[subsampleFactor][4];

		for (int i = 0; i < subsampleFactor; i++)
		{
			float a = ((float) i) / ((float) subsampleFactor);
			hermiteKernal[i][0] = -a * (a - 1) * (a - 2) / 6.0f;
			hermiteKernal[i][1] = (a + 1) * (a - 1) * (a - 2) / 2.0f;
			hermiteKernal[i][2] = -(a + 1) * a * (a - 2) / 2.0f;
			hermiteKernal[i][3] = (a + 1) * a * (a - 1) / 6.0f;
		}

		for (int trace = 0; trace < numTraces; trace++)
		{
			if (traces[trace] == null)
			{
				stretched[trace] = null;
				continue;
			}

			// The first interval has no j-1 neighbour, so it uses straight-line interpolation
			// between samples 0 and 1.
			for (int i = 0; i < subsampleFactor; i++)
			{
				float a = ((float) i) / ((float) subsampleFactor);
				stretched[trace][i] = (1 - a) * traces[trace][0] + a * traces[trace][1];
			}

			for (int j = 1; j < sampleCount - 2; j++)
			{
				float[] v = new float[]{traces[trace][j - 1], traces[trace][j], traces[trace][j + 1], traces[trace][j + 2]};

				for (int i = 0; i < subsampleFactor; i++)
				{
					stretched[trace][j * subsampleFactor + i] =
							hermiteKernal[i][0] * v[0] +
									hermiteKernal[i][1] * v[1] +
									hermiteKernal[i][2] * v[2] +
									hermiteKernal[i][3] * v[3];
				}
			}

			// The interval from sampleCount-2 to sampleCount-1 has no j+2 neighbour and is
			// interpolated linearly as well.
			for (int i = 0; i < subsampleFactor; i++)
			{
				float a = ((float) i) / ((float) subsampleFactor);
				stretched[trace][(sampleCount - 2) * subsampleFactor + i] = (1 - a) * traces[trace][sampleCount - 2] + a * traces[trace][sampleCount - 1];
			}
		}

		return stretched;
	}

	/**
	 * Builds a table with one row per whole-degree dip angle and one column per coarse sample.
	 * Each cell is a trimmed mean of the amplitudes met by a straight line through that sample, at
	 * that angle, across the nearby traces. Traces are read on the refined grid, so they should
	 * come from interpolateTraces. Returns null when fewer than two traces lie within maxDip of
	 * centerTrace.
	 */
	private float[][] dipFilter(float[][] traces, int centerTrace, float dieSpacing)
	{
		int pool = traces.length;
		int binCount = sampleCount * subsampleFactor;

		int[] traceNumbers = new int[pool];
		for (int i = 0; i < pool; i++)
		{
			traceNumbers[i] = i;
		}

		int[] validIndexes = new int[pool];
		int validCount = 0;

		// Keeps traces whose distance (i - centerTrace) * dieSpacing lies within plus or minus
		// maxDip, the bounds included.
		for (int i = 0; i < pool; i++)
		{
			float offsetFeet = (traceNumbers[i] - traceNumbers[centerTrace]) * dieSpacing;
			if (offsetFeet > maxDip)
			{
				continue;
			}
			else if (offsetFeet < -maxDip)
			{
				continue;
			}

			validIndexes[validCount++] = i;
		}

		if (validCount < 2)
		{
			return null;
		}

		float[][] spectrum = new float[1 + 2 * halfTraces][sampleCount];

		for (int angle = -halfTraces; angle <= halfTraces; angle++)
		{
			int angleIndex = angle + halfTraces;

			// Converts the angle in degrees into samples of time shift per unit distance; angle 0
			// gives a flat line.
			float sampleMoveoutSlope = ((float) Math.tan(angle * Math.PI / 180)) / sampleInterval;

			for (int sample = 0; sample < sampleCount; sample++)
			{
				float projectedSample = (float) sample;

				float[] filteredArray = new float[validCount];
				int projectedTraceCount = 0;

				for (int trace = 0; trace < validCount; trace++)
				{
					int traceIndex = validIndexes[trace];

					float croSample = projectedSample + sampleMoveoutSlope * ((traceNumbers[traceIndex] - traceNumbers[centerTrace]) * dieSpacing);

					int pSample = roundToInt(croSample);
					// pSample checks the position against the coarse grid, and goodSample checks
					// it against the refined grid that is actually read.
					int goodSample = roundToInt(croSample * subsampleFactor);

					if (pSample < 0 || pSample >= sampleCount || goodSample < 0 || goodSample >= binCount)
					{
						// Bad sample
						filteredArray[trace] = Float.POSITIVE_INFINITY;
					}
					else
					{
						if (traces[traceIndex] == null || Float.isNaN(traces[traceIndex][goodSample]))
						{
							// Missing or NaN samples are also marked with positive infinity, so
							// after sorting every unusable entry sits after the first
							// projectedTraceCount slots.
							filteredArray[trace] = Float.POSITIVE_INFINITY;
						}
						else
						{
							filteredArray[trace] = traces[traceIndex][goodSample];
							projectedTraceCount++;
						}
					}
				}

				// Sorting ascending puts the usable values first and in rank order, which the
				// trimming loop below relies on.
				Arrays.sort(filteredArray);

				if (projectedTraceCount < 2)
				{
					spectrum[angleIndex][sample] = 0;
				}
				else
				{
					float spectrumValue = 0;

					// Each sorted value owns the band [i/d, (i+1)/d] and is weighted by how much
					// it overlaps the central band of width taperWidth. With taperWidth 0.5 and
					// four values the central band is [0.25, 0.75], so the middle two values get
					// weight 0.25 each, and dividing by 0.5 yields their mean.
					float lowBound = (1 - taperWidth) / 2;
					float highBound = (1 - lowBound);
					float pos = 0;
					float d = projectedTraceCount;
					for (int i = 0; i < projectedTraceCount; i++)
					{
						float l = pos / d;
						pos += 1;
						float h = pos / d;
						float w;

						if (h < lowBound || l > highBound)
						{
							w = 0;
						}
						else
						{
							if (l < lowBound)
							{
								l = lowBound;
							}

							if (h <= highBound)
							{
								w = h - l;
							}
							else
							{
								w = highBound - l;
							}
						}

						spectrumValue += w * filteredArray[i];
					}

					// The absolute value makes each cell an amplitude, so computeWeightedTrace can
					// pick the strongest angle with a plain maximum.
					spectrum[angleIndex][sample] = Math.abs(spectrumValue / taperWidth);
				}
			}
		}

		return spectrum;
	}

	/**
	 * Turns a dipFilter table into one shift per sample. Each sample takes its strongest angle,
	 * refined by a three-row centroid. Strong samples become peaks, and every sample then blends
	 * the peak shifts by inverse cube distance, with gsf scaling the tangent of each angle.
	 */
	private float[] computeWeightedTrace(float[][] denarray, float gsf)
	{
		int tc = denarray.length;
		int center = halfTraces;

		float[] weights = new float[tc];

		// A row's weight is 0.5 to the power 4*(offset/center)^2: 1 at the centre, 0.5 at half the
		// angle range and 1/16 at the ends. For example, halfTraces 4 gives weight 0.5 at offset
		// 2.
		float base = (float) Math.log(0.5);
		float halfWidthWeightNeg = 4 * base / (-center * -center);
		float halfWidthWeightPos = 4 * base / (center * center);

		for (int i = 0; i < center; i++)
		{
			float offset = i - halfTraces;
			weights[i] = (float) Math.exp(halfWidthWeightNeg * offset * offset);
		}

		weights[center] = 1;

		for (int i = center + 1; i < tc; i++)
		{
			float offset = i - halfTraces;
			weights[i] = (float) Math.exp(halfWidthWeightPos * offset * offset);
		}

		float[] angleEstimate = new float[sampleCount];
		float[] finalEstimate = new float[sampleCount];

		for (int sample = 0; sample < sampleCount; sample++)
		{
			int bestIndex = 0;

			// The strict comparison keeps the lowest index among equal maxima.
			for (int trace = 1; trace < tc; trace++)
			{
				if (denarray[trace][sample] > denarray[bestIndex][sample])
				{
					bestIndex = trace;
				}
			}

			float weightedOffsetSum = 0;
			float spectrumSum = 0;

			// A centroid over the best row and its two neighbours gives a fractional angle: values
			// 2, 4, 2 at offsets -1, 0, 1 give 0, and 0, 4, 4 give 0.5.
			for (int trace = bestIndex - 1; trace <= bestIndex + 1; trace++)
			{
				if (trace < 0 || trace >= tc)
				{
					continue;
				}

				float offset = trace - halfTraces;

				spectrumSum += denarray[trace][sample];
				weightedOffsetSum += denarray[trace][sample] * offset;
			}

			if (spectrumSum == 0)
			{
				angleEstimate[sample] = 0;
				finalEstimate[sample] = 0;
			}
			else
			{
				angleEstimate[sample] = weightedOffsetSum / spectrumSum;
				// The strength used for peak picking is the best row's value, damped for steeper
				// angles by the weights above.
				finalEstimate[sample] = denarray[bestIndex][sample] * weights[bestIndex];
			}
		}

		float[] finalEstimateCopy = Arrays.copyOf(finalEstimate, sampleCount);

		Arrays.sort(finalEstimateCopy);

		// The threshold is the strength at the given percentile, e.g. percentile 90 with 500
		// samples reads sorted index 450. percentile must stay below 100 for the index to stay
		// inside the array.
		float totalMaximum = finalEstimateCopy[(int) (0.01f * percentile * sampleCount)];

		int currentMaxAt = 0;

		for (int currentPosition = 1; currentPosition < sampleCount; currentPosition++)
		{
			if (finalEstimate[currentPosition] > finalEstimate[currentMaxAt])
			{
				currentMaxAt = currentPosition;
			}
		}

		int[] peakAt = new int[MAX_PEAKS];
		int lim = 0;

		// Greedy picking takes the current maximum while it exceeds the threshold, damps the
		// samples around it, then searches again, stopping after MAX_PEAKS picks.
		while (lim < MAX_PEAKS && finalEstimate[currentMaxAt] > totalMaximum)
		{
			peakAt[lim] = currentMaxAt;
			// The damping half-width grows linearly with position, from smoothWidth at sample 0
			// towards smoothWidth*widthGrowth at the end; smoothWidth 10 and widthGrowth 3 give 20
			// halfway down.
			int window = (int) (smoothWidth * (1 + (widthGrowth - 1) * currentMaxAt / sampleCount));
			for (int i = -window; i <= window; i++)
			{
				// Scaling by (|i|/window)^2 zeroes the peak itself, so it cannot be picked again,
				// and lets its neighbours recover towards the window edge.
				float w = Math.abs(i) / ((float) window);

				if (currentMaxAt + i >= 0 && currentMaxAt + i < sampleCount)
				{
					finalEstimate[currentMaxAt + i] *= w * w;
				}
			}

			currentMaxAt = 0;
			for (int i = 1; i < sampleCount; i++)
			{
				if (finalEstimate[i] > finalEstimate[currentMaxAt])
				{
					currentMaxAt = i;
				}
			}

			lim += 1;
		}

		if (lim != 0)
		{
			int[] newPeakAt = Arrays.copyOf(peakAt, lim);
			Arrays.sort(newPeakAt);
			peakAt = newPeakAt;
			lim = peakAt.length;
		}

		float[] widenedAngleEstimate = new float[sampleCount];
		float[] widterNumerators = new float[sampleCount];
		float[] widenedWeights = new float[sampleCount];

		for (int i = 0; i < sampleCount; i++)
		{
			widterNumerators[i] = widenedWeights[i] = 0;
		}

		for (int i = 0; i < lim; i++)
		{
			int sI = peakAt[i];

			// The refined angle at the peak, in degrees, becomes a shift through its tangent
			// scaled by gsf.
			float offset = (float) Math.tan(angleEstimate[sI] * Math.PI / 180) * gsf;
			for (int j = 0; j < sampleCount; j++)
			{
				int p = j - sI;
				// Weight 10 at the peak and 1/|p|^3 elsewhere, so samples follow their nearest
				// peak. With peaks at 100 and 200, sample 150 averages the two equally, while
				// sample 101 is dominated by the first. A single peak gives every sample its
				// shift.
				float w = p == 0 ? 10 : (1.0f / Math.abs(p * p * p));
				// sI + p equals j, so each peak contributes to every sample.
				widterNumerators[sI + p] += offset * w;
				widenedWeights[sI + p] += w;
			}
		}

		for (int i = 0; i < sampleCount; i++)
		{
			widenedAngleEstimate[i] = widterNumerators[i] / widenedWeights[i];
		}

		return widenedAngleEstimate;
	}

	// Accessors used by the helper classes of this filter
	static Series getStepAxis(TimeFrequencyDenoiseFilter filter)
	{
		return filter.stepAxis;
	}

	static CurveProvider getSeismicProcess(TimeFrequencyDenoiseFilter filter)
	{
		return filter.seismicProcess;
	}

	static float[] weightedTraceOf(TimeFrequencyDenoiseFilter filter, float[][] denarray, float gsf)
	{
		return filter.computeWeightedTrace(denarray, gsf);
	}

	static SampleView filteredVolumeOf(TimeFrequencyDenoiseFilter filter, DataVolume volume3D, float dseed)
	{
		return filter.buildFilteredVolume(volume3D, dseed);
	}

	static int getTraceCount(TimeFrequencyDenoiseFilter filter)
	{
		// This equals the number of rows in a dipFilter table.
		return filter.traceCount;
	}

	static int getSampleCount(TimeFrequencyDenoiseFilter filter)
	{
		return filter.sampleCount;
	}

	static float[][] dipFilterOf(TimeFrequencyDenoiseFilter filter, float[][] traces, int centerTrace, float dieSpacing)
	{
		return filter.dipFilter(traces, centerTrace, dieSpacing);
	}

}
