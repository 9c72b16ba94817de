/*
 * Property that accepts a Float only when it is null or the owning slice settings report it as
 * positive. Any non-Float value makes isAcceptable throw ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

class FloatRangeFilter extends com.valrinix.util.Property {

    final SliceSettings owner;

    FloatRangeFilter(SliceSettings owner, String name) {
        super(name);
        this.owner = owner;
    }

    protected boolean acceptsValue(Float value) {
        return value == null || owner.isPositive(value);
    }

    @Override
    protected boolean isAcceptable(Object value) {
        return acceptsValue((Float) value);
    }
}
