/*
 * Converts between a well's measured depth and two-way time through a piecewise-linear converter,
 * fetched from the owning well's state on first use and kept with its inverse. The bounds come
 * from the converter's first and last knots. toDuration runs the forward converter and toLength
 * the inverse, each on a one-element array converted in place.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.converter.PiecewiseLinearConverter;
import com.valrinix.earth.location.converter.ValuedPosition;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

import java.util.List;

/**
 * The well's forward depth-to-time converter: measured depth to two-way time through the converter the well's
 * check-shot survey gives (WellLocator.getSurveyLogConverter), its bounds the first and last knot of that survey.
 */
class DepthRangeConverter implements DepthRange {

    /**
     * The well whose state supplies the converter; it is read on first use, not at construction.
     */
    final Well3 owner;
    private PiecewiseLinearConverter converter;
    private Converter2 inverse;

    DepthRangeConverter(Well3 well3, ConstructorToken token) {
        owner = well3;
    }

    /**
     * Sets converter and inverse together, so inverse is set whenever converter is.
     */
    private PiecewiseLinearConverter converter() {
        if (converter == null) {
            converter = ((WellData2) Well3.stateOf(owner).get()).depthInfo.getSurveyLogConverter();
            inverse = converter.inverse();
        }
        return converter;
    }

    private Length knot(int index) {
        List knots = converter().getKnotList();
        // A negative index picks the last knot: with 5 knots, -1 gives index 4.
        double value = ((ValuedPosition) knots.get(index < 0 ? knots.size() - 1 : index)).getValue();
        return (Length) Quantity.valueOf(value, Dimension2.DEPTH.getUnit());
    }

    @Override
    public Length getLowerBound() {
        // The lower bound is the last knot and the upper bound the first.
        return knot(-1);
    }

    @Override
    public Length getUpperBound() {
        return knot(0);
    }

    @Override
    public Duration toDuration(Length length) throws CoordinateException {
        // The depth is put in the depth dimension's unit first; the array is both source and
        // target for one point of one dimension.
        double[] temp = { length.to(Dimension2.DEPTH.getUnit()).getAmount() };
        converter().convertRange(temp, 0, 1, temp, 0, 1, 1);
        return (Duration) Quantity.valueOf(temp[0], Dimension2.TIME.getUnit());
    }

    @Override
    public Length toLength(Duration duration) throws CoordinateException {
        // Called only to make sure inverse is set, since this method reads that field directly.
        converter();
        double[] temp = { duration.to(Dimension2.TIME.getUnit()).getAmount() };
        inverse.convertRange(temp, 0, 1, temp, 0, 1, 1);
        return (Length) Quantity.valueOf(temp[0], Dimension2.DEPTH.getUnit());
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        // No memento is produced: every call throws.
        throw new SerialisationException(new UnsupportedOperationException());
    }
}
