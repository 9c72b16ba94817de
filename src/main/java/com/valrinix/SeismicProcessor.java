package com.valrinix;

import com.valrinix.earth.horizon.ConstantProperty;
import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.earth.seismic.SeismicConfig;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * One seismic processing run of a well-tie view: the parameters it runs with, its log, and the value nodes
 * through which it publishes its results (the viewer model's series read them).
 */
public class SeismicProcessor {
    /** Loop-exit flag of the processing loops. */
    public static int breakFlag;

    public final Logger logger;
    /** The options the run's series are derived with. */
    public final Object options;
    /**
     * The constructor takes calibration before options, the reverse of the field order.
     */
    private final ExecutionFlags calibration;
    /** The tracks the run processes, one per trace setting. */
    public final List<TrackSettings> items;

    public final ObservableValue result = new ObservableValue();
    public final ObservableValue lowFrequencySet = new ObservableValue();
    public final ObservableValue relModeSet = new ObservableValue();
    public final ObservableValue calibrationValue = new ObservableValue();
    public final ObservableValue dependentResiduals = new ObservableValue();
    /** The observed samples the run is tied to. */
    public final ObservableValue samples = new ObservableValue();
    public final Cache cache = new Cache();
    /**
     * Output nodes keyed by cell attribute or by setting, made on first request and kept for the
     * run's lifetime.
     */
    private final Map<Object, ObservableValue> sources = new HashMap<>();

    public SeismicProcessor(Logger logger, ExecutionFlags calibration, Object options, List<TrackSettings> items) {
        this.logger = logger;
        this.calibration = calibration;
        this.options = options;
        this.items = items;
    }

    /** The parameters the run was started with (the options SectionFactory hands over). */
    public SeismicConfig getConfig() {
        // Throws ClassCastException when the run was built with options that aren't a
        // SeismicConfig.
        return (SeismicConfig) options;
    }

    /** The run's norm exponent as a named value (AvoCombinedAttribute sums its AVO terms' p-norms with it). */
    public ConstantProperty getName() {
        // A new wrapper on every call, so identity comparison between calls fails.
        return new ConstantProperty(getConfig().getExponent());
    }

    public ExecutionFlags getCalibration() {
        return calibration;
    }

    /** The node of the run's output for a cell attribute (one node per attribute). */
    public ValueWrapper getSeismicSource(CellAttribute attribute) {
        return source(attribute);
    }

    /** The node of the run's relative-mode output for a setting (one node per setting). */
    public ValueWrapper getRelModeSource(Settings mode) {
        return source(mode);
    }

    /**
     * Synchronized, so concurrent first requests for one key share a single node. The node is
     * named by String.valueOf of its key.
     */
    private synchronized ObservableValue source(Object key) {
        return sources.computeIfAbsent(key, k -> new ObservableValue(String.valueOf(k)));
    }

    /** The cached result of the run and whether it must be computed again. */
    public static class Cache {
        public final ObservableValue value = new ObservableValue();
        /**
         * Starts as FALSE, meaning no recomputation is pending until something marks it.
         */
        public final ObservableValue dirty = new ObservableValue(null, Boolean.FALSE);
    }
}
