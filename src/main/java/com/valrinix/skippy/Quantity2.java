package com.valrinix.skippy;

import java.text.ParseException;

import javax.measure.Measure;
import javax.measure.MeasureFormat;
import javax.measure.converter.ConversionException;
import javax.measure.converter.UnitConverter;
import javax.measure.unit.Unit;

/** This class defines a scalar quantity, i.e. the product of a scalar and a unit */

public class Quantity2 extends AbstractValue implements UnitValued, Measurable, Briefable {
    @Override
    public ValueType type() {
        return ValueType.scalar;
    }

    @Override
    public boolean equals(Value other) {
        if (type() != other.type()) return false;
        return sameAs((Quantity2) other);
    }

    public boolean sameAs(Quantity2 other) {
        if (!unit.isCompatible(other.unit)) return false;
        return approxEquals(value, other.valueIn(unit));
    }

    @Override
    public int hashCode() {
        long valueBits = Double.doubleToLongBits(value);
        return (int) ((valueBits & 0xffffffff00000000L) >> 32) ^ (int) (valueBits & 0x00000000ffffffffL) ^ unit.hashCode();
    }

    @Override
    public boolean isnull() {
        return isNaN();
    }

    protected static boolean approxEquals(double value1, double value2) {
        return -TOLERANCE < value1 - value2 && value1 - value2 < TOLERANCE;
    }

    protected Quantity2(Quantity2 other) {
        value = other.value;
        unit = other.unit;
    }

    protected Quantity2(double val, Unit u) {
        value = val;
        unit = u;
    }

    protected Quantity2(double val, Unit u, boolean flag) {
        value = val;
        unit = u;
        exact = flag;
    }

    public boolean isNaN() {
        return Double.isNaN(value);
    }

    public Quantity2 to(Unit u) {
        return Quantity2.of(valueIn(u), u);
    }

    public Quantity2 copy() {
        return Quantity2.of(value);
    }

    /**
     * Get the unit in which the value is measured.
     */
    @Override
    public Unit getUnit() {
        return unit;
    }

    /**
     * Get the value for this object in specified unit.
     *
     * @param u the unit in which the value shall be returned.
     * @return the value in the other unit.
     * @throws ProcessingException when units cannot be converted to each other.
     */
    public double valueIn(Unit u) {
        try {
            UnitConverter converter = unit.getConverterTo(u);
            return converter.convert(value);
        } catch (ConversionException e) {
            throw new ProcessingException(
                    strings[3] + UnitUtil.unitName(unit) +
                            strings[2] + UnitUtil.unitName(u),
                    e
            );
        }
    }

    /**
     * Subtract the argument from <code>this</code> and return result.
     * Throws a ProcessingException when the units cannot be converted to each other.
     */
    public Quantity2 minus(Quantity2 scalar) {
        return Quantity2.of(value - scalar.valueIn(unit), unit);
    }

    /**
     * Add the argument to <code>this</code> and return result.
     * Throws a ProcessingException when the units cannot be converted to each other.
     */
    public Quantity2 plus(Quantity2 scalar) {
        return Quantity2.of(value + scalar.valueIn(unit), unit);
    }

    /**
     * Divide <code>this</code> by the scalar argument and return result.
     */
    public Quantity2 divide(Quantity2 scalar) {
        return Quantity2.of(value / scalar.value, unit.divide(scalar.unit));
    }

    /**
     * Multiply <code>this</code> with the scalar argument and return result.
     */
    public Quantity2 times(Quantity2 scalar) {
        return Quantity2.of(value * scalar.value, unit.times(scalar.unit));
    }

    /**
     * Parse a string quantity to create a quantity object.
     */
    public static Quantity2 parse(String s) {
        try {
            Measure measure = (Measure) MeasureFormat.getInstance().parseObject(s);
            double value = measure.doubleValue(measure.getUnit());
            Unit unit = measure.getUnit();
            return Quantity2.of(value, unit);
        } catch (ParseException e) {
            throw new SkippyException(e);
        }
    }

    /**
     * Making a scalar from a nominal value
     */
    public static Quantity2 of(double val) {
        return Quantity2.of(val, Unit.ONE);
    }

    /**
     * Making a scalar from a value and a unit; values within the tolerance
     * of an integer are marked exact
     */
    public static Quantity2 of(double val, Unit u) {
        double diff = val - (int) val;
        if (diff < -0.5) {
            diff += 1.0;
        } else if (diff > 0.5) {
            diff -= 1.0;
        }
        boolean exact = -TOLERANCE <= diff && diff <= TOLERANCE;
        if (exact) {
            val -= diff;
            if (u == Unit.ONE) {
                return new IntegerValue((int) val);
            }
        }
        if (u == Unit.ONE) {
            return new NumericValue(val);
        }
        return new Quantity2(val, u, exact);
    }

    /**
     * Extract a scalar quantity from a generic value
     */
    public static Quantity2 cast(Value v) {
        if (v.type().isSubClass(ValueType.scalar)) {
            return (Quantity2) v;
        } else {
            throw new ProcessingException(v.props().value + strings[1] + v.type() + strings[0]);
        }
    }

    @Override
    public String brief() {
        return toString();
    }

    @Override
    public String toString() {
        boolean skip = earlyExit;
        double d = value;
        Unit u = unit;
        StringBuilder b = new StringBuilder(16);
        if (exact) {
            b.append((int) d);
            if (skip) b.append(d);
        } else {
            b.append(d);
        }
        if (u != Unit.ONE) {
            b.append(' ');
            b.append(u.toString());
        }
        return b.toString();
    }

    @Override
    public Value getValue() {
        return copy();
    }

    @Override
    public Value convert2(Unit u) {
        return to(u);
    }

    protected double value;
    protected Unit unit = Unit.ONE;
    protected boolean exact = false;

    public static final double TOLERANCE = 1.0e-12;

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 16;
        return ac;
    }

    private static String decodeString(char[] ac) {
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 96;
                case 1 -> 74;
                case 2 -> 57;
                case 3 -> 83;
                default -> 16;
            }));
        }
        return new String(ac).intern();
    }
}
