/*
 * A sample list over an axis. Each get(i) builds a new FixedColumnVector for column i of the grid,
 * using the grid's row axis and coordinate system.
 */
package com.valrinix.experimental.sample;

class ListFactory extends AbstractSamples {

    final AbstractGrid2 grid;

    ListFactory(AbstractGrid2 abstractgrid2, SampledAxis sampledaxis) {
        super(sampledaxis);
        grid = abstractgrid2;
    }

    public Grid2D createGrid(int i) {
        return new FixedColumnVector(this, grid.rowAxis, AbstractGrid2.getCoordinateSystemOf(grid), i);
    }

    @Override
    public Object get(int i) {
        return createGrid(i);
    }
}
