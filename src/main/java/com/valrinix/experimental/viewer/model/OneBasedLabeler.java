/*
 * Binder that turns a zero-based Integer index into a one-based label string, so 0 becomes "1". A
 * null index fails while unboxing.
 */
package com.valrinix.experimental.viewer.model;

class OneBasedLabeler extends com.valrinix.util.ListenerBinder {

    final ViewerSettings owner;

    OneBasedLabeler(ViewerSettings owner) {
        this.owner = owner;
    }

    public String toLabel(Integer i) {
        return Integer.toString(i + 1);
    }

    @Override
    public Object bind(Object number) {
        return toLabel((Integer) number);
    }
}
