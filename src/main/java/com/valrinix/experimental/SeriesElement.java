package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series2;

/**
 * The sample of a series at an index, as a value in the series' domain (a trace position along a
 * section, say).
 */
public class SeriesElement extends ValueSource {
    private final Series2 series;
    private final int index;

    public static SeriesElement of(Series2 series, int index) {
        return new SeriesElement(series, index);
    }

    SeriesElement(Series2 series, int index) {
        // The value belongs to the series' domain.
        super(series.getDomain());
        this.series = series;
        this.index = index;
    }

    /**
     * Both values are read from the series at the stored index on each call and are not cached
     * here.
     */
    @Override
    public double getScale() {
        return series.getDouble(index);
    }

    @Override
    public float getOffset() {
        return series.getFloat(index);
    }
}
