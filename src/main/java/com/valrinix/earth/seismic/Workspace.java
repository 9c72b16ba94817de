package com.valrinix.earth.seismic;

/**
 * The Workspace class is a mutable holder of intermediate solver arrays.
 */
class Workspace {
    boolean dirty;
    double[][] matrix;
    public int[] indices;
    public double[] buffer;
    public double[] offsets;

    private Workspace() {
    }

    Workspace(ObjectiveFunction objectiveFunction) {
        this();
    }
}
