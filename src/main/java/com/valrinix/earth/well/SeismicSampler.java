/*
 * Samples seismic volume values along a well path. The depth range the well covers for the
 * volume's unit is sliced from the volume's sample axis, and the well's samples for that unit turn
 * each depth into a 2D trace position. The monitored sample groups depths by rounded trace pixel,
 * queues one SampleRowTask per group on a shared pool, waits on a latch, then returns null or
 * rethrows according to the error stored in a shared holder. sampleLine instead picks the named or
 * nearest 2D line and reads a spline surface at the well's trace index for each depth.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.TransformFactory;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.IntPair;
import com.valrinix.util.SystemUtils;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ThreadPools;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueHolder;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.MathUtil;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class SeismicSampler {
    static final Logger LOGGER;
    private final Well source;
    /**
     * Shared by every instance; built once in the static initializer.
     */
    protected static final Executor executor;
    /**
     * Holds the negation of desiredAssertionStatus, so the event-thread check in the monitored
     * sample runs only when assertions are enabled for this class.
     */
    static final boolean assertionsDisabled;
    /**
     * Index 2 serves as a printf format taking index 0 and the elapsed milliseconds, and index 3
     * prefixes the unit in the error raised when no trace can be built.
     */
    private static String[] logMessages = { xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

    SeismicSampler(final Well sources) {
        this.source = sources;
    }

    /**
     * Returns null when the well has no range for the volume's unit or the axis slice is null;
     * otherwise maps the volume surface through the survey transform and defers to the
     * two-argument overload.
     */
    public Grid2D sample(final Volume3D volume) {
        final SeismicUnit storage = (SeismicUnit)volume.getUnit();
        final Range2 depthLimits = this.source.getRangeFor(storage);
        if (depthLimits == null) {
            return null;
        }
        final Volume2 surface = volume.getSurvey().getTransform().mapSurface(TransformFactory.LINEAR_FACTORY.create(volume));
        final Series depths = volume.getSampleAxis().slice(depthLimits.getMin(), depthLimits.getMax());
        if (depths == null) {
            return null;
        }
        return this.sample(surface, depths);
    }

    /**
     * Returns null when the well has no samples for the depth series' unit; otherwise builds the
     * trace function with the same constant-C factory and kernel as the monitored path and hands
     * it, the depths and the surface to PositionedSampleCurve.
     */
    public Grid2D sample(final Volume2 surface, final Series depths) {
        final SampleView samples = this.source.getSeries((SeismicUnit)depths.getStorage());
        if (samples == null) {
            return null;
        }
        final NullableRealFunction trace = FunctionFactories.CONSTANT_C.toFunctionWith(samples, WeightedMeans.kernelA);
        return new PositionedSampleCurve(this, depths, surface.getDomain(), depths, trace, surface);
    }

    /**
     * Uses the false constant property as the progress monitor.
     */
    public Grid2D sample2(final Volume3D volume) {
        return this.sample(volume, ConstantProperty.falseValue);
    }

    public Grid2D sample(final Volume3D volume, final ValueWrapper _monitor) {
        final boolean breakOnFirst = WellBase.breakOnFirst;
        if (!SeismicSampler.assertionsDisabled && SwingUtilities.isEventDispatchThread()) {
            throw new AssertionError();
        }
        // start is only read after the same FINE check at the end, so timing costs nothing when
        // fine logging is off.
        long start = 0L;
        if (SeismicSampler.LOGGER.isLoggable(Level.FINE)) {
            start = System.nanoTime();
        }
        final SeismicUnit storage = (SeismicUnit)volume.getUnit();
        final Range2 depthLimits = this.source.getRangeFor(storage);
        if (depthLimits == null) {
            return null;
        }
        Series depths = volume.getSampleAxis().slice(depthLimits.getMin(), depthLimits.getMax());
        if (depths == null) {
            return null;
        }
        if (depths.size() < 0) {
            System.out.println(SeismicSampler.logMessages[1]);
            return null;
        }
        final SampleView samples = this.source.getSeries(storage);
        final NullableRealFunction trace = FunctionFactories.CONSTANT_C.toFunctionWith(samples, WeightedMeans.kernelA);
        // Depth samples grouped by the trace pixel they fall into
        final Map<IntPair, List> pixels = new HashMap();
        for (int i = 0; i < depths.size(); ++i) {
            final double depth = depths.getValue(i);
            // A null position leaves the depth out of every pixel group.
            final Point2D coordinate = (Point2D)trace.value(depth);
            if (coordinate != null || breakOnFirst) {
                // Depths whose rounded trace positions coincide share one key, so one task handles
                // all of them.
                final IntPair pixel = new IntPair(MathUtil.round(coordinate.getX()), MathUtil.round(coordinate.getY()));
                List<DepthPoint> list = (List<DepthPoint>)pixels.get(pixel);
                if (list == null) {
                    pixels.put(pixel, list = new ArrayList<DepthPoint>());
                }
                // Records the depth's index in the series together with its position and depth
                // value.
                list.add(new DepthPoint(i, coordinate, depth));
            }
            if (breakOnFirst) {
                break;
            }
        }
        // Sized to the number of pixel groups, so await returns only after that many countDown
        // calls.
        final CountDownLatch latch = new CountDownLatch(pixels.size());
        // One slot per depth in the sliced series, shared by all queued tasks.
        final double[] result = new double[depths.size()];
        final Volume2 surface = volume.getSurvey().getTransform().mapSurface(TransformFactory.LINEAR_FACTORY.create(volume));
        final Thread outerThread = Thread.currentThread();
        final ValueHolder _errorHolder = new ValueHolder();
        ThreadInterruptGuard.registerListener(new CancelListener(this, outerThread, _errorHolder));
        for (final IntPair pixel2 : pixels.keySet()) {
            // Each task receives the whole group map with its own key, plus the shared error
            // holder, result array, surface and latch.
            SeismicSampler.executor.execute(new SampleRowTask(this, _monitor, pixels, pixel2, _errorHolder, result, surface, latch));
            if (breakOnFirst) {
                break;
            }
        }
        _monitor.addChangeListener(new CurrentThreadInterruptListener(this));
        try {
            latch.await();
        }
        catch (InterruptedException e) {
            throw new WrappedInterruptedException(e);
        }
        // A stored WrappedInterruptedException yields null; a ValidationException is rethrown as
        // is; any other throwable is wrapped in a RuntimeException.
        if (_errorHolder.hasValue()) {
            final Throwable error = (Throwable)_errorHolder.getValue();
            if (error instanceof WrappedInterruptedException) {
                return null;
            }
            throw (error instanceof ValidationException) ? ((ValidationException)error) : new RuntimeException(error);
        }
        if (SeismicSampler.LOGGER.isLoggable(Level.FINE)) {
            // nanoTime differences times 1.0E-6 give milliseconds, so 2,500,000 ns prints as 2.5.
            System.err.printf(SeismicSampler.logMessages[2], new Object[] { SeismicSampler.logMessages[0], (System.nanoTime() - start) * 1.0E-6 });
        }
        // Wraps the result with the depth series and the volume's curve provider.
        return DoubleArraySample1D.of(depths, volume.getCurveProvider(), result);
    }

    /**
     * A named target goes straight to a lookup by name. Otherwise a linear scan skips null lines
     * and keeps a line only when its distance to the well origin is strictly smaller, so ties keep
     * the earlier line and an empty store gives null.
     */
    public Volume2DLine findNearestLine(final SeismicLineStore lineStore, final SeismicLine targetLine) {
        final boolean breakOnFirst = WellBase.breakOnFirst;
        if (targetLine != null) {
            return lineStore.getLine(targetLine.getName());
        }
        double min = Double.MAX_VALUE;
        Volume2DLine nearest = null;
        for (final Volume2DLine line : (List<Volume2DLine>) lineStore.getLines()) {
            if (line == null && !breakOnFirst) {
                continue;
            }
            final double distance = line.getGeometry().getGeometry2().distanceTo(this.source.getOrigin());
            if (distance < min) {
                min = distance;
                nearest = line;
            }
            if (breakOnFirst) {
                break;
            }
        }
        return nearest;
    }

    /**
     * Returns null when no line is found or the well has no range for the store step's unit, and
     * throws ValidationException when the well cannot build a trace along the line.
     */
    public Grid2D sampleLine(final SeismicLineStore lineStore, final SeismicLine targetLine) {
        final boolean breakOnFirst = WellBase.breakOnFirst;
        final Volume2DLine nearest = this.findNearestLine(lineStore, targetLine);
        if (nearest == null) {
            return null;
        }
        final SeismicUnit storage = (SeismicUnit)lineStore.getStep().getStorage();
        if (this.source.getRangeFor(storage) == null) {
            return null;
        }
        final Series depths = nearest.getSampleAxis();
        final Curve2D coordinates = nearest.getGeometry().createTrace();
        // The trace runs between the line axis's float start and end, following the line geometry.
        final Grid2D traces = this.source.createTrace(storage, depths.getFloatStart(), depths.getFloatEnd(), coordinates);
        if (traces == null) {
            throw new ValidationException(SeismicSampler.logMessages[3] + storage);
        }
        final Evaluable index = FunctionFactories.CONSTANT_C.toFunction(traces);
        final Surface surface = FunctionKind.SPLINE.create(nearest);
        final int count = depths.size();
        final double[] result = new double[count];
        for (int i = 0; i < count; ++i) {
            final double depth = depths.getValue(i);
            // The trace function turns the depth into a position along the line, where the spline
            // surface is read at that same depth.
            result[i] = surface.valueAt(index.evaluate(depth), depth);
            if (breakOnFirst) {
                break;
            }
        }
        return FloatSeries.fromValues(depths, nearest.getUnit(), result);
    }

    static {
        // The assertion flag and logger are set before the pool is created.
        assertionsDisabled = (!SeismicSampler.class.desiredAssertionStatus());
        LOGGER = Logger.getLogger(SeismicSampler.class.getName());
        // Both size arguments are one fewer than the processor count but never below one: 8
        // processors give 7, a single processor gives 1.
        executor = ThreadPools.createExecutor(xorDecode(toXorChars("")), Math.max(1, SystemUtils.getProcessorCount() - 1), Math.max(1, SystemUtils.getProcessorCount() - 1), 2147483647, 60000);
    }

    /**
     * A one-character input is XORed with a constant; longer inputs come back unchanged.
     */
    private static char[] toXorChars(final String source) {
        final char[] s_chars = source.toCharArray();
        if (s_chars.length == 1) {
            s_chars[0] ^= 0x27;
        }
        return s_chars;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String xorDecode(final char[] s_chars) {
        final char[] dec = s_chars;
        // Index k uses key slot k % 5, so index 7 takes the third key; the input array is changed
        // in place.
        for (int k = 0, l = dec.length; k < l; ++k) {
            final int key;
            switch (k % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 39;
                    break;
            }
            dec[k] ^= (char) key;
        }
        // Interning makes equal results share one String instance.
        return new String(dec).intern();
    }
}
