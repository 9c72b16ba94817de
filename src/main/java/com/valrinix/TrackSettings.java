package com.valrinix;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.Observable2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

import java.util.Collections;
import java.util.List;

/**
 * The settings of one wavelet track: its name, the data it reads, the angle range and the scaling of the
 * wavelet that its source model gives.
 */
public class TrackSettings {

    /**
     * Flag consulted by loops and branches in the classes that read track settings.
     */
    public static int traceFlag = 0;

    public final ObservableValue name;
    public final NamedRegistryItem kind;
    public final ObservableValue visible = new ObservableValue("visible", Boolean.TRUE);
    /**
     * Start and end default to 0, multiplier and scale to 1.
     */
    public final ObservableValue<Float> startValue = new ObservableValue<>("startValue", Float.valueOf(0.0f));
    public final ObservableValue endValue = new ObservableValue("endValue", Float.valueOf(0.0f));
    public final ObservableValue multiplier = new ObservableValue("multiplier", Float.valueOf(1.0f));
    public final ObservableValue scale = new ObservableValue("scale", Float.valueOf(1.0f));
    public final ObservableValue sourceModel = new ObservableValue("sourceModel");
    public final ObservableValue product = new ObservableValue("product");
    public final ObservableValue dataSeries = new ObservableValue("dataSeries");

    /** The wavelet of the source model, shifted to the start value and scaled. */
    public final ValueWrapper dependentSample;
    /** The sampling of the track's traces: the data's own when it is in time, else the wavelet's step. */
    public final ValueWrapper filteredSample;
    /** Why the wavelet's own start differs from the start value, or null when it doesn't. */
    public final ValueWrapper value;

    public final Observable2 trackBinding;
    public final Observable2 renderBinding;
    public final Observable2 styleBinding;

    public TrackSettings(String name, NamedRegistryItem kind) {
        this.name = new ObservableValue("name", name);
        this.kind = kind;
        ValueWrapper wavelet = sourceModel.flatMap(new ViewerNodeExtractor(this));
        dependentSample = Thunk.zip3(wavelet, startValue, scale, new ScaledSeismicFunction(this));
        value = Thunk.zip2(wavelet, startValue, new DifferenceFormatter(this));
        // Must come after dependentSample, which it reads.
        filteredSample = Thunk.zip2(dependentSample, dataSeries, new SampleMapper4(this));
        // Each binding fires only for the fields it lists. Kind and the derived values are in none
        // of them.
        trackBinding = new ChainedObservable(new ChangeSource[]{this.name, visible, dataSeries, product});
        renderBinding = new ChainedObservable(new ChangeSource[]{visible, startValue, endValue, multiplier, scale});
        styleBinding = new ChainedObservable(new ChangeSource[]{sourceModel, startValue, scale});
    }

    /** The presets that new tracks take their names and kinds from, in order. */
    public static List defaultPresets() {
        // Always empty, so new tracks take no preset name or kind.
        return Collections.emptyList();
    }

    /** The name of a track, for making names unique. */
    public static F createSampleFunction() {
        return new NameExtractor();
    }

    /** The data series that a track reads. */
    public static F createRangeFunction() {
        return new F() {
            @Override
            public Object f(Object settings) {
                // Gives the node itself, not its current value, so callers can follow changes.
                return ((TrackSettings) settings).dataSeries;
            }
        };
    }

    @Override
    public String toString() {
        // The current name text, or "null" while the name is unset.
        return String.valueOf(name.getValue());
    }
}
