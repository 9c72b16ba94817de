/*
 * Views another series through a unit converter, so values are read in a target domain while the
 * samples stay in the source. fromSeries looks up the converter between the two domains.
 * wrapConverted skips wrapping when that converter is null or the identity. Reads convert each
 * source value forward; index lookups convert the query back with the inverse and search the
 * source. Multiply and transform rebuild a regular axis from this series' start, step and size.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.interpolation.Units;

import javax.measure.converter.UnitConverter;

public class ConvertedSeries extends AbstractAxis {
    private final Series source;
    private final UnitConverter converter;
    private final UnitConverter inverseConverter;

    public static Series fromSeries(final Series s, final CurveProvider domain) {
        return wrapConverted(s, Units.converterBetween(s.getDomain(), domain), domain);
    }

    /** fromSeries for a resolved domain (a CurveProvider). */
    public static Series fromSeries(final Series s, final com.valrinix.experimental.interpolation.SampleDomain domain) {
        return fromSeries(s, (CurveProvider) domain);
    }

    public static Series wrapConverted(final Series source, final UnitConverter converter, final CurveProvider domain) {
        // When no conversion is needed the source itself is returned, so callers cannot count on
        // getting a ConvertedSeries back.
        return converter == null || converter == UnitConverter.IDENTITY ? source : new ConvertedSeries(domain, source, converter);
    }

    private ConvertedSeries(final CurveProvider domain, final Series source, final UnitConverter converter) {
        super(domain);
        this.source = source;
        this.converter = converter;
        // The inverse is computed once here so that every index lookup can reuse it.
        this.inverseConverter = converter.inverse();
    }

    @Override
    public int intAt(final int i) {
        // Rounds to the nearest whole number: a converted 2.5 gives 3 and 2.4 gives 2.
        return (int)Math.round(doubleAt(i));
    }

    @Override
    public float floatAt(final int i) {
        return (float)doubleAt(i);
    }

    @Override
    public double doubleAt(final int i) {
        return converter.convert(source.doubleAt(i));
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public int floatIndexClamped(final float value) {
        return doubleIndexClamped(value);
    }

    @Override
    public int doubleIndexClamped(final double value) {
        // If the converter multiplies by 1000, a query of 2500 becomes 2.5 before the source is
        // searched.
        return source.doubleIndexClamped(inverseConverter.convert(value));
    }

    @Override
    public int intValue() {
        return (int)Math.round(doubleValue());
    }

    @Override
    public float floatValue() {
        return (float)doubleValue();
    }

    @Override
    public double doubleValue() {
        return converter.convert(source.doubleValue());
    }

    @Override
    public Series slice(final int first, final int to) {
        // A full-range slice returns this. Any other slice cuts the source and wraps it again with
        // the same converter.
        return first == 0 && to == size() ? this : wrapConverted(source.slice(first, to), converter, domainSpace);
    }

    @Override
    public Series multiply(final Series other) {
        // Only getStart, getStep and size carry over into the result, so the converted values are
        // treated as evenly spaced.
        return RegularAxis.create(domainSpace, getStart(), getStep(), size()).multiply(other);
    }

    @Override
    public Series transform(final Transformation t) {
        return RegularAxis.create(t.getTarget(), t.apply(getStart()), t.apply(getStep()), size());
    }

    @Override
    public SampledAxis subAxisIndex(int from, int to) {
        return slice(from, to);
    }

    @Override
    public Series2 sliceAxis(int from, int to) {
        return slice(from, to);
    }
}
