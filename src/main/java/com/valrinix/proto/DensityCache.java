/*
 * Holds raw two-column points for one data source and turns them into a DensityGrid when update
 * asks for a grid size or colour different from the last build. The grid is then read through
 * getDensityGrid.
 */
package com.valrinix.proto;

import com.valrinix.util.math.CovarianceEllipse;

import java.awt.Color;

public class DensityCache {
    private double[][] values;
    private final PropertySource dataSource;
    private final CovarianceEllipse metadata;
    private DensityGrid densityGrid;
    private int gridSize;
    private Color color;

    public DensityCache(double[][] values, PropertySource dataSource) {
        this.values = values;
        this.dataSource = dataSource;
        // The ellipse is set only here and is final, so getMetadata returns null.
        this.metadata = null;
    }

    public synchronized double[][] getValues() {
        return this.values;
    }

    public PropertySource getDataSource() {
        return this.dataSource;
    }

    public CovarianceEllipse getMetadata() {
        return this.metadata;
    }

    /**
     * Rebuilds only when size or colour changed; after a successful build the raw points are
     * released, and a point set that DensityGrid rejects leaves the grid null.
     */
    public synchronized void update(int size, Color color) {
        if (this.gridSize != size || !this.color.equals(color)) {
            try {
                this.gridSize = size;
                this.color = color;
                this.densityGrid = new DensityGrid(this.values, size, color);
                this.values = (double[][]) null;
            } catch (IllegalArgumentException e) {
                this.densityGrid = null;
            }

        }
    }

    public DensityGrid getDensityGrid() {
        return this.densityGrid;
    }
}
