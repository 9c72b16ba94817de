/*
 * Static helpers that cut lower-dimensional data out of sampled traces, grids, volumes and cubes,
 * resample them onto new axes, and remap or invert trace axes. Most slice lookups share one
 * pattern: the axis's indexOf gives a position and a negative result yields null. An exact match
 * returns the stored slice, and any other value is interpolated by FunctionFactories.forSeries
 * with a WeightedMeans sampler built from the remaining axes. Multi-axis lookups chain single
 * steps and pass null through. Many public methods are extra names for one core method.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.P;
import fj.P2;

import java.util.Arrays;

public class ArrayOperations {
    private static String suffix = xorDecode(toXorChars(""));
    /**
     * Returns a wrapper whose value zips first and second through a GridCombiner. Its name is
     * first.name followed by the class's fixed suffix, quoted by Thunk.quoteIfNeeded when needed.
     */
    public static ValueWrapper combine(ValueWrapper first, ValueWrapper second) {
        return Thunk.quoteIfNeeded(first.name + suffix).zip2Uncurried(first, second, new GridCombiner());
    }

    /**
     * Returns the trace of a 2-D volume at position value on its row axis. Example: on a row axis
     * 0, 10, 20, value 10 equals an axis entry and returns that stored trace unchanged. A value
     * between entries is interpolated from the slices by a pair sampler over the column axis and
     * coordinates.
     */
    public static Grid2D traceAt(DataVolume volume, double value, FunctionFactories factories) {
        Series axis = volume.getRowAxis();
        int insertionIndex = axis.indexOf(value);
        if (insertionIndex < 0) {
            return null;
        } else {
            SampleView base = volume.getSlices();
            // Exact equality decides between the stored trace and interpolation. An axis value
            // that differs only by rounding goes through interpolation.
            if (axis.getDoubleValue(insertionIndex) == value) {
                return (Grid2D) base.get(insertionIndex);
            } else {
                ArraySampler sampler = WeightedMeans.createPair(volume.getColumnAxis(), volume.getCoordinates());
                return (Grid2D) factories.forSeries(base, sampler).value(value);
            }
        }
    }

    /**
     * Float overload: the axis is searched and compared in float precision, so value must equal
     * the float form of an axis entry to skip interpolation.
     */
    public static Grid2D traceAt(DataVolume volume, float value, FunctionFactories factories) {
        Series axis = volume.getRowAxis();
        int insertionIndex = axis.indexOf(value);
        if (insertionIndex < 0) {
            return null;
        } else {
            SampleView base = volume.getSlices();
            if (axis.getFloatValue(insertionIndex) == value) {
                return (Grid2D) base.get(insertionIndex);
            } else {
                ArraySampler sampler = WeightedMeans.createPair(volume.getColumnAxis(), volume.getCoordinates());
                return (Grid2D) factories.forSeries(base, sampler).value(value);
            }
        }
    }public static Grid2D traceAt(SampledVolume volume, double first, double second, FunctionFactories factories) {
        DataVolume slice = firstAxisSliceAt(volume, first, factories);
        return slice == null ? null : traceAt(slice, second, factories);
    }public static Grid2D traceAt(SampledVolume volume, float first, float second, FunctionFactories factories) {
        DataVolume slice = firstAxisSliceAt(volume, first, factories);
        return slice == null ? null : traceAt(slice, second, factories);
    }public static DataVolume sliceAt(SampledCube cube, double first, double second, FunctionFactories factories) {
        SampledVolume volume = volumeAt(cube, first, factories);
        return volume == null ? null : firstAxisSliceAt(volume, second, factories);
    }public static DataVolume sliceAt(SampledCube cube, float first, float second, FunctionFactories factories) {
        SampledVolume volume = volumeAt(cube, first, factories);
        return volume == null ? null : firstAxisSliceAt(volume, second, factories);
    }public static SampledVolume volumeAt(SampledCube volume, double value, FunctionFactories functionFactories) {
        ArraySampler sampler = WeightedMeans.createQuad(volume.getSecondAxis(), volume.getThirdAxis(), volume.getFourthAxis(), volume.getCoordinates());
        return (SampledVolume)functionFactories.forSeries(volume.getSlices(), sampler).value(value);
    }public static SampledVolume volumeAt(SampledCube volume, float value, FunctionFactories functionFactories) {
        ArraySampler sampler = WeightedMeans.createQuad(volume.getSecondAxis(), volume.getThirdAxis(), volume.getFourthAxis(), volume.getCoordinates());
        return (SampledVolume)functionFactories.forSeries(volume.getSlices(), sampler).value(value);
    }/** The slice of the volume at value on its vertical (third) axis. */
    public static DataVolume volumeAt(SampledVolume volume, float value, FunctionFactories factories) {
        return thirdAxisSliceAt(volume, value, factories);
    }public static DataVolume firstAxisSliceAt(SampledVolume volume, double value, FunctionFactories factories) {
        return interpolateSlice(volume.getFirstSlices(), volume.getSecondAxis(), volume.getThirdAxis(), volume.getCoordinates(), value, factories);
    }public static DataVolume firstAxisSliceAt(SampledVolume volume, float value, FunctionFactories factories) {
        return interpolateSlice(volume.getFirstSlices(), volume.getSecondAxis(), volume.getThirdAxis(), volume.getCoordinates(), value, factories);
    }public static DataVolume secondAxisSliceAt(SampledVolume volume, double value, FunctionFactories factories) {
        return interpolateSlice(volume.getSecondSlices(), volume.getFirstAxis(), volume.getThirdAxis(), volume.getCoordinates(), value, factories);
    }public static DataVolume secondAxisSliceAt(SampledVolume volume, float value, FunctionFactories factories) {
        return interpolateSlice(volume.getSecondSlices(), volume.getFirstAxis(), volume.getThirdAxis(), volume.getCoordinates(), value, factories);
    }public static DataVolume thirdAxisSliceAt(SampledVolume volume, double value, FunctionFactories factories) {
        return interpolateSlice(volume.getThirdSlices(), volume.getFirstAxis(), volume.getSecondAxis(), volume.getCoordinates(), value, factories);
    }public static DataVolume thirdAxisSliceAt(SampledVolume volume, float value, FunctionFactories factories) {
        return interpolateSlice(volume.getThirdSlices(), volume.getFirstAxis(), volume.getSecondAxis(), volume.getCoordinates(), value, factories);
    }
    /** The slice of a volume (a gather of 2-D line gathers) at value along its first axis, interpolated by factories. */
    public static DataVolume getFromVolume(SampledVolume volume, float value, FunctionFactories factories) {
        return firstAxisSliceAt(volume, value, factories);
    }
    /** The gathers (W by Z) of a 4-D volume at the point (x, y) of its X and Y axes. */
    public static DataVolume volumeAt(com.valrinix.experimental.seismic.Volume4D volume, float x, float y, FunctionFactories factories) {
        return volume.getLineAt(x, y);
    }
    /**
     * The sections the 4-D renderers tile with: at value along the first axis (sampleVolume) and along the
     * second (sampleVolumeAlternate), as the tile and raster jobs run along the other horizontal axis.
     */
    public static DataVolume sampleVolume(SampledVolume volume, float value, FunctionFactories factories) {
        return firstAxisSliceAt(volume, value, factories);
    }

    public static DataVolume sampleVolumeAlternate(SampledVolume volume, float value, FunctionFactories factories) {
        return secondAxisSliceAt(volume, value, factories);
    }

    /**
     * Returns the third-axis slice at value, the same as the float volumeAt(SampledVolume, ...).
     */
    public static DataVolume createSequence(SampledVolume volume, float value, FunctionFactories factories) {
        return thirdAxisSliceAt(volume, value, factories);
    }

    /**
     * Shared core of the axis-slice lookups, in double precision. It returns null when indexOf is
     * negative and the stored slice on an exact match. Otherwise it interpolates across the slices
     * in base with a triple sampler over lineAxis, traceAxis and coords.
     */
    private static DataVolume interpolateSlice(SampleView base, Series lineAxis, Series traceAxis, CurveProvider coords, double value, FunctionFactories functionFactories) {
        SampledAxis axis = base.getAxis();
        int insertionIndex = axis.indexOf(value);
        if (insertionIndex < 0) {
            return null;
        } else if (axis.getDoubleValue(insertionIndex) == value) {
            return (DataVolume)base.get(insertionIndex);
        } else {
            ArraySampler sample = WeightedMeans.createTriple(lineAxis, traceAxis, coords);
            return (DataVolume)functionFactories.forSeries(base, sample).value(value);
        }
    }
    /**
     * Float twin of the method above; the exact-match test uses getFloatValue.
     */
    private static DataVolume interpolateSlice(SampleView base, Series lineAxis, Series traceAxis, CurveProvider coords, float value, FunctionFactories functionFactories) {
        SampledAxis axis = base.getAxis();
        int insertionIndex = axis.indexOf(value);
        if (insertionIndex < 0) {
            return null;
        } else if (axis.getFloatValue(insertionIndex) == value) {
            return (DataVolume)base.get(insertionIndex);
        } else {
            ArraySampler sample = WeightedMeans.createTriple(lineAxis, traceAxis, coords);
            return (DataVolume)functionFactories.forSeries(base, sample).value(value);
        }
    }

    /**
     * Wraps function together with the two axes in a MappedGrid2.
     */
    public static SeriesSource sampleFunction(BinaryRealFunction function, Series lineAxis, Series traceAxis) {
        return new MappedGrid2(lineAxis, traceAxis, function);
    }

    /**
     * The result holds no values. FunctionGrid evaluates the surface at the axis values on each
     * read, using the surface's own coordinates.
     */
    public static DataVolume sampleSurface(Surface surface, Series lineAxis, Series traceAxis) {
        return new FunctionGrid(lineAxis, traceAxis, surface.getCoordinates(), surface);
    }

    /**
     * The volume is turned into a surface by kind, passed through mapping, then sampled on the new
     * axes.
     */
    public static DataVolume remap(DataVolume volume, Mapping mapping, FunctionKind kind, Series lineAxis, Series traceAxis) {
        return sampleSurface(mapping.apply(kind.create(volume)), lineAxis, traceAxis);
    }

    public static DataVolume resample(DataVolume volume, FunctionKind kind, Series lineAxis, Series traceAxis) {
        return resampleVolume(volume, kind, lineAxis, traceAxis);
    }

    public static DataVolume resampleVolume(DataVolume volume, FunctionKind kind, Series lineAxis, Series traceAxis) {
        // When both requested axes equal the volume's own, the volume itself is returned
        // unchanged. Otherwise it is turned into a surface by kind and sampled on the new axes.
        return lineAxis.equals(volume.getRowAxis()) && traceAxis.equals(volume.getColumnAxis()) ? volume : sampleSurface(kind.create(volume), lineAxis, traceAxis);
    }

    public static SeriesSource sampleFunction(BinaryRealFunction function, Mapping mapping, Series lineAxis, Series traceAxis) {
        // Like the two-axis sampleFunction, but mapping is also passed to a ProjectedGrid2.
        return new ProjectedGrid2(lineAxis, traceAxis, mapping, function);
    }

    public static BinaryRealFunction project(BinaryRealFunction function, Mapping mapping) {
        // The function's domains are the input and output domains of mapping's inner function.
        return new ProjectedGrid(mapping.getInner().getInputDomain(), mapping.getInner().getOutputDomain(), mapping, function);
    }

    public static NullableRealFunction interpolator(DataVolume volume, FunctionFactories factories) {
        // Takes the volume's slices, line coordinates and coordinates.
        return interpolator(volume.getSlices(), volume.getLineCoordinates(), volume.getCoordinates(), factories);
    }

    public static NullableRealFunction interpolator(SampleView slices, CurveProvider first, CurveProvider second, FunctionFactories factories) {
        // Builds a two-level interpolator. Every slice is first turned into its own function by
        // InterpolatorMapper. Those functions are then interpolated along the slice axis with a
        // pair sampler over first and second.
        return factories.forSeries(IndexedSeries.create(slices.map(new InterpolatorMapper(factories))), WeightedMeans.createPair(first, second));
    }

    public static BinaryRealFunction toFunction(SeriesSource source, FunctionFactories factories, ArraySampler sampler) {
        // Wraps source as a function over its input and output domains, evaluated with factories
        // and sampler.
        return new PairedFunction(source.getInputDomain(), source.getOutputDomain(), source, factories, sampler);
    }

    public static Object valueAt(SeriesSource source, double first, double second, FunctionFactories factories, ArraySampler sampler) {
        // Works in two stages. The outer function interpolates the slice at first, using a sampler
        // from WeightedMeans.createWeighted over the source's coordinates and sampler. A function
        // built over that slice with sampler is then evaluated at second. A null slice gives null.
        ArraySampler outerSampler = WeightedMeans.createWeighted(source.getCoordinates(), sampler);
        NullableRealFunction outer = factories.forSeries(source.getSlices(), outerSampler);
        SampleView inner = (SampleView)outer.value(first);
        return inner == null ? null : factories.forSeries(inner, sampler).value(second);
    }

    public static Object valueAt(SeriesSource source, float first, float second, FunctionFactories factories, ArraySampler sampler) {
        // Float twin of the method above.
        ArraySampler outerSampler = WeightedMeans.createWeighted(source.getCoordinates(), sampler);
        NullableRealFunction outer = factories.forSeries(source.getSlices(), outerSampler);
        SampleView inner = (SampleView)outer.value(first);
        return inner == null ? null : factories.forSeries(inner, sampler).value(second);
    }

    /**
     * convert, process, resample, resampleGrid and extractSeries all forward to resampleTrace
     * unchanged.
     */
    public static Grid2D convert(Grid2D trace, FunctionFactories factories, Series axis) {
        return resampleTrace(trace, factories, axis);
    }

    /** The trace resampled onto axis (see resampleTrace), under the names the viewers and processors call. */
    public static Grid2D process(Grid2D trace, FunctionFactories factories, Series axis) {
        return resampleTrace(trace, factories, axis);
    }

    /** resampleTrace, as the well curve painters name it. */
    public static Grid2D resample(Grid2D trace, FunctionFactories factories, SampledAxis axis) {
        return resampleTrace(trace, factories, axis);
    }

    public static Grid2D resampleGrid(Grid2D trace, FunctionFactories factories, SampledAxis axis) {
        return resampleTrace(trace, factories, axis);
    }

    public static Grid2D extractSeries(Grid2D trace, FunctionFactories factories, Series axis) {
        return resampleTrace(trace, factories, axis);
    }

    /** The trace of a line at position x along it (see traceAt). */
    public static Grid2D sampleLine(DataVolume line, float x, FunctionFactories factories) {
        return traceAt(line, x, factories);
    }

    public static Grid2D resampleTrace(Grid2D trace, FunctionFactories factories, SampledAxis axis) {
        // When the trace's base axis already equals axis, the same trace is returned. Otherwise
        // the result is a ScaledTrace over axis that wraps the function from factories.forTrace,
        // with that function's output domain.
        return trace.getBase().equals(axis) ? trace : scaledTrace(factories.forTrace(trace), axis);
    }

    private static Grid2D scaledTrace(Evaluable evaluable, SampledAxis axis) {
        return new ScaledTrace(axis, evaluable.getOutputDomain(), evaluable);
    }

    public static SampleView resampleSamples(SampleView source, SampledAxis axis, FunctionFactories factories, ArraySampler sampler) {
        // Alias of resampleSeries.
        return resampleSeries(source, axis, factories, sampler);
    }

    public static SampleView resampleSeries(SampleView source, SampledAxis axis, FunctionFactories factories, ArraySampler sampler) {
        // The source becomes one function of the axis value, which MappedIndexSeries then presents
        // over axis.
        NullableRealFunction function = factories.forSeries(source, sampler);
        return new MappedIndexSeries(axis, function);
    }

    // Maps each axis value and keeps only the strictly increasing, non-NaN results with their source indices.
    private static P2 mapAxis(SampledAxis axis, Evaluable evaluable) {
        float[] source = axis.toFloatArray();
        float[] mapped = new float[source.length];
        int[] indices = new int[source.length];
        int count = 0;

        for (int i = 0; i < source.length; ++i) {
            float value = evaluable.evaluate(source[i]);
            // Each result is compared with the last kept result, not with the previous input.
            // Example: results 1, 3, 2, NaN, 5 keep 1, 3, 5 with indices 0, 1, 4. The 2 is dropped
            // because it does not exceed 3.
            if (!Float.isNaN(value) && (count == 0 || value > mapped[count - 1])) {
                mapped[count] = value;
                indices[count++] = i;
            }

            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }

        if (count == 0) {
            return null;
        } else {
            // Arrays are trimmed only when something was dropped. When nothing was dropped, the
            // full-length arrays are used as they are.
            if (count < source.length) {
                mapped = Arrays.copyOf(mapped, count);
                indices = Arrays.copyOf(indices, count);
            }

            // Returns a pair: the new axis (the mapped values, in the evaluable's output domain)
            // and, for each of its entries, the source index it came from.
            return P.p(AbstractSampleRange.ofFloats(evaluable.getOutputDomain(), mapped), indices);
        }
    }/** remapAxis, as the viewer's curve samplers name it. */
    public static Grid2D sample(Grid2D trace, Evaluable evaluable) { return remapAxis(trace, evaluable); }
    /**
     * Moves the trace onto a new axis by passing each axis position through evaluable. A sample
     * and its value are kept only when the mapped position is non-NaN and greater than the last
     * kept position. Example: positions mapping to 0, 2, 2, 4 keep samples 0, 1 and 3. A null
     * argument, null values or no kept sample gives null. The new axis uses the evaluable's output
     * domain; the values keep the trace's output domain.
     */
    public static Grid2D remapAxis(Grid2D trace, Evaluable evaluable) {
        if (evaluable != null && trace != null) {
            float[] values = trace.getFloatValues();
            if (values == null) {
                return null;
            } else {
                float[] axisValues = new float[values.length];
                float[] keptValues = new float[values.length];
                int count = 0;

                for (int i = 0; i < values.length; ++i) {
                    float mapped = evaluable.evaluate(trace.getBase().getFloatValue(i));
                    if (!Float.isNaN(mapped) && (count == 0 || mapped > axisValues[count - 1])) {
                        axisValues[count] = mapped;
                        keptValues[count++] = values[i];
                    }

                    if (AbstractGrid.breakFlag != 0) {
                        break;
                    }
                }

                if (count == 0) {
                    return null;
                } else {
                    if (count < values.length) {
                        axisValues = Arrays.copyOf(axisValues, count);
                        keptValues = Arrays.copyOf(keptValues, count);
                    }

                    return FloatSeries.fromArrays(evaluable.getOutputDomain(), trace.getOutputDomain(), axisValues, keptValues);
                }
            }
        } else {
            return null;
        }
    }public static Grid2D remapAxisRegular(Grid2D trace, Evaluable evaluable) {
        // If the remapped axis is already a Series, the remapped trace is returned as is.
        // Otherwise a regular Axis2 is built with the same domain, start, step and count. The
        // remapped trace is then resampled onto it through FunctionFactories.CONSTANT_H.
        Grid2D remapped = remapAxis(trace, evaluable);
        if (remapped == null) {
            return null;
        } else {
            SampledAxis axis = remapped.getBase();
            if (axis instanceof Series) {
                return remapped;
            } else {
                Axis2 regular = Axis2.ofCount(axis.getDomain(), axis.getFloatStart(), axis.getFloatStep(), axis.getCount());
                return FunctionFactories.CONSTANT_H.forTrace(remapped).resample(regular);
            }
        }
    }

    public static SampleView remapSeries(SampleView source, Evaluable evaluable) {
        if (evaluable != null && source != null) {
            // Makes the same selection as remapAxis, done on the axis alone. The result is an
            // IndexedMapping that reads source at the kept indices under the mapped axis. It is
            // null when an argument is null or nothing is kept.
            P2 mapped = mapAxis(source.getAxis(), evaluable);
            if (mapped == null) {
                return null;
            } else {
                int[] indices = (int[])mapped._2();
                return new IndexedMapping((SampledAxis)mapped._1(), source, indices);
            }
        }
        return null;
    }

    /** The trace's values taken through the function, over the same axis, or null. */
    public static Grid2D applyFunction(Grid2D trace, Evaluable evaluable) {
        float[] values = trace == null || evaluable == null ? null : trace.getFloatValues();
        if (values == null) {
            return null;
        }
        float[] mapped = new float[values.length];
        // Unlike remapAxis, nothing is dropped here: NaN results stay in place and the axis is
        // unchanged. If breakFlag is set, the remaining entries stay 0.
        for (int i = 0; i < values.length && AbstractGrid.breakFlag == 0; ++i) {
            mapped[i] = evaluable.evaluate(values[i]);
        }
        return FloatSeries.fromValues(trace.getBase(), evaluable.getOutputDomain(), mapped);
    }

    /** The grid's values and axis copied into arrays (a table), or null. */
    public static Grid2D tabulate(Grid2D grid) {
        return grid == null ? null : DoubleArraySample1D.copyOf(grid);
    }

    /**
     * Swaps axis and values: the trace's values become the new axis, the axis positions become the
     * values, and the two domains trade places. Only strictly rising values are kept, each
     * compared with the last kept one. Example: values 2, 5, 4, 7 at positions 0, 1, 2, 3 give
     * axis 2, 5, 7 with values 0, 1, 3.
     */
    public static Grid2D invert(Grid2D trace) {
        if (trace == null) {
            return null;
        } else {
            float[] values = trace.getFloatValues();
            if (values == null) {
                return null;
            } else {
                float[] keptValues = new float[values.length];
                float[] axisValues = new float[values.length];
                int count = 0;

                for (int i = 0; i < values.length; ++i) {
                    float value = values[i];
                    if (count == 0 || value > keptValues[count - 1]) {
                        keptValues[count] = value;
                        axisValues[count++] = trace.getBase().getFloatValue(i);
                    }

                    if (AbstractGrid.breakFlag != 0) {
                        break;
                    }
                }

                if (count < values.length) {
                    keptValues = Arrays.copyOf(keptValues, count);
                    axisValues = Arrays.copyOf(axisValues, count);
                }

                return FloatSeries.fromArrays(trace.getOutputDomain(), trace.getInputDomain(), keptValues, axisValues);
            }
        }
    }

    /** The trace turned round, as a trace (see {@link #invert}). */
    public static Grid2D scale(Grid2D trace) {
        return invert(trace);
    }

    /** The trace turned round (values become the axis): the reverse of a monotonic trace, see {@link #invert}. */
    public static Grid2D transformTrace(Grid2D trace) {
        return invert(trace);
    }

    public static Grid2D compose(Evaluable inner, Grid2D trace, SampledAxis axis, FunctionFactories factories) {
        // The trace becomes the outer function through factories.forTrace.
        return compose(inner, factories.forTrace(trace), axis);
    }

    /**
     * Samples outer(inner(x)) at each position x of axis, giving a trace over axis in outer's
     * output domain. For example, inner x + 1 and outer 2x give 8 at x = 3. If breakFlag is set,
     * the remaining entries stay 0.
     */
    public static Grid2D compose(Evaluable inner, Evaluable outer, SampledAxis axis) {
        int count = axis.getCount();
        float[] values = new float[count];

        for (int i = 0; i < count; ++i) {
            values[i] = outer.evaluate(inner.evaluate(axis.getFloatValue(i)));
            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }

        return FloatSeries.fromValues(axis, outer.getOutputDomain(), values);
    }
    /**
     * Only a one-character input has its character XORed; input of any other length is returned
     * unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 35;
        }

        return chars;
    }
    // XOR-decodes the characters with a repeating five-value key.
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 45;
                    break;
                case 1:
                    chars[i] ^= 96;
                    break;
                case 2:
                    chars[i] ^= 72;
                    break;
                case 3:
                    chars[i] ^= 77;
                    break;
                default:
                    chars[i] ^= 35;
            }
        }

        // The result is interned, so equal decoded strings share one instance.
        return (new String(chars)).intern();
    }
}
