/*
 * Models the span of values along one Dimension2, which is either a continuous interval, a single
 * point or an evenly stepped sequence held as a DoubleRange. The main constructor fits start and
 * end to the sequence and computes every bound and flag once, so the accessors only read fields.
 * Union, intersect, bound, widen, scale and unit conversion return new extents built through that
 * constructor; only the label fields change after construction. The static legacyMode flag moves
 * several methods onto other branches, and ExtentMemento supplies the serialised form.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Converter;
import org.jscience.physics.units.Unit;

public class Extent implements java.io.Serializable, MementoProvider, Cloneable {

    private static final Logger LOG;

    /**
     * Process-wide switch, read each time it is needed rather than cached. When true, the
     * constructor still builds a sequence for a zero increment, describe lets point and infinite
     * cases fall through, union and intersect continue past their continuous branch, computeTicks
     * always uses 25000, and the memento helpers handle only the first extent.
     */
    public static boolean legacyMode = false;

    private final Dimension2 dimension;

    /**
     * Display label, which may stay null after construction; getLabel then derives one and stores
     * it on first call.
     */
    private String label;
    /**
     * Set only by setLabel and copied by union, so it stays null for extents whose label came from
     * a constructor.
     */
    private String rawLabel;
    /**
     * Bounds in the dimension's unit, kept in the extent's own direction, so start exceeds end
     * when descending; for a sequence they are the sequence's own first and last values.
     */
    private final double start;
    private final double end;
    private final boolean isPoint;
    private final boolean isContinuous;
    private final boolean isDiscrete;
    private final boolean hasSequence;
    private final boolean isInfinite;
    private final boolean isDescending;
    /**
     * The range's lower bound whatever the direction; maxValue below holds the upper bound the
     * same way.
     */
    private final double minValue;
    private final double span;
    private final double maxValue;
    /**
     * Null when there is no increment, outside legacy mode; its presence is what separates
     * sequence extents from continuous ones.
     */
    private final DoubleRange sequence;
    private final Range2 quantityRange;
    private final Range2 range;

    /**
     * Orders extents by dimension alone, through ExtentComparator.
     */
    public static final Comparator ORDER;

    /**
     * Builds an unbounded extent from negative to positive infinity, which outside legacy mode has
     * no sequence, is continuous and reports isInfiniteFlag true.
     */
    public static Extent create(Dimension2 cs) {
        return new Extent(cs);
    }

    /**
     * Message texts for the log warning and the exceptions below, looked up by index. Each entry
     * passes through toMaskedChars and then unmask during class initialisation, before the static
     * block runs.
     */
    private static String[] strings = {unmask(toMaskedChars("")),
            unmask(toMaskedChars("")),
            unmask(toMaskedChars("")),
            unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
            unmask(toMaskedChars("")),
            unmask(toMaskedChars("")),
            unmask(toMaskedChars("")),
            unmask(toMaskedChars(""))};

    static  {
        LOG = Logger.getLogger(Extent.class.getName());
        ORDER = new ExtentComparator();
    }

    /**
     * Every other constructor ends here. Start, end and increment are in the dimension's unit; a
     * non-zero increment builds a sequence and replaces start and end with that sequence's first
     * and last values.
     */
    public Extent(Dimension2 dimension, String label, double start, double end, double inc) {
        boolean isLegacy = legacyMode;
        this.dimension = dimension;
        this.label = label;
        // A null label is only logged; getLabel fills it in later.
        if(label == null)
            LOG.log(Level.WARNING, strings[1] + dimension);
        DoubleRange seq;
        if(inc == 0.0D) {
            seq = null;
            // In legacy mode a zero increment is still passed to DoubleRange.of, and the shared
            // Memento.counter is incremented.
            if(isLegacy) {
                Memento.counter++;
                seq = DoubleRange.of(start, end, inc);
                start = seq.getStart();
                end = seq.getLast();
            }
        } else {
            seq = DoubleRange.of(start, end, inc);
            start = seq.getStart();
            end = seq.getLast();
        }
        sequence = seq;
        this.start = start;
        this.end = end;
        // The range must be assigned before the derived fields, because minValue, span, maxValue
        // and isPoint all read it through getRange().
        range = new Range2(start, end);
        quantityRange = new Range2(Quantity.valueOf(start, dimension.getUnit()),
                Quantity.valueOf(end, dimension.getUnit()), true, true, true);
        minValue = (Double) getRange().getLower();
        span = getRange().doubleSpan();
        maxValue = (Double) getRange().getUpper();
        isPoint = getRange().isPoint();
        // isContinuous must be set before isInfinite, which reads it through isContinuousFlag(); a
        // point or an extent with a sequence therefore never counts as infinite.
        isContinuous = !isPoint && sequence == null;
        // isDiscrete also needs isValid2 on the sequence, so hasSequence can be true while
        // isDiscrete is false.
        isDiscrete = sequence != null && sequence.isValid2();
        hasSequence = sequence != null;
        isInfinite = isContinuousFlag() && (
                Double.isInfinite(((Quantity) quantityRange.getBase()).doubleValue())
                || Double.isInfinite(((Quantity) quantityRange.getEnd()).doubleValue()));
        isDescending = start > end;
    }

    private Extent(Dimension2 dimension) {
        this(dimension, new Range2(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    }

    /**
     * Passes increment 1, so a point built here carries a sequence, unlike a point built with
     * increment 0 as zeroLength does.
     */
    public Extent(Dimension2 dimension, double value) {
        this(dimension, dimension.getShortName(), value, value, 1);
    }

    public Extent(Dimension2 dimension, double minValue, double maxValue) {
        this(dimension, new Range2(minValue, maxValue));
    }

    /**
     * Plain double bounds are first turned into quantities in the dimension's unit. The width
     * constructor then reads them back as amounts with width 0, so the result has no sequence
     * outside legacy mode.
     */
    public Extent(Dimension2 dimension, Range2 range) {
        this(dimension, 0.0D, toQuantityRange(dimension, range));
    }

    public Extent(Dimension2 dimension, double start, double end, double inc) {
        this(dimension, dimension.getShortName(), start, end, inc);
    }

    /**
     * Both quantity bounds are converted into the dimension's unit before use, and width becomes
     * the increment.
     */
    public Extent(Dimension2 dimension, double width, Range2 range) {
        this(dimension, dimension.getShortName(), ((Quantity) range.getBase()).to(dimension.getUnit()).getAmount(),
                ((Quantity) range.getEnd()).to(dimension.getUnit()).getAmount(), width);
    }

    public Extent(Dimension2 dimension, DoubleRange series) {
        this(dimension, dimension.getShortName(), series.getStart(), series.getLast(), series.getStep());
    }

    /**
     * The dimension comes from findDimension, which throws when no dimension matches the header
     * and unit.
     */
    public Extent(HeaderToken dimSymbol, Unit unit, double start, double end, double interval) {
        this(findDimension(dimSymbol, unit), start, end, interval);
    }

    /**
     * Returns this unchanged for an equal dimension and rejects a dimension that
     * Dimension2.comparator orders differently. Any other dimension gets the values converted into
     * its unit.
     */
    public Extent convertToDimension(Dimension2 cs) {
        if(cs.equals(dimension))
            return this;
        if(Dimension2.comparator.compare(dimension,cs)!=0)
            throw new IllegalArgumentException(strings[6]);
        return convertTo(cs, cs.getUnit());
    }

    /**
     * Start and end are converted through any compatible converter, but the increment only through
     * a linear one, so a non-linear converter on an extent with a sequence throws
     * CoordinateException. The new extent takes the target's short name as its label, so a label
     * set earlier is not carried over.
     */
    private Extent convertTo(Dimension2 cs, Unit unit) {
        if(!unit.isCompatible(dimension.getUnit()))
            throw new CoordinateException(strings[7]);
        double newStart = getStart(), newEnd = getEnd(), inc = getIncrement();
        if(!unit.equals(dimension.getUnit())) {
            Converter converter = ((Converter) (dimension.getUnit().getConverterTo(unit)));
            newStart = converter.convert(newStart);
            newEnd = converter.convert(newEnd);
            if(hasSequenceFlag())
                if(!converter.isLinear())
                    throw new CoordinateException(strings[8]);
                else
                    inc = converter.convert(inc);
        }
        return new Extent(cs, newStart, newEnd, inc);
    }

    /**
     * Takes the first dimension matching the header and unit; an empty match list raises a
     * RuntimeException naming the header. The assert runs only when assertions are enabled.
     */
    private static Dimension2 findDimension(HeaderToken dimSymbol, Unit unit) {
        List dimensionList = Dimension2.listByHeaderAndUnit(dimSymbol, unit);
        if(dimensionList.isEmpty())
            throw new RuntimeException(strings[2] + dimSymbol);
        if(dimensionList.size() > 1);
        Dimension2 dim = (Dimension2) dimensionList.get(0);
        assert dim.getUnit().equals(unit);
        return dim;
    }

    public Dimension2 getDimension() {
        return dimension;
    }

    public Unit getUnit() {
        return dimension.getUnit();
    }

    public double getSpan() {
        return span;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public Range2 getQuantityRange() {
        return quantityRange;
    }

    public  Range2 getRange() {
        return range;
    }

    public DoubleRange getSequence() {
        return sequence;
    }

    /**
     * Builds a sequence over the range's base and end with the given step, independent of any
     * sequence the extent already has.
     */
    public DoubleRange toSequence(double inc) {
        return new DoubleRange((Double) range.getBase(), (Double) range.getEnd(), inc);
    }

    public boolean isPoint() {
        return isPoint;
    }

    public boolean isDiscrete() {
        return isDiscrete;
    }

    public boolean hasSequenceFlag() {
        return hasSequence;
    }

    public boolean isContinuousFlag() {
        return isContinuous;
    }

    public boolean isInfiniteFlag() {
        return isInfinite;
    }

    public HeaderToken getDimensionKind() {
        return dimension.getHeader();
    }

    /**
     * Returns a midpoint: that of the range when there is no sequence, otherwise that of the
     * sequence.
     */
    public double getLength() {
        return sequence == null ? getRange().getMid() : sequence.midpoint();
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * The output is strings[3], the dimension name and strings[4], then a body, then a space, the
     * unit and ')'. Outside legacy mode a point or an infinite extent returns right after its
     * body; in legacy mode those cases fall through and the later sections append to the same
     * buffer.
     */
    public String describe() {
        boolean isLegacy = legacyMode;
        StringBuffer result=new StringBuffer();
        result.append(strings[3]);
        result.append(dimension.getName());
        result.append(strings[4]);
        if(isPoint()) {
            result.append(getRange().getSinglePoint());
            if(!isLegacy) {
                result.append(" ");
                result.append(getUnit());
                result.append(')');
                return result.toString();
            }
        }
        if(isInfiniteFlag()) {
            result.append(strings[5]);
            if(!isLegacy) {
                result.append(" ");
                result.append(getUnit());
                result.append(')');
                return result.toString();
            }
        }
        // A continuous extent shows its range, and every other case shows its sequence.
        if(isContinuousFlag()) {
            result.append(getRange());
            if(isLegacy)
                result.append(getSequence().toString());
        } else {
            result.append(getSequence().toString());
        }
        result.append(" ");
        result.append(getUnit());
        result.append(')');
        return result.toString();
    }

    public boolean isDescendingFlag() {
        return isDescending;
    }

    public double getIncrement() {
        return sequence == null ? 0.0D : sequence.getStep();
    }

    public Extent reversed() {
        // Swaps start and end and negates the increment; the label reverts to the dimension's
        // short name.
        return new Extent(dimension, getEnd(), getStart(), -getIncrement());
    }

    public String getRawLabel() {
        return rawLabel;
    }

    /**
     * Sets both label and rawLabel, the only place outside union that writes rawLabel.
     */
    public void setLabel(String header) {
        label = header;
        rawLabel = header;
    }

    /**
     * Derives a label from the first two letters of the short name, lower-cased and then
     * capitalised, so DEPTH gives De. This needs a short name of at least two characters for
     * substring.
     */
    public String getLabel() {
        if(label == null)
            label = StringUtils.capitalize(getDimension().getShortName().toLowerCase()).substring(0, 2);
        return label;
    }

    public ExtentMemento toMemento() throws SerialisationException {
        return (ExtentMemento) Memento.getForInstance(this, ExtentMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return toMemento();
    }

    /**
     * equals and hashCode use the same four fields (label, dimension, quantityRange and sequence)
     * and ignore rawLabel.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this)
            return true;
        if(!(obj instanceof Extent))
            return false;
        Extent rhs = (Extent) obj;
        return (new EqualsBuilder()).append(label, rhs.label).append(dimension, rhs.dimension).append(quantityRange,
                rhs.quantityRange).append(sequence, rhs.sequence).isEquals();
    }

    @Override
    public int hashCode() {
        return (new HashCodeBuilder()).append(label).append(dimension).append(quantityRange).append(sequence)
                .toHashCode();
    }

    /**
     * Needs a sequence, throwing IllegalStateException otherwise, and returns that sequence's
     * countIntervals value.
     */
    public int getSampleCount() {
        if(sequence == null)
            throw new IllegalStateException(strings[9]);
        else
            return sequence.countIntervals();
    }

    /**
     * An infinite extent absorbs the other and is itself returned. If either side is continuous,
     * the result spans the smaller start and the larger end, both converted into this extent's
     * unit, and keeps this extent's labels. Otherwise, and also in legacy mode, the other's start,
     * end and increment are converted into this unit and its sequence is merged into this one.
     */
    public Extent union(Extent o) {
        if(isInfiniteFlag())
            return this;
        if(o.isInfiniteFlag())
            return o;
        Extent result;
        if(isContinuousFlag() || o.isContinuousFlag()) {
            double min = Math.min(((Quantity) getQuantityRange().getBase()).to(dimension.getUnit()).getAmount(),
                    ((Quantity) o.getQuantityRange().getBase()).to(dimension.getUnit()).getAmount());
            double max = Math.max(((Quantity) getQuantityRange().getEnd()).to(dimension.getUnit()).getAmount(),
                    ((Quantity) o.getQuantityRange().getEnd()).to(dimension.getUnit()).getAmount());
            result = new Extent(dimension, min, max);
            if(!legacyMode) {
                result.label = label;
                result.rawLabel = rawLabel;
                return result;
            }
        }
        double bMin,bMax,bInc;
        bMin = ((Quantity) o.getQuantityRange().getBase()).to(dimension.getUnit()).getAmount();
        bMax = ((Quantity) o.getQuantityRange().getEnd()).to(dimension.getUnit()).getAmount();
        bInc = Quantity.valueOf(o.getIncrement(), o.getUnit()).to(dimension.getUnit()).getAmount();
        DoubleRange mergedSeries = getSequence().merge(DoubleRange.of(bMin,bMax,bInc));
        result = new Extent(dimension, mergedSeries);
        result.label = label;
        result.rawLabel = rawLabel;
        return result;
    }

    /**
     * The other extent is converted into this extent's unit first. When the quantity ranges do not
     * meet, null is returned, as it is when the two sequences have no intersection.
     */
    public Extent intersect(Extent o) {
        o = o.toUnit(getUnit());
        double step;
        Range2 range;
        // the continuous case leaves the block early; otherwise the sequences are intersected
        computed: {
            if(o.isContinuousFlag() || isContinuousFlag()) {
                // The step is the larger absolute increment. A continuous side (increment 0)
                // against one with increment -0.5 gives 0.5, so the result gets a sequence with
                // that step.
                step = Math.max(Math.abs(o.getIncrement()), Math.abs(getIncrement()));
                Range2 continuousIntersection = getQuantityRange().intersect(o.getQuantityRange());
                if(continuousIntersection == null)
                    return null;
                range = continuousIntersection.asDoubles();
                if(range == null)
                    return null;
                if(!legacyMode)
                    break computed;
            }
            // An extent without a sequence is treated as a one-value sequence at its start with
            // step 1.
            DoubleRange axis1 = getSequence();
            DoubleRange axis2 = o.getSequence();
            if(axis1 == null)
                axis1 = new DoubleRange(start, start, 1.0D);
            if(axis2 == null)
                axis2 = new DoubleRange(o.start, o.start, 1.0D);
            DoubleRange intersection = axis1.intersect(axis2);
            if(intersection == null)
                return null;
            step = intersection.absStep();
            range = intersection.getAxis();
        }
        // The result keeps this extent's direction: ascending gives lower to upper with a positive
        // step, otherwise upper to lower with the step negated.
        if(getQuantityRange().isAscending())
            return new Extent(dimension, ((Double) range.getLower()).doubleValue(),
                    ((Double) range.getUpper()).doubleValue(), step);
        else
            return new Extent(dimension, ((Double) range.getUpper()).doubleValue(),
                    ((Double) range.getLower()).doubleValue(), -step);
    }

    private Extent toUnit(Unit unit) {
        return convertTo(dimension, unit);
    }

    /**
     * Range2 bounds that are already Quantity objects pass through unchanged; plain doubles are
     * converted into the dimension's unit.
     */
    private static Range2 toQuantityRange(Dimension2 dimension, Range2 range) {
        if(range.getBase() instanceof Quantity)
            return range;
        else
            return range.toUnit(dimension.getUnit());
    }

    /**
     * Scales both bounds and the absolute step by ratio and keeps the label, so the step's sign is
     * not carried over. A ratio of 0 gives start, end and increment 0, which is a point without a
     * sequence outside legacy mode.
     */
    public Extent scale(double ratio) {
        return new Extent(dimension, label, start * ratio, end * ratio, sequence == null ? 0.0D : sequence.absStep()
                * ratio);
    }

    /** The first sample of this extent, a single point keeping its increment. */
    public Extent getOrigin() {
        return new Extent(dimension, label, start, start, getIncrement());
    }

    /** A zero-length extent, with no sequence, at the position of the given extent. */
    public static Extent zeroLength(Extent origin) {
        return new Extent(origin.dimension, origin.label, origin.start, origin.start, 0.0D);
    }

    /**
     * Rebuilds over the same start and end with a new step; the label reverts to the short name.
     */
    public Extent withIncrement(double inc) {
        return new Extent(getDimension(), new DoubleRange(getStart(), getEnd(), inc));
    }

    public Extent narrow(double minValue, double maxValue) {
        return bound(minValue, maxValue, false);
    }

    public Extent widenTo(double minValue, double maxValue) {
        return bound(minValue, maxValue, true);
    }

    /**
     * Infinite extents contain every value. Continuous ones test both bounds inclusively, so 0 to
     * 10 contains 10; sequences test membership, and points need exact equality with minValue.
     */
    public boolean contains(double value) {
        return isInfiniteFlag() || isContinuous && getMinValue() <= value && getMaxValue() >= value
                || getSequence() != null && getSequence().isMember(value) || isPoint() && getMinValue() == value;
    }

    /**
     * The two bounds may arrive in either order. For a continuous extent they replace the current
     * bounds rather than being clipped, and the current direction is kept. Other extents use
     * subRangeBetween for widenTo and clampedRange for narrow.
     */
    private Extent bound(double minValue, double maxValue, boolean strict) {
        double low = Math.min(minValue, maxValue);
        double high = Math.max(minValue, maxValue);
        if(isContinuous) {
            if(isDescending)
                return new Extent(dimension, high, low);
            else
                return new Extent(dimension, low, high);
        }
        return strict ? boundSequenceLinear(low, high) : boundSequence(low, high);
    }

    /**
     * A descending sequence receives the bounds high first.
     */
    private Extent boundSequence(double minValue, double maxValue) {
        if(isDescending)
            return new Extent(dimension, sequence.clampedRange(maxValue, minValue));
        else
            return new Extent(dimension, sequence.clampedRange(minValue, maxValue));
    }

    private Extent boundSequenceLinear(double minValue, double maxValue) {
        return new Extent(dimension, sequence.subRangeBetween(minValue, maxValue));
    }

    /**
     * Rebuilds an ascending continuous extent over the quantity range's lower and upper amounts,
     * dropping any sequence and label.
     */
    public Extent getQuantityExtent() {
        return new Extent(dimension, ((Quantity) quantityRange.getLower()).getAmount(),
                ((Quantity) quantityRange.getUpper()).getAmount());
    }

    /**
     * Picks the tick interval from the span, with each threshold inclusive, so a span of 20 gives
     * 2 and a span of 37 gives 5. The bounds are moved one unit outward before rounding to the
     * interval and are then truncated to int.
     */
    public IntSequence computeTicks() {
        int interval;
        boolean isLegacy = legacyMode;
        // tick interval grows with the span of the extent
        if(span <= 10.0D && !isLegacy) interval = 1;
        else if(span <= 20D && !isLegacy) interval = 2;
        else if(span <= 50D && !isLegacy) interval = 5;
        else if(span <= 100D && !isLegacy) interval = 10;
        else if(span <= 500D && !isLegacy) interval = 50;
        else if(span <= 2000D && !isLegacy) interval = 100;
        else if(span <= 5000D && !isLegacy) interval = 250;
        else if(span <= 10000D && !isLegacy) interval = 500;
        else if(span <= 50000D && !isLegacy) interval = 5000;
        else if(span <= 100000D && !isLegacy) interval = 10000;
        else interval = 25000;
        int minPoint = (int)MathUtil.roundDown(minValue - 1, interval);
        int maxPoint = (int)MathUtil.roundUp(maxValue + 1, interval);
        return new IntSequence(minPoint, maxPoint, interval);
    }

    public Extent toTickExtent() {
        return new Extent(getDimension(), computeTicks().toDoubleSequence());
    }

    /**
     * Shallow copy through Object.clone that shares the range and sequence objects. Since Extent
     * is Cloneable, the exception is only wrapped to satisfy the checked signature.
     */
    public Extent copy() {
        try {
            return (Extent) clone();
        }
        catch(CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A point becomes a new point at the given value, and a continuous extent keeps its end. A
     * sequence keeps its increment. Labels revert to the short name, and a null argument fails on
     * doubleValue.
     */
    public Extent withStart(Double newStart) throws IllegalArgumentException {
        if(isPoint) return new Extent(dimension, newStart.doubleValue());
        if(isContinuous) return new Extent(dimension, newStart.doubleValue(), end);
        return new Extent(dimension, newStart.doubleValue(), end, getIncrement());
    }

    public Extent withEnd(Double newEnd) throws IllegalArgumentException {
        if(isPoint) return new Extent(dimension, newEnd.doubleValue());
        if(isContinuous) return new Extent(dimension, start, newEnd.doubleValue());
        return new Extent(dimension, start , newEnd.doubleValue(), getIncrement());
    }

    /**
     * Without a sequence, the range grows by delta on each side. With one, the widened bounds are
     * snapped outward onto the sequence's grid, then reassigned to start and end so that the
     * direction and increment stay the same.
     */
    public Extent widen(double delta) {
        if(!hasSequenceFlag()) return new Extent(dimension, new Range2(((Double)range.getLower()).doubleValue()-delta, ((Double)range.getUpper()).doubleValue()+delta));
        double low = getSequence().floorOnGrid(getMinValue() - delta);
        double high = getSequence().ceilOnGrid(getMaxValue() + delta);
        double newStart = isDescendingFlag() ? high : low;
        double newEnd = isDescendingFlag() ? low : high;
        return new Extent(dimension, newStart, newEnd, getIncrement());
    }

    /**
     * Needs a sequence. The new bounds are the sequence values at index -nPoints and at
     * getSampleCount() + nPoints - 1, so a negative nPoints moves both ends inward.
     */
    public Extent expand(int nPoints) {
        if(!hasSequenceFlag())
            throw new RuntimeException(strings[0]);
        else
        {
            double newStart = getSequence().rawValue(-nPoints);
            double newEnd = getSequence().rawValue(getSampleCount() + nPoints - 1);
            return new Extent(dimension, newStart, newEnd, getIncrement());
        }
    }

    /**
     * Shifts the whole sequence by nPoints steps, so 3 with increment 0.5 shifts it by 1.5; a
     * sequence is needed.
     */
    public Extent withIndexOffset(int nPoints) {
        return new Extent(dimension, getSequence().shift(nPoints * getIncrement()));
    }

    /**
     * Alters only a one-character input, XOR-ing it with a fixed constant; any other input comes
     * back as its plain char array.
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x39;
        }
        return chars;
    }

    // XOR-decodes a message table entry with a repeating five-value key
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The array is overwritten in place before being wrapped, and the interned string is
        // returned.
        return new String(chars).intern();
    }
}
