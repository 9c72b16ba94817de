/*
 * Maps depths to sample indexes on an evenly stepped grid spanning a range. The constructor takes
 * the grid's unit from the range's lower bound and converts the step into it. getDepth and
 * getIndex then translate between indexes and quantities in that unit, getSamples collects depths
 * index by index, and toMemento captures the instance for serialisation.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class SteppedIndexLookupStrategy implements SampleIndexLookupStrategy {
    private final Range2 range;
    private final Quantity converted;
    /**
     * Derived in the constructor from range and interval and marked transient, unlike range and
     * converted.
     */
    private final transient int size;
    private final transient Unit unit;
    private final transient DoubleRange grid;

    public SteppedIndexLookupStrategy(Range2 range, Quantity interval) {
        this.range = range;
        unit = ((Quantity) this.range.getLower()).getUnit();
        // Expressing the step in the lower bound's unit lets the grid work on plain amounts; for
        // example, a 50 cm step with a lower bound in metres becomes 0.5.
        converted = interval.to(unit);
        grid = new DoubleRange(((Quantity) this.range.getLower()).getAmount(), ((Quantity) this.range.getUpper()).getAmount(), converted.getAmount());
        size = grid.countIntervals();
    }

    @Override
    public Quantity getDepth(int index) {
        final double start = grid.rawValue(index);
        final double inGridRange = grid.clamp(start);
        // Besides the grid's own clamp, the value is bounded to the grid's minimum and maximum, so
        // the returned depth stays inside the grid.
        final double inUnitRange = Math.max(grid.getMin(), inGridRange);
        return Quantity.valueOf(Math.min(grid.getMax(), inUnitRange), unit);
    }

    @Override
    public int getIndex(Quantity depth) {
        double value;
        if (depth.getUnit() == unit) {
            value = depth.getAmount();
            if (CurveDescriptor.flag != 0)
                value = depth.to(unit).getAmount();
        } else {
            // Depths in another unit are converted first, since the grid holds bare amounts in the
            // range's unit.
            value = depth.to(unit).getAmount();
        }
        return grid.upperIndexOf(value);
    }

    @Override
    public Unit getUnit2() {
        return unit;
    }

    @Override
    public Range2 getRange() {
        return range;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Collection getSamples() {
        int i = CurveDescriptor.flag;
        // A TreeSet keeps the depths in their natural ordering and collapses equal ones.
        final Set set = new TreeSet();
        for (int j = 0; j < size(); j++) {
            set.add(getDepth(j));
            if (i != 0)
                return set;
        }
        return set;
    }

    @Override
    public SampleIndexLookupStrategyMemento toMemento() throws SerialisationException {
        return (SampleIndexLookupStrategyMemento) Memento.getForInstance(this, SteppedIndexLookupStrategy$SteppedIndexLookupStrategyMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.toMemento();
    }

    /******************/
    /* Static helpers */
    /******************/

    static Range2 rangeOf(SteppedIndexLookupStrategy result) {
        // Exposes the non-transient range to callers within the package.
        return result.range;
    }

    static Quantity convertedOf(SteppedIndexLookupStrategy result) {
        return result.converted;
    }
}
