/*
 * Interpolates three-component values on a regular depth axis at any (x, y) from a layered earth
 * model. buildGrid fills each zone between successive boundary surfaces with a ladder of
 * intermediate surfaces. computeWeights then attaches one sampler to each grid surface, either a
 * KrigingSurface or a ChargeFieldCalculator depending on method. A query evaluates every grid
 * surface's depth at (x, y), spreads each sampler's contribution onto the two nearest axis samples
 * and normalizes. Three ten-slot ring caches keep recent results. The factory used decides which
 * sampler factories and projected query methods an instance supports.
 */
package com.valrinix.experimental;

import com.valrinix.SampleGridAccess;
import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.experimental.interpolation.BoundedSampler;
import com.valrinix.experimental.interpolation.Interpolation2;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.CombinedSlice;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DefaultNamedUnit;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.experimental.seismic.SeismicMarker;
import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;
import com.valrinix.util.Comparator2;
import com.valrinix.util.IntPair;
import com.valrinix.util.ValidationException;
import com.valrinix.util.TextFormats;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.logging.ThrottleFilter;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

public class GridInterpolator implements SampleGridAccess {
	private static Logger logger = Logger.getLogger(GridInterpolator.class.getName());
	static {
		// Installed once for the class-wide logger, through which the per-query warnings of
		// computeValuesWith and computeGradients also pass.
		logger.setFilter(new ThrottleFilter(logger));
	}

	/**
	 * Boundary surfaces; buildGrid requires each layer's value to be no lower than the previous
	 * layer's at every scanned point.
	 */
	private Surface[] layers;
	/**
	 * One type per zone between two adjacent layers, so its length must be layers.length - 1, as
	 * the base constructor checks; buildGrid types the outer zones below the first and above the
	 * last layer as Base and Top.
	 */
	private GeoModel2[] layerTypes;
	private Series axis;
	private final DepthWindow[] dataPoints;
	private Matrix covarianceMatrix;
	private InterpolationMethod method;
	private double range;
	private double sill;
	private Function2[] primaryFunctions;
	private Function2[] secondaryFunctions;
	private double tolerance;
	private double majorRange;
	private double minorRange;
	private GeoReference transform;

	/**
	 * Handed to each ChargeFieldCalculator; the transformed constructor sets it from its prefilter
	 * argument before the samplers are built.
	 */
	private boolean useTransform = true;

	private Series startSample;
	private Series endSample;
	private Series firstSample;
	private Series secondSample;
	/**
	 * Three sorted point sets each, indexed 0 to 2, filled by setSlice and setRange with rounded
	 * coordinates.
	 */
	private TreeSet[] firstPoints;
	private TreeSet[] secondPoints;
	private List trendFunctions;
	/**
	 * gridNodes[zone][k]: zone 0 lies below the first layer and zone layers.length above the last;
	 * within a zone, k runs from one bounding side to the other.
	 */
	private Surface[][] gridNodes;
	/**
	 * Same shape as gridNodes; each sampler spans from its grid surface to the next one in
	 * row-major order.
	 */
	private AttributeSampler[][] interpolators;
	private VariogramModel variogram;

