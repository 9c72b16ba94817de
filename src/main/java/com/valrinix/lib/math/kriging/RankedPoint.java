/*
 * A sample point with a score and an index that sorts in descending score order. Points with equal
 * scores are ordered first by coordinate count and then lexicographically by coordinates. equals
 * is defined through compareTo, so the index never affects equality, and hashCode uses the same
 * score and coordinate contents.
 */
package com.valrinix.lib.math.kriging;

import org.apache.commons.lang.builder.HashCodeBuilder;

class RankedPoint implements Comparable {

    private double score;
    private int index;
    private double[] coordinates;

    public RankedPoint(double score, int index, double[] coords) {
        this.score = score;
        this.index = index;
        this.coordinates = coords;
    }

    public double[] getCoordinates() { return coordinates; }

    public double getX() { return coordinates[0]; }

    public double getY() { return coordinates[1]; }

    public double getZ() { return coordinates[2]; }

    /**
     * Needs at least four coordinates; getZ likewise needs three.
     */
    public double getW() { return coordinates[3]; }

    public double getScore() { return score; }

    public int getIndex() { return index; }

    @Override
    public int compareTo(Object o) {
        int done = NeighborhoodKriging.debugFlag;
        final RankedPoint p = (RankedPoint) o;
        if (score < p.score)
            return 1;
        else if (score > p.score)
            return -1;
        else {
            if (coordinates.length != p.coordinates.length)
                return coordinates.length - p.coordinates.length;
            for (int i = 0; i < coordinates.length; i++) {
                if (coordinates[i] < p.coordinates[i])
                    return -1;
                else if (coordinates[i] > p.coordinates[i])
                    return 1;

                if(done != 0) break;
            }
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) { return this.compareTo(o) == 0; }

    @Override
    public int hashCode() { return new HashCodeBuilder().append(score).append(coordinates).toHashCode(); }
}
