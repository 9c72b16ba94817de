/*
 * Immutable grid node: inline and crossline numbers, passed in that order, plus its x and y
 * position.
 */
package com.valrinix.earth.project;

public class GridPoint {

    public final int crossline;
    public final int inline;
    public final double x;
    public final double y;

    public GridPoint( int il, int xl, double x, double y ) {
        this.inline = il;
        this.crossline = xl;
        this.x = x;
        this.y = y;
    }

}
