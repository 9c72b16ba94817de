package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

/**
 * One curve of a well's log, as a model reads it: the curve of the chosen name in the log that the file options
 * give (dataSet), in the chosen unit (boundValue), in the preset's unit over depths in metres (displayValue), and
 * sampled in time through the well's depth-to-time function (selectedValue; none without a preset).
 */
public class SeismicLayerModel {
    /** The name (mnemonic) of the curve, and the unit it is read in (none: its own). */
    public final ObservableValue nameHolder;
    /**
     * A further input of boundValue alongside the log and the name.
     */
    public final ObservableValue positionHolder = new ObservableValue();
    /** The log the curve is taken from. */
    public final Thunk dataSet;
    public final Thunk boundValue;
    public final Thunk displayValue;
    public final ValueWrapper selectedValue;
    /** The domain the preset samples the curve along (none without a preset). */
    private final com.valrinix.experimental.interpolation.CurveProvider mode;

    SeismicLayerModel(String key, NamedRegistryItem preset, ObservableValue well, Thunk log, boolean userDefined) {
        this.nameHolder = new ObservableValue(key);
        this.dataSet = log;
        // Without a preset mode stays null, and getMode returns null.
        this.mode = preset == null ? null : preset.parameter;
        // Combines the log, the name holder and positionHolder through CurveFactory.
        this.boundValue = Thunk.quoteIfNeeded(key).zip3(log, nameHolder, positionHolder, new CurveFactory(this));
        // Reads boundValue, which must therefore be assigned first; a final field cannot be read
        // before that.
        this.displayValue = Thunk.quoteIfNeeded(key).withIgnoreNulls().map(boundValue, new LogCurveUnitConverter(this, preset));
        // Without a preset there is no domain to sample along, so the value is a constant null.
        this.selectedValue = preset == null ? ConstantProperty.getNull()
                : Thunk.quoteIfNeeded(key).withIgnoreNulls().zip2Uncurried(displayValue, well.filter(new WellStateFunction(this)), new CurveSampler(preset));
    }

    static com.valrinix.experimental.interpolation.CurveProvider getMode(SeismicLayerModel model) {
        return model.mode;
    }

    /**
     * Returns dataSet, the log the curve is taken from.
     */
    static Thunk getOwnerGroup(SeismicLayerModel model) {
        return model.dataSet;
    }
}
