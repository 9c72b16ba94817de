/*
 * Abstract contract for a resettable, indexable value that reports text, a name, a label and
 * numeric minimum, maximum, step, offset, count and total.
 */
package com.valrinix.util;

abstract class AbstractValue {

    public abstract void reset();

    /**
     * Returns null unless a subclass supplies a default.
     */
    public Long getDefault() {
        return null;
    }

    public abstract void setIndex(int partitioning);

    public abstract String getText();

    public abstract Long getMinimum();

    public abstract Long getMaximum();

    public abstract Long getStep();

    public abstract Long getOffset();

    public abstract Long getCount();

    public abstract String getLabel();

    public abstract Long getTotal();

    public abstract String getName();
}
