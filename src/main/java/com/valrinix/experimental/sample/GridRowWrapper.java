/*
 * Exposes each row of an owning grid as an element. Row i becomes a new FixedRowVector over the
 * owner's column axis and coordinate system.
 */
package com.valrinix.experimental.sample;

class GridRowWrapper extends AbstractSamples {
    final AbstractGrid2 owner;

    GridRowWrapper(final AbstractGrid2 owner, final SampledAxis rows) {
        super(rows);
        this.owner = owner;
    }

    public Grid2D getRow(int rowIndex) {
        return new FixedRowVector(this, owner.colAxis, AbstractGrid2.getCoordinateSystem(owner), rowIndex);
    }

    @Override
    public Object compute(int index) {
        return getRow(index);
    }
}