	// Ring buffers holding the last ten results per lookup kind, keyed by (x, y)
	double[] cachedX = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN};
	double[] cachedY = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN};
	double[] cachedKrigX = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN};
	double[] cachedKrigY = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN};
	double[] cachedGradX = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN};
	double[] cachedGradY = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN};
	/**
	 * The slots start as NaN, and NaN never equals anything, so an empty slot can never produce a
	 * cache hit.
	 */
	final int cacheSize = 10;
	double[][][] cachedValues = new double[cacheSize][][];
	/**
	 * Next slot to overwrite; the newest entry sits in the slot just before it, wrapping modulo
	 * cacheSize.
	 */
	int cacheIndex = 0;
	double[][][] cachedKrigValues = new double[cacheSize][][];
	int cacheKrigIndex = 0;
	double[][][][] cachedGradients = new double[cacheSize][][][];
	int cacheGradIndex = 0;

	/**
	 * Each loop copies this value when its method starts and leaves after its first pass when it
	 * is nonzero; with the default 0, every loop runs to completion.
	 */
	public static int breakFlag;
	private static String[] messages = {
			xorDecode(toXorChars("")), // 0
			xorDecode(toXorChars("")), // 1
			xorDecode(toXorChars("")), // 2
			xorDecode(toXorChars("")), // 3
			xorDecode(toXorChars("")), // 4
			xorDecode(toXorChars("")), // 5
			xorDecode(toXorChars("")), // 6
			xorDecode(toXorChars("")), // 7
			xorDecode(toXorChars("")), // 8
			xorDecode(toXorChars("")), // 9
			xorDecode(toXorChars("")), // 10
			xorDecode(toXorChars("")), // 11
			xorDecode(toXorChars("")), // 12
			xorDecode(toXorChars("")), // 13
			xorDecode(toXorChars("")), // 14
			xorDecode(toXorChars("")), // 15
			xorDecode(toXorChars("")), // 16
			xorDecode(toXorChars("")), // 17
			xorDecode(toXorChars("")), // 18
			xorDecode(toXorChars("")), // 19
			xorDecode(toXorChars("")), // 20
			xorDecode(toXorChars("")), // 21
	};

	/**
	 * Inverse-distance constructor; trendFunctions stays null here, and computeWeights replaces it
	 * with an empty list.
	 */
	private GridInterpolator(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] dataPoints, double range, double sill) {
		this(axis, dataPoints, range, sill, layers, layerTypes, softBoundaries);
		method = InterpolationMethod.InverseDistanceWeighted;
	}

	private void initSurfaces(Series s1, Series s2) {
		firstSample = s1;
		secondSample = s2;
		// Records the pair used by the primary, secondary and tertiary sampler factories. No
		// transform is set, so sampleAt, sampleAtRange and sampleVolume throw
		// IllegalStateException on such an instance.
		computeWeights(new ObservableTableModel(this, s2, s1, null));
	}

	private void initTransformed(Series s1, Series s2, GeoReference trans) {
		startSample = s1;
		endSample = s2;
		transform = trans;
		// Records the pair for sampler factories A, B and C, plus the transform. The points reach
		// buildGrid wrapped with the transform's projection, the same projection that
		// interpolateAt, interpolateTransformed and gradientAt apply to queries.
		computeWeights(new WrappedIterable(this, new ObservableTableModel(this, s1, s2, null), trans.getProjection()));
	}

	/**
	 * Builds the grid first, because the sampler array takes its shape from gridNodes. It then
	 * creates one sampler per grid surface and finally logs data points and trend functions the
	 * samplers reported.
	 */
	private void computeWeights(Iterable tf) {
		int flag = breakFlag;
		buildGrid(tf);
		// Under inverse distance weighting, a warning is logged when trend functions were supplied
		// other than exactly one ConstantOneFunction.
		if (method.equals(InterpolationMethod.InverseDistanceWeighted) && trendFunctions != null && trendFunctions.size() > 0) {
			if (trendFunctions.size() != 1 || !((Function2)trendFunctions.get(0)).equals(ConstantOneFunction.INSTANCE)) {
				logger.warning(messages[6]);
			}
		}
		if (method.equals(InterpolationMethod.InverseDistanceWeighted) && trendFunctions == null) {
			trendFunctions = new ArrayList();
		}
		interpolators = new AttributeSampler[gridNodes.length][];
		Set kept = new HashSet();
		Set discarded = new HashSet();
		// discarded starts with every trend function; each kriging cell narrows it to the
		// functions that cell reports, while kept collects the union over all cells.
		for (Object function : trendFunctions) {
			discarded.add(function);
			if (flag != 0) {
				break;
			}
		}
		// One flag per data point, shared by every sampler that receives it; indices still true
		// after the loop are logged.
		boolean[] exclusions = new boolean[dataPoints.length];

		int row = 0;
		while (true) {
			if (row >= interpolators.length) {
				break;
			}
			interpolators[row] = new AttributeSampler[gridNodes[row].length];
			for (int col = 0; col < gridNodes[row].length; col++) {
				Surface startSurface = gridNodes[row][col];
				// Pairs each grid surface with the next one in row-major order: the next column,
				// else the first surface of the next zone. The very last surface is paired with a
				// CombinedSlice of itself and 1.0, the constructor buildGrid uses for offset
				// surfaces.
				Surface endSurface = col < gridNodes[row].length - 1
						? gridNodes[row][col + 1]
						: row < gridNodes.length - 1
								? gridNodes[row + 1][0]
								: new CombinedSlice(gridNodes[row][col], 1.0);
				// The ordinal map decides the sampler type; a method mapped to neither 1 nor 2
				// fails with IllegalArgumentException.
				switch (EnumOrdinalMaps.interpolatorOrdinals[method.ordinal()]) {
					case 1:
						interpolators[row][col] = new KrigingSurface(startSurface, endSurface, variogram, trendFunctions, dataPoints, primaryFunctions, covarianceMatrix, majorRange, minorRange, tolerance, exclusions, secondaryFunctions);
						Set covered = ((KrigingSurface)interpolators[row][col]).takeExcluded(true);
						kept.addAll(covered);
						discarded.retainAll(covered);
						break;
					case 2:
						// sill / range is the single numeric parameter passed to the charge-field
						// sampler.
						interpolators[row][col] = new ChargeFieldCalculator(startSurface, endSurface, dataPoints, sill / range, exclusions, useTransform);
						break;
					default:
						throw new IllegalArgumentException(messages[3] + method + messages[5]);
				}
				if (flag != 0) {
					break;
				}
			}
			if (flag != 0) {
				break;
			}
			++row;
		}
		ArrayList excluded = new ArrayList();
		for (int i = 0; i < dataPoints.length; ++i) {
			if (exclusions[i]) {
				excluded.add(i);
			}
			if (flag != 0) {
				break;
			}
		}
		if (excluded.size() > 0) {
			logger.warning(messages[9] + TextFormats.joinWithLabel(excluded, messages[8]));
		}
		// A function in kept but not in discarded was reported by some kriging cells but not all.
		// A function in both was reported by every cell. Each case gets its own warning text.
		if (method.equals(InterpolationMethod.Kriging)) {
			for (Object function : kept) {
				if (!discarded.contains(function)) {
					logger.warning(messages[2] + function + messages[4]);
					if (flag == 0) {
						continue;
					}
					break;
				}
				logger.warning(messages[2] + function + messages[7]);
				if (flag == 0) {
					continue;
				}
				break;
			}
		}
	}

	/**
	 * Measures each zone's greatest thickness over the points of tf, then lays a column of
	 * surfaces across each zone, spaced about one axis step apart.
	 */
	private void buildGrid(Iterable tf) {
		int flag = breakFlag;
		// One span per zone: layerTypes.length + 2 equals layers.length + 1, covering the zones
		// below, between and above the layers.
		double[] spans = new double[layerTypes.length + 2];
		Arrays.fill(spans, Double.NEGATIVE_INFINITY);
		for (Point2D point : (Iterable<Point2D>) tf) {
			double[] values = new double[layers.length + 2];
			for (int i = 1; i <= layers.length; ++i) {
				values[i] = layers[i - 1].valueAt(point.getX(), point.getY());
				if (flag != 0) {
					break;
				}
			}
			// The outer zones run from the axis minimum to the first layer and from the last layer
			// to the axis maximum, widened if a layer lies outside the axis. Example: axis 0 to
			// 100 with layers at 20 and 70 gives thicknesses 20, 50 and 30.
			values[0] = Math.min(axis.getMinValue(), values[1]);
			values[layers.length + 1] = Math.max(axis.getMaxValue(), values[layers.length]);
			for (int i = 0; i < spans.length; ++i) {
				double diff = values[i + 1] - values[i];
				if (diff < 0.0) {
					// A negative thickness means two boundaries cross at this point, which rejects
					// the whole model.
					throw new IllegalArgumentException(messages[17]);
				}
				if (spans[i] < diff) {
					spans[i] = diff;
				}
				if (flag != 0) {
					break;
				}
			}
			// Checked once per point so a long scan can be cancelled; Thread.interrupted also
			// clears the thread's interrupt flag.
			if (Thread.interrupted()) {
				throw new WrappedInterruptedException();
			}
			if (flag != 0) {
				break;
			}
		}
		// A zone still at negative infinity received no point from tf. It is rejected below, with
		// a label naming the bottom, top or inner zone.
		int[] counts = new int[spans.length];
		if (axis.getSpacing() <= 0.0) {
			throw new ValidationException(messages[14] + axis + messages[13]);
		}

		for (int i = 0; i < counts.length; ++i) {
			if (spans[i] < 0.0) {
				String label = i == 0 ? messages[15] : i == counts.length - 1 ? messages[19] : messages[16] + i + messages[18];
				throw new ValidationException(label + messages[12] + startSample + "" + endSample + "");
			}
			// Ceiling of span over spacing, plus two nodes: span 25 with spacing 10 gives 5 nodes.
			// A zone always gets at least 2 nodes, so counts[row] - 1.0 below is never zero.
			counts[i] = (int)Math.ceil(spans[i] / axis.getSpacing()) + 2;
			if (flag != 0) {
				break;
			}
		}

		gridNodes = new Surface[counts.length][];
		int row = 0;
		while (row < gridNodes.length) {
			gridNodes[row] = new Surface[counts[row]];
			// Row 0 and the last row are always Base and Top; inner rows take their zone's
			// declared type.
			GeoModel2 type = row == 0
					? GeoModel2.Base
					: row == gridNodes.length - 1
							? GeoModel2.Top
							: layerTypes[row - 1];
			if (type == GeoModel2.Flat) {
				throw new UnsupportedOperationException(messages[20]);
			}
			for (int col = 0; col < gridNodes[row].length; ++col) {
				// Case 1 hangs nodes below layers[row] at offsets from -span up to 0. Case 2
				// stacks them above layers[row - 1] from 0 up to span. Case 3 blends both layers
				// with weights 1 - t and t, where t = col / (n - 1). In row 0, only case 1 stays
				// inside layers; in the last row, only case 2 does. With 5 nodes and span 20, case
				// 1 gives offsets -20, -15, -10, -5 and 0.
				switch (EnumOrdinalMaps.geomodelOrdinals[type.ordinal()]) {
					case 1:
						gridNodes[row][col] = new CombinedSlice(layers[row], -(1.0 - col / (counts[row]-1.0)) * spans[row]);
						if (row != 0) {
							gridNodes[row][col] = BoundedSampler.boundedSwapped(gridNodes[row][col], layers[row - 1]);
							if (flag != 0) {
								break;
							}
						}
						break;
					case 2:
						gridNodes[row][col] = new CombinedSlice(layers[row - 1], (col / (counts[row] - 1.0)) * spans[row]);
						if (row != gridNodes.length - 1) {
							gridNodes[row][col] = BoundedSampler.bounded(gridNodes[row][col], layers[row]);
							if (flag != 0) {
								break;
							}
						}
						break;
					case 3:
						gridNodes[row][col] = new CombinedSlice(layers[row - 1], layers[row], 1.0 - col / (counts[row] - 1.0), col / (counts[row] - 1.0));
				}
				if (flag != 0) {
					break;
				}
			}
			if (flag != 0) {
				break;
			}
			++row;
		}
	}

	private double[][] computeValues(double x, double y) {
		return computeValuesWith(x, y, true);
	}

	/**
	 * Result rows are the three components and columns are the axis samples; transpose selects
	 * getCachedColumn or getCachedRow from each sampler.
	 */
	private double[][] computeValuesWith(double x, double y, boolean transpose) {
		int flag = breakFlag;
		int axisCount = axis.size();
		double[] rowSums = new double[axisCount];
		double[][] result = new double[3][axisCount];
		double previousValue = Double.NaN;

		int row = 0;
		while (row < gridNodes.length) {
			for (int col = 0; col < gridNodes[row].length; ++col) {
				double value = gridNodes[row][col].valueAt(x, y);
				// A single NaN grid depth anywhere makes the whole result NaN.
				if (Double.isNaN(value)) {
					for (int i = 0; i < result.length; ++i) {
						Arrays.fill(result[i], Double.NaN);
						if (flag != 0) {
							break;
						}
					}
					return result;
				}
				// Equal consecutive depths contribute only once, so surfaces that coincide at this
				// (x, y) are not counted twice.
				if (value != previousValue) {
					double[] contribution = transpose
							? interpolators[row][col].getCachedColumn(x, y)
							: interpolators[row][col].getCachedRow(x, y);
					double normalized = axis.normalizeDouble(value);
					int lower = (int)Math.floor(normalized);
					int upper = lower + 1;
					// Linear split between the two neighbouring samples: normalized 3.25 gives
					// weight 0.75 to sample 3 and 0.25 to sample 4. upperWeight equals the
					// fraction, so an exact hit adds nothing to the upper sample.
					double lowerWeight = 1.0 - (normalized - lower);
					double upperWeight = 1.0 - (upper - normalized);
					if (lower >= 0 && lower < axisCount) {
						for (int i = 0; i < result.length; ++i) {
							result[i][lower] += contribution[i] * lowerWeight;
							if (flag != 0) {
								break;
							}
						}
						rowSums[lower] += lowerWeight;
					}
					if (upper >= 0 && upper < axisCount && upperWeight > 0.0) {
						for (int i = 0; i < result.length; ++i) {
							result[i][upper] += contribution[i] * upperWeight;
							if (flag != 0) {
								break;
							}
						}
						rowSums[upper] += upperWeight;
					}
				}
				previousValue = value;
				if (flag != 0) {
					break;
				}
			}
			if (flag != 0) {
				break;
			}
			++row;
		}

		// Divides each sample by its accumulated weight. A sample that received no weight stays 0
		// and becomes 0/0 = NaN, and a warning names its position.
		for (int idx = 0; idx < result[0].length; ++idx) {
			for (int i = 0; i < result.length; ++i) {
				result[i][idx] /= rowSums[idx];
				if (flag != 0) {
					break;
				}
			}
			if (rowSums[idx] == 0.0) {
				logger.warning(messages[10] + x + "" + y + "" + axis.normalizeDouble(idx) + "");
			}
			if (flag != 0) {
				break;
			}
		}
		return result;
	}

	private double[][] computeValuesNoDerivative(double x, double y) {
		return computeValuesWith(x, y, false);
	}

	/**
	 * Same splatting as computeValuesWith, but each sampler's getGrid supplies two derivative
	 * layers, so the result is [2][3][axisCount], with the same NaN and empty-sample handling.
	 */
	private double[][][] computeGradients(double x, double y) {
		int flag = breakFlag;
		int axisCount = axis.size();
		double[] rowSums = new double[axisCount];
		double[][][] result = new double[2][3][axisCount];
		double previousValue = Double.NaN;

		int row = 0;
		while (true) {
			if (row < gridNodes.length) {
				for (int col = 0; col < gridNodes[row].length; ++col) {
					double value = gridNodes[row][col].valueAt(x, y);
					if (Double.isNaN(value)) {
						for (int derivative = 0; derivative <= 1; ++derivative) {
							for (int i = 0; i < result[derivative].length; ++i) {
								Arrays.fill(result[derivative][i], Double.NaN);
								if (flag != 0) {
									break;
								}
							}
							if (flag != 0) {
								break;
							}
						}
						return result;
					}
					if (value != previousValue) {
						double[][] contribution = interpolators[row][col].getGrid(x, y);
						double normalized = axis.normalizeDouble(value);
						int lower = (int)Math.floor(normalized);
						int upper = lower + 1;
						double lowerWeight = 1.0 - (normalized - lower);
						double upperWeight = 1.0 - (upper - normalized);

						double col2;
						if (lower >= 0 && lower < axisCount) {
							for (col2 = 0.0; col2 < (double)result[0].length; ++col2) {
								for (int derivative = 0; derivative <= 1; ++derivative) {
									result[derivative][(int)col2][lower] += contribution[derivative][(int)col2] * lowerWeight;
									if (flag != 0) {
										break;
									}
								}

								if (flag != 0) {
									break;
								}
							}

							rowSums[lower] += lowerWeight;
						}

						if (upper >= 0 && upper < axisCount && upperWeight > 0.0) {
							for (col2 = 0.0; col2 < (double)result[0].length; ++col2) {
								for (int derivative = 0; derivative <= 1; ++derivative) {
									result[derivative][(int)col2][upper] += contribution[derivative][(int)col2] * upperWeight;
									if (flag != 0) {
										break;
									}
								}
								if (flag != 0) {
									break;
								}
							}
							rowSums[upper] += upperWeight;
						}
					}
					previousValue = value;
					if (flag != 0) {
						break;
					}
				}
				if (flag != 0) {
					break;
				}
				++row;
				continue;
			}
			break;
		}

		for (int idx = 0; idx < axisCount; ++idx) {
			for (int derivative = 0; derivative <= 1; ++derivative) {
				for (int i = 0; i < result[derivative].length; ++i) {
					result[derivative][i][idx] /= rowSums[idx];
					if (flag != 0) {
						break;
					}
				}
				if (flag != 0) {
					break;
				}
			}
			if (rowSums[idx] == 0.0) {
				logger.warning(messages[10] + x + "" + y + "" + axis.normalizeDouble(idx) + "");
			}
			if (flag != 0) {
				break;
			}
		}
		return result;
	}

	@Override
	public double[][] sampleAtRange(double x, double y) {
		return interpolateAt(x, y);
	}

	/**
	 * Evaluates one depth from a column table using weights from Interpolation2.lagrangeWeights(4,
	 * frac) on samples index-1 to index+2. Indices past either end are clamped: normalized 0.4
	 * uses samples 0, 0, 1 and 2.
	 */
	private double[] interpolateColumn(double[][] values, double depth) {
		int flag = breakFlag;
		double normalized = axis.normalizeDouble(depth);
		int index = (int)Math.floor(normalized);
		double frac = normalized - index;
		double[] weights = Interpolation2.lagrangeWeights(4, frac);
		double[] result = new double[3];

		for (int pos = -1; pos <= 2; ++pos) {
			for (int i = 0; i < result.length; ++i) {
				int idx = index + pos;
				if (idx < 0) {
					idx = 0;
				}
				if (idx >= values[i].length) {
					idx = values[i].length - 1;
				}

				result[i] += weights[pos + 1] * values[i][idx];
				if (flag != 0) {
					break;
				}
			}
			if (flag != 0) {
				break;
			}
		}
		return result;
	}

	@Override
	public double[] getColumn(double[] coords) {
		// coords is (x, y, depth) and is used as given, without the projection that sampleAtRange
		// applies; reads the cachedValues table.
		return interpolateColumn(cachedValues(coords[0], coords[1]), coords[2]);
	}

	private double[][][] gradientAt(double x, double y) {
		// Only instances built through initTransformed have a transform.
		if (transform == null) {
			throw new IllegalStateException(messages[11]);
		} else {
			Point2D transformed = transform.getProjection().apply(new Point2D.Double(x, y));
			return cachedGradients(transformed.getX(), transformed.getY());
		}
	}

	@Override
	public double[] getRow(double[] coords) {
		// Same as getColumn but reads the cachedKriging table.
		return interpolateColumn(cachedKriging(coords[0], coords[1]), coords[2]);
	}

	/**
	 * Projects (x, y) with the transform, then reads the cachedValues table.
	 */
	private double[][] interpolateAt(double x, double y) {
		if (transform == null) {
			throw new IllegalStateException(messages[11]);
		} else {
			Point2D transformed = transform.getProjection().apply(new Point2D.Double(x, y));
			return cachedValues(transformed.getX(), transformed.getY());
		}
	}

	/**
	 * Projects (x, y) with the transform, then reads the cachedKriging table.
	 */
	private double[][] interpolateTransformed(double x, double y) {
		if (transform == null) {
			throw new IllegalStateException(messages[11]);
		} else {
			Point2D transformed = transform.getProjection().apply(new Point2D.Double(x, y));
			return cachedKriging(transformed.getX(), transformed.getY());
		}
	}

	public SampledVolume createSamplerA() {
		// Factories A, B and C need the transformed pair, while primary, secondary and tertiary
		// need the surface pair. Each constructor path sets only one pair, so an instance supports
		// one family.
		if (startSample == null || endSample == null) {
			throw new IllegalStateException(messages[0]);
		} else {
			return new GridValueSampler(this, startSample, endSample, axis, DefaultNamedUnit.INSTANCE);
		}
	}

	public SampledVolume createSamplerB() {
		if (startSample == null || endSample == null) {
			throw new IllegalStateException(messages[0]);
		} else {
			return new VolumeSampler(this, startSample, endSample, axis, SeismicMarker.INSTANCE);
		}
	}

	public SampledVolume createSamplerC() {
		if (startSample == null || endSample == null) {
			throw new IllegalStateException(messages[0]);
		} else {
			return new GridValueSample(this, startSample, endSample, axis, DefaultUnit.INSTANCE);
		}
	}

	public SampledVolume createPrimarySampler() {
		if (firstSample == null || secondSample == null) {
			throw new IllegalStateException(messages[1]);
		} else {
			return new DerivedSampler(this, firstSample, secondSample, axis, DefaultNamedUnit.INSTANCE);
		}
	}

	public SampledVolume createSecondarySampler() {
		if (firstSample == null || secondSample == null) {
			throw new IllegalStateException(messages[1]);
		} else {
			return new InterpolatingSampler(this, firstSample, secondSample, axis, SeismicMarker.INSTANCE);
		}
	}

	public SampledVolume createTertiarySampler() {
		if (firstSample == null || secondSample == null) {
			throw new IllegalStateException(messages[1]);
		} else {
			return new CubeView(this, firstSample, secondSample, axis, DefaultUnit.INSTANCE);
		}
	}

	/**
	 * Every public factory passes softBoundaries as false; without kriging parameters the sill is
	 * fixed at 1.0 and inverse distance weighting is used.
	 */
	public static GridInterpolator create(SampleAccessor settings, Series axis, DepthWindow[] dataPoints, double range, Series s1, Series s2) {
		return createFromLayers(TraceArrays.toSurfaceArray(settings), TraceArrays.toGeoArray(settings), false, axis, dataPoints, range, s1, s2);
	}

	public static GridInterpolator create(SampleAccessor settings, Series axis, DepthWindow[] dataPoints, double range, Series s1, Series s2, GeoReference trans, boolean softBoundaries) {
		return createFromLayers(TraceArrays.toSurfaceArray(settings), TraceArrays.toGeoArray(settings), false, axis, dataPoints, range, s1, s2, trans, softBoundaries);
	}

	public static GridInterpolator create(SampleAccessor settings, Series axis, DepthWindow[] dataPoints, double majorRange, double minorRange, double tolerance, double range, double sill, Series s1, Series s2, GeoReference trans, Function2[] primaryFunctions, Function2[] secondaryFunctions) {
		return createFromLayers(TraceArrays.toSurfaceArray(settings), TraceArrays.toGeoArray(settings), false, axis, dataPoints, majorRange, minorRange, tolerance, range, sill, s1, s2, trans, primaryFunctions, secondaryFunctions);
	}

	public static GridInterpolator create(SampleAccessor settings, Series axis, DepthWindow[] dataPoints, double majorRange, double minorRange, double tolerance, double range, double sill, Series s1, Series s2, Function2[] primaryFunctions, Function2[] secondaryFunctions) {
		return createFromLayers(TraceArrays.toSurfaceArray(settings), TraceArrays.toGeoArray(settings), false, axis, dataPoints, majorRange, minorRange, tolerance, range, sill, s1, s2, primaryFunctions, secondaryFunctions);
	}

	public static GridInterpolator createFromLayers(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, double range, Series s1, Series s2) {
		return new GridInterpolator(layers, layerTypes, softBoundaries, axis, weights, range, 1.0, s1, s2);
	}

	public static GridInterpolator createFromLayers(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, double range, Series s1, Series s2, GeoReference trans, boolean prefilter) {
		return new GridInterpolator(layers, layerTypes, softBoundaries, axis, weights, range, 1.0, s1, s2, trans, prefilter);
	}

	public static GridInterpolator createFromLayers(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, double majorRange, double minorRange, double tolerance, double range, double sill, Series s1, Series s2, GeoReference trans, Function2[] primaryFunctions, Function2[] secondaryFunctions) {
		Function2[] primary = new Function2[3];
		Arrays.fill(primary, Function2.ZERO);
		// Supplies three Function2.ZERO auxiliary functions before delegating.
		return createFromLayers(layers, layerTypes, softBoundaries, axis, weights, primary, majorRange, minorRange, tolerance, range, sill, s1, s2, trans, primaryFunctions, secondaryFunctions);
	}

	public static GridInterpolator createFromLayers(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, Function2[] auxiliary, double majorRange, double minorRange, double tolerance, double range, double sill, Series s1, Series s2, GeoReference trans, Function2[] primaryFunctions, Function2[] secondaryFunctions) {
		// On this transformed path, missing trend functions mean none; on the untransformed path
		// below, they default to ConstantOneFunction.
		if (primaryFunctions == null || primaryFunctions.length == 0) {
			primaryFunctions = new Function2[0];
		}
		if (secondaryFunctions == null) {
			secondaryFunctions = new Function2[0];
		}
		return new GridInterpolator(layers, layerTypes, softBoundaries, axis, weights, auxiliary, majorRange, minorRange, tolerance, range, sill, Arrays.asList(primaryFunctions), s1, s2, trans, secondaryFunctions);
	}

	public static GridInterpolator createFromLayers(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, double majorRange, double minorRange, double tolerance, double range, double sill, Series s1, Series s2, Function2[] primaryFunctions, Function2[] secondaryFunctions) {
		Function2[] primary = new Function2[3];
		Arrays.fill(primary, Function2.ZERO);
		return createFromLayers(layers, layerTypes, softBoundaries, axis, weights, primary, majorRange, minorRange, tolerance, range, sill, s1, s2, primaryFunctions, secondaryFunctions);
	}

	public static GridInterpolator createFromLayers(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, Function2[] auxiliary, double majorRange, double minorRange, double tolerance, double range, double sill, Series s1, Series s2, Function2[] primaryFunctions, Function2[] secondaryFunctions) {
		if (primaryFunctions == null || primaryFunctions.length == 0) {
			primaryFunctions = new Function2[]{ConstantOneFunction.INSTANCE};
		}
		if (secondaryFunctions == null) {
			secondaryFunctions = new Function2[0];
		}
		return new GridInterpolator(layers, layerTypes, softBoundaries, axis, weights, auxiliary, majorRange, minorRange, tolerance, range, sill, Arrays.asList(primaryFunctions), s1, s2, secondaryFunctions);
	}

	private GridInterpolator(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, double range, double sill, Series s1, Series s2, GeoReference trans, boolean prefilter) {
		this(layers, layerTypes, softBoundaries, axis, weights, range, sill);
		// Must be set before initTransformed, which builds the ChargeFieldCalculator samplers that
		// receive it.
		useTransform = prefilter;
		initTransformed(s1, s2, trans);
	}

	private GridInterpolator(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, double range, double sill, Series s1, Series s2) {
		this(layers, layerTypes, softBoundaries, axis, weights, range, sill);
		initSurfaces(s1, s2);
	}

	private GridInterpolator(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, Function2[] auxiliary, double radius, double orientation, double tilt, double minRadius, double exponent, List transforms, Series s1, Series s2, Function2[] secondaryFunctions) {
		this(layers, layerTypes, softBoundaries, axis, weights, auxiliary, radius, orientation, tilt, minRadius, exponent, transforms, secondaryFunctions);
		initSurfaces(s1, s2);
	}

	private GridInterpolator(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, Function2[] auxiliary, double radius, double orientation, double tilt, double minRadius, double exponent, List transforms, Series s1, Series s2, GeoReference trans, Function2[] secondaryFunctions) {
		this(layers, layerTypes, softBoundaries, axis, weights, auxiliary, radius, orientation, tilt, minRadius, exponent, transforms, secondaryFunctions);
		initTransformed(s1, s2, trans);
	}

	private GridInterpolator(Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries, Series axis, DepthWindow[] weights, Function2[] auxiliary, double radius, double orientation, double tilt, double minRadius, double exponent, List transforms, Function2[] secondaryFunctions) {
		this(axis, weights, exponent, minRadius, layers, layerTypes, softBoundaries);
		majorRange = radius;
		minorRange = orientation;
		this.secondaryFunctions = secondaryFunctions;
		method = InterpolationMethod.Kriging;
		// The PGaussian variogram takes the minRadius and exponent arguments plus 1.0 and 0.0.
		// radius and orientation become majorRange and minorRange and also build covarianceMatrix;
		// tilt becomes tolerance.
		VariogramModel model = AnisotropicVariogramParameters.create(VariogramType.PGaussian, minRadius, exponent, 1.0, 0.0).toVariogram();
		variogram = model;
		trendFunctions = transforms;
		covarianceMatrix = ElasticProperty.buildPSRCovarianceMatrix(radius, orientation);
		primaryFunctions = auxiliary;
		tolerance = tilt;
	}

	private GridInterpolator(Series axis, DepthWindow[] weights, double range, double sill, Surface[] layers, GeoModel2[] layerTypes, boolean softBoundaries) {
		useTransform = true;
		this.axis = axis;
		dataPoints = weights;
		this.range = range;
		this.sill = sill;
		this.layers = layers.clone();
		this.layerTypes = layerTypes.clone();
		if (softBoundaries) {
			int flag = breakFlag;
			int i = 1;
			while (i < layers.length) {
				layers[i] = BoundedSampler.boundedSwapped(layers[i], layers[i - 1]);
				++i;
				if (flag != 0) {
					break;
				}
			}
		}
		// The check runs after the layer loop, so a count mismatch still fails construction.
		if (layerTypes.length + 1 != layers.length) {
			throw new IllegalArgumentException(messages[21]);
		}
		// Three sets of each kind, one per index 0 to 2, as used by setSlice, setRange and the two
		// getters.
		int zoneCount = 3;
		firstPoints = new TreeSet[zoneCount];
		secondPoints = new TreeSet[zoneCount];
		int i = 0;
		while (i < firstPoints.length) {
			firstPoints[i] = new TreeSet();
			secondPoints[i] = new TreeSet();
			++i;
			if (breakFlag != 0) {
				break;
			}
		}
	}

	/**
	 * Searches the ring from the newest slot backwards: with cacheIndex 3 it checks slots 2, 1, 0,
	 * 9, … and finally 3. A match needs exact equality of x and y. The lock is dropped while
	 * computing, so two threads asking for the same new point may both compute and store it.
	 * Callers receive the cached array itself and must not modify it.
	 */
	public double[][] cachedValues(double x, double y) {
		int flag = breakFlag;
		synchronized (cachedValues) {
			int pos = 0;
			while (pos < cacheSize) {
				int cacheIdx = (cacheIndex - pos + cacheSize - 1) % cacheSize;
				if (x == cachedX[cacheIdx] && y == cachedY[cacheIdx]) {
					return cachedValues[cacheIdx];
				}
				++pos;
				if (flag != 0) {
					break;
				}
			}
		}

		double[][] computed = computeValuesNoDerivative(x, y);
		synchronized (cachedValues) {
			cachedX[cacheIndex] = x;
			cachedY[cacheIndex] = y;
			cachedValues[cacheIndex] = computed;
			cacheIndex = (cacheIndex + 1) % cacheSize;
		}
		return computed;
	}

	/**
	 * Same ring cache over computeValues, with its own lock, slots and index.
	 */
	public double[][] cachedKriging(double x, double y) {
		int flag = breakFlag;
		synchronized (cachedKrigValues) {
			int pos = 0;
			while (pos < cacheSize) {
				int cacheIdx = (cacheKrigIndex - pos + cacheSize - 1) % cacheSize;
				if (x == cachedKrigX[cacheIdx] && y == cachedKrigY[cacheIdx]) {
					return cachedKrigValues[cacheIdx];
				}
				++pos;
				if (flag != 0) {
					break;
				}
			}
		}

		double[][] computed = computeValues(x, y);
		synchronized (cachedKrigValues) {
			cachedKrigX[cacheKrigIndex] = x;
			cachedKrigY[cacheKrigIndex] = y;
			cachedKrigValues[cacheKrigIndex] = computed;
			cacheKrigIndex = (cacheKrigIndex + 1) % cacheSize;
		}
		return computed;
	}

	/**
	 * Same ring cache over computeGradients, with its own lock, slots and index.
	 */
	public double[][][] cachedGradients(double x, double y) {
		int flag = breakFlag;
		synchronized (cachedGradients) {
			int pos = 0;
			while (pos < cacheSize) {
				int cacheIdx = (cacheGradIndex - pos + cacheSize - 1) % cacheSize;
				if (x == cachedGradX[cacheIdx] && y == cachedGradY[cacheIdx]) {
					return cachedGradients[cacheIdx];
				}
				++pos;
				if (flag != 0) {
					break;
				}
			}
		}

		double[][][] computed = computeGradients(x, y);
		synchronized (cachedGradients) {
			cachedGradX[cacheGradIndex] = x;
			cachedGradY[cacheGradIndex] = y;
			cachedGradients[cacheGradIndex] = computed;
			cacheGradIndex = (cacheGradIndex + 1) % cacheSize;
		}
		return computed;
	}

	/**
	 * No value table is kept here; this returns null, as getWeights and getStatistics also do.
	 */
	@Override
	public double[][] getValues() {
		return (double[][])null;
	}

	@Override
	public double[][] sampleAt(double x, double y) {
		return interpolateTransformed(x, y);
	}

	@Override
	public double[][] getWeights() {
		return (double[][])null;
	}

	@Override
	public double[][][] sampleVolume(double x, double y) {
		return gradientAt(x, y);
	}

	/**
	 * Passes its second and third arguments to sampleAtRange as x and y and returns component
	 * index, which must be 0, 1 or 2.
	 */
	@Override
	public double[] sampleSlice(int index, double frequency, double scale) {
		return sampleAtRange(frequency, scale)[index];
	}

	/**
	 * Rounds both coordinates with MathUtil.roundValue and adds the pair to set index under that
	 * set's lock; a pair already present is not added again.
	 */
	@Override
	public void setSlice(int index, double x, double y) {
		synchronized (firstPoints[index]) {
			firstPoints[index].add(new IntPair((int)MathUtil.roundValue(x), (int)MathUtil.roundValue(y)));
		}
	}

	@Override
	public void setRange(int index, double x, double y) {
		synchronized (secondPoints[index]) {
			secondPoints[index].add(new IntPair((int)MathUtil.roundValue(x), (int)MathUtil.roundValue(y)));
		}
	}

	@Override
	public Comparator2 getStatistics() {
		return null;
	}

	/**
	 * Returns the live set, not a copy; iterate it while synchronized on the set, matching the
	 * locking in setSlice.
	 */
	@Override
	public TreeSet getSortedKeys(int index) {
		return firstPoints[index];
	}

	@Override
	public TreeSet getSortedValues(int index) {
		return secondPoints[index];
	}

	/**
	 * Package-level access to the pairs, which stay null on instances built through the other
	 * constructor path.
	 */
	static Series startSampleOf(GridInterpolator interpolator) {
		return interpolator.startSample;
	}

	static Series endSampleOf(GridInterpolator interpolator) {
		return interpolator.endSample;
	}

	static Series firstSampleOf(GridInterpolator interpolator) {
		return interpolator.firstSample;
	}

	static Series secondSampleOf(GridInterpolator interpolator) {
		return interpolator.secondSample;
	}

	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length ==  1) {
			int idx = 0;
			chars[idx] = ((char)(chars[idx] ^ 1));
		}
		return chars;
	}

	// Reverses the per-position XOR applied to the message table
	private static String xorDecode(char[] encoded) {
		int length = encoded.length;

		for (int i = 0; i < length; ++i) {
			char key;
			switch (i % 5) {
				case 0:
					key = '\023';
					break;
				case 1:
					key = 'w';
					break;
				case 2:
					key = 'Y';
					break;
				case 3:
					key = '*';
					break;
				default:
					key = 1;
			}
			encoded[i] = ((char)(encoded[i] ^ key));
		}
		return new String(encoded).intern();
	}
}
