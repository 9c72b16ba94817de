package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;

/**
 * The range [min, max] of the sample values of a trace, grid or volume; the empty range has no values.
 * Extending or joining a sample range gives a sample range.
 */
public class SampleRange extends Range2 {

    public static final SampleRange EMPTY = new SampleRange();

    public SampleRange() {
        super();
    }

    public SampleRange(double minimum, double maximum) {
        super(minimum, maximum);
    }

    public static SampleRange of(Range2 range) {
        if (range instanceof SampleRange) {
            return (SampleRange) range;
        }
        return range.isEmpty() ? EMPTY : new SampleRange(range.getMin(), range.getMax());
    }

    @Override
    public SampleRange extend(double value) {
        return of(super.extend(value));
    }

    @Override
    public SampleRange extend(float value) {
        return extend((double) value);
    }

    @Override
    public SampleRange union(Range2 value) {
        return of(super.union(value));
    }

    /** The whole values (line numbers) the range spans, as DescriptionThunk checks an export's line selection; 0 when empty. */
    public int count() {
        return isEmpty() ? 0 : (int) (Math.floor(getMax()) - Math.ceil(getMin())) + 1;
    }

    /** The range as text, for the export's messages. */
    public String getLabel() {
        return toString();
    }
}
