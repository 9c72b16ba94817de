package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Series2;

/**
 * A position on a sampled axis, in the axis' own coordinates: the value of a point's component taken from
 * the axis it is read on.
 */
public class BlockedVolume extends ValueSource {
    private final double value;

    /** The position at the value on the series, or null where the value lies outside the series. */
    public static BlockedVolume of(Series series, double value) {
        // Callers must check for null, since values the series does not contain give no position.
        if (!series.contains(value)) {
            return null;
        }
        return new BlockedVolume(series.getCoordinateSystem(), value);
    }

    /** The position of the series' sample at the index. */
    public static BlockedVolume blockOf(Series2 series, int index) {
        return new BlockedVolume(series.getDomain(), series.getDouble(index));
    }

    protected BlockedVolume(CurveProvider axis, double value) {
        super(axis);
        this.value = value;
    }

    @Override
    public double getScale() {
        return value;
    }

    @Override
    public float getOffset() {
        // Narrowed to float, so large coordinates lose precision: 1234567.89 becomes 1234567.875.
        // getScale keeps the full double.
        return (float) value;
    }
}
