/*
 * Exposes each row of an owning trace grid as an element: row i is the owner's trace at that
 * index.
 */
package com.valrinix.experimental.sample;

class RowWrapper extends AbstractSamples {
    final AbstractTraceGrid owner;

    RowWrapper(final AbstractTraceGrid owner, final SampledAxis rows) {
        super(rows);
        this.owner = owner;
    }

    public Grid2D getRow(int rowIndex) {
        return owner.getTraceAt(rowIndex);
    }

    @Override
    public Object compute(int index) {
        return getRow(index);
    }
}
