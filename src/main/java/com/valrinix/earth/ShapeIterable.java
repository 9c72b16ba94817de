/*
 * Bundles a sample iterable, two series, a clipping shape and the owning renderer. Each iterator
 * call hands the same shared fields to a new FilteredIndexIterator, so separate iterations do not
 * share progress.
 */
package com.valrinix.earth;

import com.valrinix.experimental.sample.Series;

import java.awt.Shape;
import java.util.Iterator;

/**
 * Iterable over the given samples, together with two series and a clipping
 * shape.
 */
class ShapeIterable implements Iterable {

    final Iterable items;
    final Series fromCurve;
    final Series toCurve;
    final Shape clip;
    final AbstractRenderer owner;

    ShapeIterable(AbstractRenderer owner, Iterable samples, Series front_time, Series back_time, Shape shape) {
        this.owner = owner;
        this.items = samples;
        this.fromCurve = front_time;
        this.toCurve = back_time;
        this.clip = shape;
    }

    @Override
    public Iterator iterator() {
        return new FilteredIndexIterator(this);
    }
}
