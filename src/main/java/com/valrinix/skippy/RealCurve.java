package com.valrinix.skippy;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.lib.math.LagrangeInterpolation;
import com.valrinix.romulus.Trace;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.math.MathUtil;

import java.util.HashMap;

import javax.measure.converter.ConversionException;
import javax.measure.converter.UnitConverter;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * A curve is a single quantity (eg values in a log), tabulated against another 
 * quantity (eg depth or time), called the domain.
 * 
 */
public class RealCurve extends Curve implements UnitValued {

    /**
     * Curve values in the curve's own units.
     */
    protected double[] values;

    /**
     * Units of the curve.
     */
    protected Unit unit;
    
    private static String[] strings = {
         decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))    };

    @Override
    public ValueType type() {
        return ValueType.pcurve;
    }

    /**
     * Are the two curves equal?
     * 
     * @param other The other curve to compare to.
     * @return true if the curves are equal (eg as numbers, not objects)
     */
    @Override
    public boolean equals(Value other) {
        if (!RealCurve.class.isAssignableFrom(other.getClass()))
            return false;
        return isEqualTo((RealCurve) other);
    }

    /**
     * Are the two curves equal?
     * 
     * @param other The other curve to compare to.
     * @return true if the curves are equal (eg as numbers, not objects)
     */
    public boolean isEqualTo(RealCurve other) {

        // Same object - quick return.
        if (this == other)
            return true;

        // Compare length.
        if (values.length != other.values.length)
            return false;

        // Compare units.
        if (!unit.isCompatible(other.unit))
            return false;

        // Compare domain (a curve that is its own domain is not compared again).
        if (this != getDomain() && !getDomain().isEqualTo(other.getDomain()))
            return false;

        // Check values.
        UnitConverter converter = other.unit.getConverterTo(unit);
        for (int i = 0; i < values.length; i++)
            if (!Quantity2.approxEquals(values[i], converter.convert(other.values[i])))
                return false;

        return true;
    }

    /**
     * Protected constructor for use by derived classes that need it.
     */
    protected RealCurve() {
    }

    /**
     * Construct from a trace extracted from a Romulus file.
     * 
     * @param reader The trace, from ROMULUS.
     */
    public RealCurve(ResultRow reader) {
        // Get values.
        values = reader.getDoubleSamples();
        // Trace does not carry explicit units yet.
        unit = Unit.ONE;
        // Create linear domain from parameters in trace.
        // The start is given in decimetres for depths and
        // milliseconds for time.
        int delrt1 = reader.getInt(SegyHeaderField2.DELRT);
        int dt1 = reader.getInt(SegyHeaderField2.DT);
        int length = reader.getSampleCount();
        Unit<?> xunit;
        double first, step;
        if (MeasureUnits.isSmall(dt1)) {
            // reduce to metres and seconds
            xunit = SI.METRE;
            first = delrt1 / 10.0;
            step = MeasureUnits.toMicroOrDeci(dt1);
        } else {
            xunit = SI.SECOND;
            first = delrt1 / 1000.0;
            step = MeasureUnits.toMicroOrDeci(dt1);
        }
        double[] xvalues = new double[length];
        for (int i = 0; i < length; i++) {
            xvalues[i] = first + i * step;
        }
        domain = new SampledCurve(xvalues, xunit);
        updateDescription();
    }

    /**
     * Create a Skippy curve from a LogCurve.
     * 
     * @param c The source curve.
     * @return The RealCurve.
     */
    public static RealCurve fromLogCurve(LogCurve c) {
        double[] yvalues = c.toArray();
        Unit yunit = UnitUtil.fromJscienceUnit(c.getUnit());
        if (c.equals(c.getSourceCurve()))
            return new SampledCurve(yvalues, yunit);
        return new RealCurve(yvalues, yunit //
            , (SampledCurve) fromLogCurve(c.getSourceCurve()));
    }

    /**
     * Construct the curve from its values and domain.
     * 
     * @param values The curve's values.
     * @param unit The curve's units.
     * @param domain The curve's domain.
     */
    public RealCurve(double[] values, Unit unit, SampledCurve domain) {
        this.values = values;
        this.unit = unit;
        this.domain = domain;
        updateDescription();
    }

    /**
     * Construct the curve from its values and domain.
     * 
     * @param values The curve's values.
     * @param unit The curve's units.
     * @param domain The domain's values.
     * @param domainUnit The domain's units.
     */
    public RealCurve(double[] values, Unit unit, double[] domain, Unit domainUnit) {
        this.values = values;
        this.unit = unit;
        this.domain = new SampledCurve(domain, domainUnit);
        updateDescription();
    }

    /**
     * Rebuild the element values from the curve's values.
     */
    @Override
    protected void updateDescription() {
        elements = new Value[values.length];
        for (int i = 0; i < values.length; i++)
            elements[i] = Quantity2.of(values[i], unit);
        super.updateDescription();
    }

    /**
     * Get {@link #values} in {@link #unit} units.
     */
    @Override
    public double[] values() {
        return values;
    }

    /**
     * Get point {@code i} as a quantified value.
     * 
     * @param i The point index.
     * @return The point.
     */
    public Quantity2 getPoint(int i) {
        if (i < 0 || i >= size())
            throw new SkippyException(strings[3] + (i + 1) + strings[4] + size() + strings[5]);
        return (Quantity2) elements[i];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double[] toDoubles(Unit units) {
        try {
            UnitConverter c = unit.getConverterTo(units);
            int n = values.length;
            double[] result = new double[n];
            for (int i = 0; i < result.length; i++)
                result[i] = c.convert(values[i]);
            return result;
        } catch (ConversionException e) {
            throw new ProcessingException(strings[2] + UnitUtil.unitName(unit) + strings[1]
                    + UnitUtil.unitName(units), e);
        }
    }

    /**
     * Generates a human readable description.
     */
    @Override
    public String brief() {
        StringBuilder buf = new StringBuilder(128);
        buf.append(strings[8]);
        if (unit == Unit.ONE) {
            buf.append(strings[9]);
        } else
            buf.append(unit.toString());
        buf.append(strings[10] + getDomain().unit.toString());
        return buf.toString();
    }

    /**
     * Get the curve with its values in the given units.
     * 
     * @param toUnit The target unit.
     * @return The curve with values converted to the target units.
     */
    @Override
    public Value convert2(Unit toUnit) {
        return new RealCurve(toDoubles(toUnit), toUnit, getDomain());
    }

    /**
     * Get the curve's values.
     * 
     * @return The curve values in dimensionless value units.
     */
    @Override
    public Value getValue() {
        return new RealCurve(values, Unit.ONE, getDomain());
    }

    /**
     * Get the values units.
     * 
     * @return The units as a JScience {@link Unit}.
     */
    @Override
    public Unit getUnit() {
        return unit;
    }

    /**
     * Determine the smallest spacing between consecutive domain values.
     * 
     * @return -1 if the domain is already uniformly spaced, otherwise the
     *         smallest spacing.
     */
    private double computeStep() {
        RealCurve domain = (RealCurve) getDomain();
        boolean isSampled = true;
        double smallestPointToPointDifference = domain.values[1] - domain.values[0];
        for (int j=2; j < domain.values.length; j++) {
            double difference = domain.values[j]-domain.values[j-1];
            if (difference < smallestPointToPointDifference -1e-12) {
                smallestPointToPointDifference = difference;
                isSampled = false;
            } else {
                if (!Quantity2.approxEquals(difference, smallestPointToPointDifference))  {
                    isSampled = false;
                }
            }
        }
        return  isSampled ? -1 : smallestPointToPointDifference;
    }

    /**
     * Interpolate the values from an old array using this domain and values, the
     * array to go to being valued at the points along another new domain.
     * 
     * @param domain The original domain.
     * @param values The original values.
     * @param newDomain The new domain.
     * @param undefined The value to return for positions that are not valid for
     *          this curve. E.g. {@link Double#NaN}
     * @return The values at the points of the new domain.
     */
    private static double[] interpolateValues(double[] domain, double[] values,
            double[] newDomain, double undefined) {
        // Sample the points.
        int d = domain.length, nd = newDomain.length;
        double[] newValues = new double[nd];
        if (values.length != d)
            throw new IllegalArgumentException(strings[7] + d + strings[6]
                    + values.length + "");
        int j = 0;
        while (newDomain[j] < domain[0]) { // Leading missing samples.
            newValues[j] = undefined;
            if (++j == nd)
                return newValues;
        }
        while (domain[0] <= newDomain[j] && newDomain[j] < domain[1]) { // Linear
            // segment.
            newValues[j] = LinearInterpolator.interpolateSegment(0, domain, values, newDomain[j]);
            if (++j == nd)
                return newValues;
        }
        int i = 0;
        while (true) {
            while (domain[i + 1] <= newDomain[j] && newDomain[j] < domain[i + 2]) {
                newValues[j] = LagrangeInterpolation.interpolateRange(4, i, domain, values, newDomain[j]);
                if (++j == nd)
                    return newValues;
            }
            //
            // Any values beyond the end are undefined.
            i++;
            if (i > d - 1 - 3) {
                // Linear segment
                while (domain[i + 1] <= newDomain[j] && newDomain[j] < domain[i + 2]) {
                    newValues[j] = LinearInterpolator.interpolateSegment(i + 1, domain, values, newDomain[j]);
                    if (++j == nd)
                        return newValues;
                }
                newValues[j] = LinearInterpolator.interpolateSegment(i + 1, domain, values, newDomain[j]);
                if (++j == nd)
                    return newValues;
                while (j < nd) {
                    newValues[j++] = undefined;
                }
                return newValues;
            }
        }
    }

    /**
     * Sample the curve to a set of positions expressed in the domain's coordinate
     * system.
     * 
     * @param positions The positions to sample to. The units must match the domain
     *          of the current curve.
     * @param undefined The value to return for positions that are not valid for
     *          this curve. E.g. {@link Double#NaN}
     * @return A new curve that has values that approximate the values of this
     *         curve at the requested positions.
     */
    public RealCurve resampleTo(double[] positions, double undefined) {
        double[] newValues = interpolateValues(domain.values, values, positions, undefined);
        return new RealCurve(newValues, getUnit(), //
            new SampledCurve(positions, domain.getUnit()));
    }

    /**
     * Interpolate the trace to a value at a position.
     * 
     * @param x The position in the domain, in domain units.
     * @return The interpolated value.
     */
    public Quantity2 interpolateQuantityAt(Quantity2 x) {
        return resampleTo(new double[] { x.valueIn(getDomain().unit) }, Double.NaN).getPoint(0);
    }

    /**
     * Resample the curve onto a uniform domain interval where appropriate.
     * 
     * @return The curve on a uniform domain, or this curve if the domain is
     *         already uniform.
     */
    public RealCurve toRegularGrid() {
        RealCurve domain = (RealCurve) getDomain();
        double step = domain.computeStep();
        if (step < 0)
            return this; // Already regular.
        double first = domain.values[0];
        double last = domain.values[domain.values.length - 1];
        int len = (int) ((last - first) / step) + 1;
        double[] uniformDomain = new double[len];
        for (int i = 0; i < len; i++)
            uniformDomain[i] = first + i * step;
        return (RealCurve) resampleTo(uniformDomain, 0.0);
    }

    /**
     * Copy this curve without its leading and trailing NaN values.
     * 
     * @return The new curve, with the matching part of the domain.
     */
    @Override
    public Curve derivative() {

        int start = 0;
        while (start < values.length && Double.isNaN(values[start])) {
            start++;
        }
        if (start == values.length)
            return new RealCurve(new double[0], unit, new double[0], getDomain().unit);
        int end = values.length - 1;
        while (end >= 0 && Double.isNaN(values[end])) {
            end--;
        }
        double[] newValues = new double[end - start + 1];
        double[] newDomain = new double[end - start + 1];
        for (int i = start; i <= end; i++) {
            newValues[i - start] = values[i];
            newDomain[i - start] = getDomain().values[i];
        }
        return new RealCurve(newValues, unit, newDomain, getDomain().unit);
    }

    /**
     * Create a new ROMULUS trace (ResultRow) from the curve's points. <br/>
     * <p/>
     * The curve is first resampled onto a uniform domain, as the format uses
     * fixed rate sampling.
     * 
     * @return The ROMULUS trace.
     */
    public ResultRow toRomulusCurve() {
        Curve fixedChunks = toRegularGrid();

        if (fixedChunks.size() > 32768)
            throw new SkippyException(strings[12]);

        ResultRow result = new Trace(new HashMap(), fixedChunks.values());
        if (fixedChunks.getDomain().unit.isCompatible(SI.METRE)) {

            Quantity2 xfirst = fixedChunks.getDomain().getPoint(0);
            Quantity2 xsecond = fixedChunks.getDomain().getPoint(1);

            double delrt = xfirst.valueIn(SI.DECI(SI.METRE));
            double dt = xsecond.minus(xfirst).valueIn(SI.DECI(SI.METRE));

            result.setInt(SegyHeaderField2.DELRT, MathUtil.roundToInt(delrt));
            result.setInt(SegyHeaderField2.DT, MathUtil.roundToInt(dt));
            return result;
        }
        if (fixedChunks.getDomain().unit.isCompatible(SI.SECOND)) {

            Quantity2 xfirst = fixedChunks.getDomain().getPoint(0);
            Quantity2 xsecond = fixedChunks.getDomain().getPoint(1);

            double delrt = xfirst.valueIn(SI.MILLI(SI.SECOND));
            double dt = xsecond.minus(xfirst).valueIn(SI.MICRO(SI.SECOND));

            result.setInt(SegyHeaderField2.DELRT, MathUtil.roundToInt(delrt));
            result.setInt(SegyHeaderField2.DT, MathUtil.roundToInt(dt));
            return result;
        }
        throw new ProcessingException(strings[11] + fixedChunks.getDomain().unit);
    }

    /**
     * Convert the curve to a "LogCurve".
     * 
     * @param mnemonic The mnemonic for the curve.
     * @return The curve.
     */
    public LogCurve toLogCurve(Mnemonic mnemonic) {
        LogCurve logCurve = new LogCurve(mnemonic);
        logCurve.setValues(values);
        logCurve.setUnit(UnitUtil.toJscienceUnit(unit));
        if (getDomain() == this)
            logCurve.setSourceCurve(logCurve);
        else
            logCurve.setSourceCurve(getDomain().toNamedLogCurve(strings[0], null));
        return logCurve;
    }

    /**
     * Convert the curve to a "LogCurve".
     * 
     * @param name The name of the curve.
     * @param domain The domain curve to use, or null to convert this curve's domain.
     * @return The curve.
     */
    public LogCurve toNamedLogCurve(String name, LogCurve domain) {
        if (getDomain() == this)
            return new LogCurve(name, values, UnitUtil.toJscienceUnit(unit), null);
        if (domain == null)
            return new LogCurve(name, values, UnitUtil.toJscienceUnit(unit),
                    getDomain().toNamedLogCurve(strings[0], null));
        return new LogCurve(name, values, UnitUtil.toJscienceUnit(unit), domain);
    }

        @Override
        public Curve fromValues(double[] p, double pf) {
                return resampleTo(p, pf);
        }

        @Override
        public Value lookup(Quantity2 at) {
                return interpolateQuantityAt(at);
        }

        @Override
        public Curve integral() {
                return this.toRegularGrid();
        }

        @Override
        public Value get(int i) {
                return getPoint(i);
        }    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length== 1)
            chars[0] = (char) (chars[0] ^ 'e');
        return chars;
    }
    private static String decodeString(char[] str) {
        char[] r = str;
        for (int i=0, m=r.length; i<m; i++){
            char c=r[i];
            // XOR each character with a five-character repeating key
            r[i] =(char) (c^ ( 
                    i%5==0 ? 'D' :
                    i%5==1 ? '[' :
                    i%5==2 ? 'a' :
                    i%5==3 ? ':' :
                        'e'));
    }
    return new String(r).intern();
    }


}
