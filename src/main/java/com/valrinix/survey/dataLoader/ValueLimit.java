/*
 * Abstract single-value limit usable as an AbstractFilter: matches and test both go to isValid,
 * and test first boxes its primitive double. The class also holds two shared limit instances and a
 * global flag.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.filter.AbstractFilter;

public abstract class ValueLimit extends AbstractFilter {

    private static final double EPSILON = 1E-8;
    public static final ValueLimit MAXIMUM = new DoubleThreshold(1.0E9);
    public static final ValueLimit MINIMUM = new ThresholdValue(0.0);
    /**
     * Mutable global read by FilterRule.toFilters; when it is true, only the first rule of a list
     * is converted.
     */
    public static boolean singleResult = false;

    public abstract Object getValue();

    /** @return whether the value (a Double) passes this limit */
    public abstract boolean isValid(Object value);

    @Override
    public boolean matches(Object value) {
        return isValid(value);
    }

    public boolean test(double value) {
        return isValid(Double.valueOf(value));
    }
}
