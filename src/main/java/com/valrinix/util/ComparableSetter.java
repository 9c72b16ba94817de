/*
 * A visitor that writes the inherited model and a fixed key into each ItemValueSink it visits.
 */
package com.valrinix.util;

public class ComparableSetter extends ModelHolder {
    private final Comparable key;

    public ComparableSetter(SeriesStyleMap callback, Comparable key) {
        super(callback);
        this.key = key;
    }

    public void applyKey(ItemValueSink target) {
        target.setValue(this.model, this.key);
    }

    @Override
    public void visit(Visitable target) {
        // A visited object that is not an ItemValueSink raises ClassCastException here.
        this.applyKey((ItemValueSink) target);
    }
}
