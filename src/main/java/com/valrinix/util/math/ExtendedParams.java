/*
 * Extends a Distribution with one extra value and a second label, and carries them through
 * formatting, labels, equality and hashing. format writes four entries for paramA, paramB,
 * extraValue and paramC in that order. getLabel assembles a format pattern and fills it with
 * String.format. Patterns and messages come from a static table built when the class loads.
 */
package com.valrinix.util.math;

import java.util.Formatter;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ExtendedParams extends Distribution {

    private final double extraValue;
    private final String label2;

    private transient int hashValue;

    public ExtendedParams(String label, double value, double value2,
                          String unit, double extraValue,
                          String label2, double precision) {
        super(label, value, value2, unit, precision);
        this.extraValue = extraValue;
        this.label2 = label2;
    }

    public double getExtraValue() {
        return extraValue;
    }

    @Override
    public String format(String separator) {
        // A Formatter made without a destination collects its output in an internal StringBuilder,
        // which toString returns.
        Formatter form = new Formatter();

        form.format(ExtendedParams.messages[1], separator, label, paramA);
        form.format(ExtendedParams.messages[4], separator, label, paramB);
        form.format(ExtendedParams.messages[2], separator, label, extraValue);
        form.format(ExtendedParams.messages[3], separator, label, paramC);

        String result = form.toString();

        return result;
    }

    @Override
    public String getLabel() {
        // When extraValue is exactly zero (0.0 or -0.0), the extra term and label2 are left out of
        // the label.
        if (extraValue == 0)
            return String.format(formatValue(paramA) + ExtendedParams.messages[5]
                    + formatValue(paramB) + ExtendedParams.messages[7] + SUFFIX + ExtendedParams.messages[6]
                    + formatValue(paramC),
                    paramA, paramB, unit, paramC);
        // String.format fills placeholders from the arguments in order and ignores any arguments
        // left over.
        return String.format(formatValue(paramA) + ExtendedParams.messages[5]
                + formatValue(paramB) + ExtendedParams.messages[7] + SUFFIX + ExtendedParams.messages[5]
                + formatValue(extraValue) + ExtendedParams.messages[7] + SUFFIX + ExtendedParams.messages[6]
                + formatValue(paramC),
                paramA, paramB, unit, extraValue, label2, paramC);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null compares unequal without reaching the builder.
        if (!(o instanceof ExtendedParams))
            return false;

        ExtendedParams foo = (ExtendedParams) o;
        EqualsBuilder eb = new EqualsBuilder();
        return eb.appendSuper(super.equals(o)).append(extraValue, foo.extraValue)
                .append(label2, foo.label2).isEquals();
    }

    @Override
    public int hashCode() {
        // Zero marks a hash that is not yet computed. The field is transient, so a deserialized
        // copy computes it again, and a hash that really is zero is rebuilt on every call.
        if (hashValue == 0) {
            hashValue = new HashCodeBuilder()
                    .appendSuper(super.hashCode())
                    .append(extraValue).append(label2).toHashCode();
        }

        return hashValue;
    }

    @Override
    public double[] gradient(double value) {
        throw new UnsupportedOperationException(ExtendedParams.messages[0]);
    }

    private static String[] messages;

    static {
        // The inner decode(String) turns each literal into a char array, and the outer
        // decode(char[]) XORs and interns it, so overload resolution picks the pair.
        messages = new String[]{decode(decode("")),decode(decode("")),
                decode(decode("")),decode(decode("")),
                decode(decode("")),decode(decode("")),
                decode(decode("")),decode(decode(""))};
    }

    private static char[] decode(String s) {
        char ret[] = s.toCharArray();

        if (ret.length == 1) {
            ret[0] ^= 36;
        }

        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decode(char src[]) {
        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? (char) 52 : (i % 5 == 1 ? (char) 79
                    : (i % 5 == 2 ? (char) 14
                    : (i % 5 == 3 ? (char) 24
                    : (char) 36)));
        }

        return new String(src).intern();
    }
}
