/*
 * Computes per-cell solver decisions for a grid of seismic traces and caches them by (x, y) in a
 * synchronized 250-entry LRU map shared across threads. Public accessors call getDecisions, which
 * calls getCachedDecisions; on a miss that calls computeDecisions and caches either the decisions
 * or a marker. computeDecisions runs the forward model through runEngine. When a single decision
 * does not converge, it reruns the model seeded with the average of nearby converged cells, found
 * by averageNeighbours, accumulateRing and accumulateCell. The forward model comes from a
 * per-thread holder, and cells being retried are listed in inProgress.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.earth.seismic.Decision;
import com.valrinix.earth.seismic.GatherProcessor;
import com.valrinix.earth.seismic.ScaledResponse;
import com.valrinix.earth.seismic.SeismicConfig;
import com.valrinix.earth.seismic.SeismicForwardModel;
import com.valrinix.earth.seismic.SeismicSection;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.util.IntPair;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.vector.VectorMath;

import fj.data.Either;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.map.LRUMap;

class VolumeTraceCache {
	private final Logger logger;
	/**
	 * Maps IntPair cell keys to Either values; once 250 entries are held, the least recently used
	 * one is dropped, and that cell is computed again on its next access.
	 */
	private final Map cache;
	private final SeismicConfig seismicSource;
	private final Mapping volumeDefinition;
	private final GatherProcessor volumeSet;
	/**
	 * Counts the cells that needed a neighbour-seeded retry; getRequestCount reads it.
	 */
	private final AtomicLong requestCount;
	/**
	 * Cells in a neighbour-seeded retry; accumulateCell skips them, so a search never reads the
	 * cell being retried or another cell that is mid-retry.
	 */
	private final Set inProgress;
	/**
	 * Holds the seismic config that createContext last set on this thread; getContextHolder
	 * returns this one.
	 */
	private final ThreadLocal currentContext;
	/**
	 * Holds the forward model that computeDecisions uses on the calling thread; createContext also
	 * stores its model here.
	 */
	private final ThreadLocal contextHolder;
	/**
	 * Set by addLogHandler; runEngine attaches it to the decisions it returns.
	 */
	private Handler handler;
	/**
	 * Message fragments for the log calls, referred to by their index.
	 */
	private static String[] strings = new String[] { decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")) };

	VolumeTraceCache(GatherProcessor volumeSet) {
		// Appending System.nanoTime() to the class name gives each instance its own logger, so a
		// handler added through addLogHandler receives this cache's messages.
		this.logger = Logger.getLogger(VolumeTraceCache.class.getName()
				+ "" + System.nanoTime());
		// The synchronized wrapper makes each single get or put atomic; the get-then-put in
		// getCachedDecisions is a separate sequence.
		this.cache = Collections.synchronizedMap(new LRUMap(250));
		this.requestCount = new AtomicLong();
		this.inProgress = Collections.synchronizedSet(new HashSet());
		this.currentContext = new ThreadLocal();
		this.contextHolder = new ThreadLocalKernel(this);
		this.seismicSource = volumeSet.getGeometry();
		this.volumeSet = volumeSet;
		this.volumeDefinition = volumeSet.getCoordinateMapper();
	}

	private Decision[] getDecisions(int x, int y) {
		// Neighbour-seeded retries are requested only when the volume set has secondary data.
		return this.getCachedDecisions(x, y, this.volumeSet.hasSecondary);
	}

	/**
	 * Reads a neighbour's decisions without neighbour retries, so filling a neighbour cannot start
	 * a second search. It returns that cell's Kappas values and convergence only when there is
	 * exactly one decision, and null otherwise.
	 */
	private SampleBuffer loadCell(int x, int y) {
		Decision[] decisions = this.getCachedDecisions(x, y, false);
		if (decisions != null && decisions.length == 1) {
			Decision decision = decisions[0];
			double[] values = decision.getValues(Settings.Kappas);
			boolean converged = decision.isConverged();
			return new SampleBuffer(this, values, converged);
		} else {
			return null;
		}
	}

	private Decision[] getCachedDecisions(int x, int y, boolean useNeighbours) {
		int breakFlag = SeismicProcessor.breakFlag;
		Object result = null;
		// Out-of-range coordinates return null without reading or writing the cache.
		if (x < 0 || x >= this.volumeSet.getPrimaryAxis().size()
				|| y < 0
				|| y >= this.volumeSet.getSecondaryAxis().size()) {
			result = null;
			if (breakFlag == 0) {
				return (Decision[]) result;
			}
		}

		// Left holds cached decisions; Right marks a cell without a usable
		// result, true when one was computed but did not converge.
		IntPair key = IntPair.of(x, y);
		Either entry = (Either) this.cache.get(key);
		// A cached Right is reconsidered only on a neighbour request. The entry is read again
		// under the lock, because another thread may have stored it in the meantime.
		if (entry == null || useNeighbours && entry.isRight()) {
			synchronized (key) {
				entry = (Either) this.cache.get(key);
				// Under the lock, a Right entry is recomputed only when its flag is true, meaning
				// a result existed but did not converge; Right(false) stays until it is evicted or
				// clearCache runs.
				if (entry == null || useNeighbours && entry.isRight()
						&& ((Boolean) entry.right().value()).booleanValue()) {
					// The last argument tells computeDecisions that a Right entry is being
					// recomputed.
					Decision[] decisions = this.computeDecisions(x, y, useNeighbours,
							entry != null && entry.isRight());
					// Right(false) is stored when there is no result. Right(true) is stored when a
					// plain request gets at most one unconverged decision while secondary data
					// exists, so a later neighbour request retries it. For example, loadCell on
					// such a cell caches Right(true); a later getDecisions call then recomputes it
					// with retry set.
					if (decisions == null || !useNeighbours && decisions.length <= 1
							&& !decisions[0].isConverged()
							&& this.volumeSet.hasSecondary) {
						this.cache.put(key, entry = Either.right(Boolean
								.valueOf(decisions != null)));
					} else {
						this.cache.put(key, entry = Either.left(decisions));
						if (breakFlag != 0) {
							this.cache
									.put(key,
											entry = Either.right(Boolean
													.valueOf(decisions != null)));
						}
					}
				}
			}
		}

		// Right entries yield null, so callers cannot tell a cell without a result from one that
		// did not converge.
		result = entry.isLeft() ? (Decision[]) entry.left().value() : null;
		return (Decision[]) result;
	}

	/**
	 * Returns the engine's decisions, or null when there is none. On a neighbour request with
	 * secondary data, or on a retry, an unconverged single decision triggers a second run seeded
	 * with the neighbour average.
	 */
	private Decision[] computeDecisions(int x, int y, boolean useNeighbours,
			boolean retry) {
		SeismicForwardModel model = (SeismicForwardModel) this.contextHolder.get();
		Object result = null;
		// When a Right entry is recomputed with neighbours, the unseeded run is skipped because it
		// already failed to converge. result stays null, so converged is false and the seeded run
		// follows directly.
		if (retry && this.volumeSet.hasSecondary && useNeighbours) {
			result = null;
		} else {
			result = this.runEngine(model, x, y,
					(double[]) null);
			if (result == null) {
				return null;
			}
		}

		// A result with more than one decision counts as converged; only a single decision is
		// tested.
		if (retry || useNeighbours && this.volumeSet.hasSecondary) {
			boolean converged = false;

			try {
				// isConverged can throw ValidationException. It is logged as severe and the cell
				// yields null, unless useRawAngles is set, in which case the exception propagates.
				converged = result == null ? false
						: (((Decision[]) result).length == 1 ? ((Decision[]) result)[0]
								.isConverged() : true);
			} catch (ValidationException e) {
				this.logger.log(
						Level.SEVERE,
						this.volumeSet.describeTrace(x, y)
								+ strings[13] + e.getMessage(),
						e);
				if (this.volumeSet.useRawAngles) {
					throw e;
				}

				return null;
			}

			if (!converged) {
				// The cell is counted and marked before the search so that accumulateCell skips
				// it. The finally block removes the mark even when an exception propagates.
				this.requestCount.incrementAndGet();
				IntPair key = IntPair.of(x, y);
				this.inProgress.add(key);

				try {
					this.logMessage(x, y, strings[12]);
					double[] average = this.averageNeighbours(x, y);
					// Without a converged neighbour there is no seeded run. The unseeded result is
					// kept, which is null on a retry.
					if (average != null) {
						this.logMessage(x, y, strings[15]
								+ Arrays.toString(average));
						result = this.runEngine(model, x, y,
								average);
					}

					boolean convergedFromAverage = false;

					try {
						convergedFromAverage = result == null ? false
								: (((Decision[]) result).length == 1 ? ((Decision[]) result)[0]
										.isConverged() : true);
					} catch (ValidationException e) {
						this.logError(x, y, e);
						if (this.volumeSet.useRawAngles) {
							throw e;
						}

						return null;
					}

					if (convergedFromAverage) {
						this.logMessage(x, y, strings[11]);
						if (SeismicProcessor.breakFlag == 0) {
							return (Decision[]) result;
						}
					}

					this.logMessage(x, y, strings[14]);
				} finally {
					this.inProgress.remove(key);
				}

				// The result is returned whether or not the seeded run converged. For a neighbour
				// request, getCachedDecisions then stores it as Left, so the cell is not retried
				// again.
				return (Decision[]) result;
			}
		}

		return (Decision[]) result;
	}

	/**
	 * Checks a cell's inputs before solving and returns null after logging when the cell has no
	 * coordinate indices, when a primary trace is missing, all NaN or all zero, when a secondary
	 * trace is missing, or when one of the first three interpolated gather rows is all NaN.
	 */
	private Decision[] runEngine(SeismicForwardModel model, int x, int y,
			double[] seed) {
		int breakFlag = SeismicProcessor.breakFlag;
		if (this.volumeSet.getCoordinateIndices(x, y) == null) {
			return null;
		} else {
			double[][] primaryTraces = this.volumeSet.getPrimaryTraces(x, y);

			for (int index = 0; index < primaryTraces.length; ++index) {
				if (primaryTraces[index] == null || NumArrays.allNaN(primaryTraces[index])
						|| NumArrays.allEqualDouble(primaryTraces[index], 0.0D)) {
					// The trace position in the message counts from 1.
					this.logMessage(x, y, strings[9] + (index + 1));
					return null;
				}
				if (breakFlag != 0) {
					break;
				}
			}

			double[][] secondaryTraces = this.volumeSet.getSecondaryTraces(x, y);

			for (int index = 0; index < secondaryTraces.length; ++index) {
				if (secondaryTraces[index] == null) {
					this.logMessage(x, y, strings[10] + (index + 1));
					return null;
				}
				if (breakFlag != 0) {
					break;
				}
			}

			Point2D.Float point = this.volumeSet.getCoordinatePoint(x, y);
			double[][] gather = this.volumeSet.interpolateGather(point.x, point.y,
					false);
			// A null gather skips the NaN checks instead of rejecting the cell; a non-null gather
			// must have at least three rows.
			if (gather != null) {
				if (VectorMath.allNaN(gather[0])) {
					this.logMessage(x, y, strings[8]);
					return null;
				}

				if (VectorMath.allNaN(gather[1])) {
					this.logMessage(x, y, strings[7]);
					return null;
				}

				if (VectorMath.allNaN(gather[2])) {
					this.logMessage(x, y, strings[5]);
					return null;
				}
			}

			this.volumeSet.writeTraces(strings[6], primaryTraces);
			// seed is null on the first run and the neighbour average on a seeded retry.
			Decision[] decisions = model.solve(primaryTraces, secondaryTraces, x, y, seed,
					this.seismicSource.getSampleCounts());
			// The handler is attached to the returned decisions so that their own logging reaches
			// it.
			if (this.handler != null && decisions != null) {
				Decision[] targets = decisions;
				int count = decisions.length;

				for (int index = 0; index < count; ++index) {
					Decision decision = targets[index];
					decision.addLogHandler(this.handler);
					if (breakFlag != 0) {
						break;
					}
				}
			}

			return decisions;
		}
	}

	/**
	 * Builds a forward model for the calling thread and stores it in contextHolder, with the
	 * config in currentContext. A wavelet is wrapped in a ScaledResponse when its coefficient
	 * exists and differs from 1.0. For example, coefficients {1.0, 0.5} with three wavelets wrap
	 * only the second: the first equals 1.0 and the third has no coefficient.
	 */
	private SeismicForwardModel createContext() {
		int breakFlag = SeismicProcessor.breakFlag;
		WaveletModel[] wavelets = this.volumeSet.getPrimaryWeights();
		double[] coefficients = this.seismicSource.getCoefficients();
		if (coefficients != null) {
			for (int index = 0; index < wavelets.length; ++index) {
				// The wrapped wavelet replaces the entry in the array that getPrimaryWeights
				// returned.
				wavelets[index] = coefficients.length > index && coefficients[index] != 1.0D ? new ScaledResponse(
						wavelets[index], coefficients[index]) : wavelets[index];
				if (breakFlag != 0) {
					break;
				}
			}
		}

		double exponent = this.seismicSource.getExponent();
		// The model is always built unsmoothed.
		boolean smoothed = false;
		Mapping mapping = this.volumeDefinition;

		SeismicForwardModel model = new SeismicForwardModel(this.volumeSet,
				mapping, this.seismicSource.getBandwidth(),
				this.seismicSource.getScale(), this.seismicSource.getHighCutoff(),
				exponent, smoothed, this.seismicSource.getWeights());
		this.contextHolder.set(model);
		this.currentContext.set(this.seismicSource);
		return model;
	}

	public int getVolumeCount() {
		return this.volumeSet.getPrimaryTraceCount();
	}

	public GatherProcessor getVolumeSet() {
		return this.volumeSet;
	}

	// Averages the values of the nearest converged cells, searching outward
	// ring by ring until at least one is found.
	protected double[] averageNeighbours(int x, int y) {
		int breakFlag = SeismicProcessor.breakFlag;
		double[] sum = new double[3];
		int count = 0;

		// Distances start at 1 and stay below the secondary axis size. The search stops at the
		// first offset that yields a converged cell and returns the mean of their first three
		// samples, or null when none is found.
		for (int distance = 1; count == 0
				&& distance < this.volumeSet.getSecondaryAxis().size(); ++distance) {
			// Offset 0 tries only (0, distance). Offsets between 0 and the distance try (offset,
			// distance) and then (distance, offset). An offset equal to the distance tries that
			// pair once.
			for (int offset = 0; count == 0 && offset <= distance; ++offset) {
				count += this.accumulateRing(x, y, offset, distance, sum);
				if (distance != offset && offset != 0) {
					count += this.accumulateRing(x, y, distance, offset, sum);
				}

				// When the volume is not ready, only offset 0 is tried at each distance.
				if (!this.volumeSet.isVolumeReady() && breakFlag == 0) {
					break;
				}
				if (breakFlag != 0) {
					break;
				}
			}

			if (breakFlag != 0) {
				break;
			}
		}

		if (count == 0) {
			return null;
		} else {
			// For example, two cells whose first values are 1.0 and 3.0 give 2.0.
			for (int index = 0; index < 3; ++index) {
				sum[index] /= (double) count;
				if (breakFlag != 0) {
					break;
				}
			}

			return sum;
		}
	}

	/**
	 * Adds the cells at (x±dx, y±dy) to sum and returns how many of them contributed. When the
	 * volume is not ready, only (x, y+dy) and (x, y−dy) are tried.
	 */
	protected int accumulateRing(int x, int y, int dx, int dy,
			double[] sum) {
		int count = 0;
		if (!this.volumeSet.isVolumeReady()) {
			if (this.accumulateCell(x, y + dy, sum)) {
				++count;
			}

			if (!this.accumulateCell(x, y - dy, sum)) {
				return count;
			}

			++count;
			if (SeismicProcessor.breakFlag == 0) {
				return count;
			}
		}

		if (this.accumulateCell(x + dx, y + dy, sum)) {
			++count;
		}

		if (this.accumulateCell(x + dx, y - dy, sum)) {
			++count;
		}

		if (this.accumulateCell(x - dx, y + dy, sum)) {
			++count;
		}

		if (this.accumulateCell(x - dx, y - dy, sum)) {
			++count;
		}

		return count;
	}

	/**
	 * Adds one cell's first three samples to sum and returns true only when that cell has a single
	 * converged decision. Cells being retried or cached as Right are skipped. loadCell may compute
	 * and cache the neighbour as a side effect. An out-of-range cell gives a null buffer and
	 * returns false. The finally block logs every outcome, including a ValidationException.
	 */
	private boolean accumulateCell(int x, int y, double[] sum) {
		int breakFlag = SeismicProcessor.breakFlag;
		IntPair key = IntPair.of(x, y);
		if (this.inProgress.contains(key)) {
			return false;
		} else {
			Either entry = (Either) this.cache.get(key);
			if (entry != null && entry.isRight()) {
				return false;
			} else {
				String message = strings[1];

				try {
					SampleBuffer buffer = this.loadCell(x, y);
					if (buffer != null) {
						double[] samples = buffer.getSamples();
						if (samples != null && buffer.isFlag()) {
							message = message + strings[2] + Arrays.toString(samples);

							for (int index = 0; index < 3; ++index) {
								sum[index] += samples[index];
								if (breakFlag != 0) {
									break;
								}
							}

							return true;
						}

						message = message + strings[3];
						if (breakFlag == 0) {
							return false;
						}
					}

					message = message + strings[4];
				} catch (ValidationException e) {
					message = message + e.getMessage();
					return false;
				} finally {
					this.logMessage(x, y, message);
				}

				return false;
			}
		}
	}

	public void clearCache() {
		// Right markers are cleared as well, so cells cached as Right(false) are computed again.
		this.cache.clear();
	}

	public long getRequestCount() {
		return this.requestCount.get();
	}

	/**
	 * Returns the values of decision number index for the cell, or null when the cell or that
	 * decision is missing. index is not range-checked. Each read locks on the decision.
	 */
	public double[] getCellValues(int x, int y, int index, Settings setting) {
		Decision[] decisions = this.getDecisions(x, y);
		if (decisions == null) {
			return null;
		} else {
			Decision decision = decisions[index];
			if (decision == null) {
				return null;
			} else {
				synchronized (decision) {
					return decision.getValues(setting);
				}
			}
		}
	}

	/**
	 * 0.0 stands for a missing cell or decision, so it cannot be told from a real zero.
	 */
	public float getCellFloat(int x, int y, int index, Settings setting) {
		Decision[] decisions = this.getDecisions(x, y);
		if (decisions == null) {
			return 0.0F;
		} else {
			Decision decision = decisions[index];
			if (decision == null) {
				return 0.0F;
			} else {
				synchronized (decision) {
					return decision.getFloatValue(setting);
				}
			}
		}
	}

	/**
	 * Returns the section of decision number index, or null when the cell or that decision is
	 * missing.
	 */
	public SeismicSection getCellStatistics(int x, int y, int index) {
		Decision[] decisions = this.getDecisions(x, y);
		if (decisions == null) {
			return null;
		} else {
			Decision decision = decisions[index];
			if (decision == null) {
				return null;
			} else {
				synchronized (decision) {
					return decision.getSection();
				}
			}
		}
	}

	/**
	 * As in getCellFloat, 0.0 marks a missing cell or decision.
	 */
	public float getCellAttribute(int x, int y, int index,
			CellAttribute attribute) {
		Decision[] decisions = this.getDecisions(x, y);
		if (decisions == null) {
			return 0.0F;
		} else {
			Decision decision = decisions[index];
			if (decision == null) {
				return 0.0F;
			} else {
				synchronized (decision) {
					return decision.getFloatValue(attribute);
				}
			}
		}
	}

	/**
	 * Returns one array per trace, or null when the cell or that decision is missing.
	 */
	public double[][] getCellAttributeArray(int x, int y, int index,
			CellAttribute attribute) {
		Decision[] decisions = this.getDecisions(x, y);
		if (decisions == null) {
			return null;
		} else {
			Decision decision = decisions[index];
			if (decision == null) {
				return null;
			} else {
				synchronized (decision) {
					return decision.getAttributeValues(attribute);
				}
			}
		}
	}

	/** The cell's values of an attribute, one array per trace (getCellAttributeArray). */
	public double[][] getTraces(int x, int y, int index, CellAttribute attribute) {
		return getCellAttributeArray(x, y, index, attribute);
	}

	/** getCellAttributeArray and getCellAttribute, as the derived line views read a cell's traces and header. */
	public double[][] loadTrace(int x, int y, int index, CellAttribute attribute) {
		return getCellAttributeArray(x, y, index, attribute);
	}

	/**
	 * Delegates to getCellAttribute.
	 */
	public float readHeader(int x, int y, int index, CellAttribute attribute) {
		return getCellAttribute(x, y, index, attribute);
	}

	/**
	 * Only the last handler is attached to newly computed decisions, while the logger keeps every
	 * handler added to it.
	 */
	public void addLogHandler(Handler handler) {
		this.handler = handler;
		this.logger.addHandler(handler);
	}

	/**
	 * Warns with the trace description and the message, and logs the stack trace at FINE.
	 */
	private void logError(int x, int y, ValidationException e) {
		this.logger.warning(this.volumeSet.describeTrace(x, y)
				+ strings[0] + e.getMessage());
		this.logger.log(Level.FINE,
				this.volumeSet.describeTrace(x, y), e);
	}

	private void logMessage(int x, int y, String message) {
		this.logger.warning(this.volumeSet.describeTrace(x, y)
				+ strings[0] + message);
	}

	/**
	 * Static accessors give same-package code access to private state; getContextHolder returns
	 * currentContext, not contextHolder.
	 */
	static SeismicForwardModel getContext(VolumeTraceCache owner) {
		return owner.createContext();
	}

	static SeismicConfig getSeismicSource(VolumeTraceCache owner) {
		return owner.seismicSource;
	}

	static ThreadLocal getContextHolder(VolumeTraceCache owner) {
		return owner.currentContext;
	}

	private static char[] toXorChars(String text) {
		// Only one-character text is XORed here; longer text reaches decodeStrings unchanged.
		char[] chars = text.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 35);
		}

		return chars;
	}

	// Decodes a string of the table in place with a repeating five-value XOR key.
	private static String decodeStrings(char[] chars) {
		int length = chars.length;

		for (int i = 0; i < length; ++i) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 35;
			}

			chars[i] = (char) (c ^ key);
		}

		return (new String(chars)).intern();
	}
}
