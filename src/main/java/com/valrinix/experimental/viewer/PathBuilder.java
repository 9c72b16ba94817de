package com.valrinix.experimental.viewer;

import java.awt.geom.GeneralPath;

/**
 * One filled lobe of a wiggle trace for {@link PathRenderer}: the path between two zero crossings,
 * on the positive side or the negative side, and the point of largest amplitude on it.
 */
class PathBuilder {
    private final GeneralPath path = new GeneralPath();
    private final boolean positive;
    /**
     * Starts at zero, so a lobe whose points all have an x of 0 reports 0 here and keeps a y of 0.
     */
    private float maxAbsX;
    private float maxAbsXY;

    PathBuilder(boolean positive) {
        this.positive = positive;
    }

    void moveTo(float x, float y) {
        path.moveTo(x, y);
        track(x, y);
    }

    void lineTo(float x, float y) {
        path.lineTo(x, y);
        track(x, y);
    }

    void closePath() {
        path.closePath();
    }

    private void track(float x, float y) {
        // The test is strictly greater, so on a tie the first point keeps its y. For example, x
        // values 3, -5, 5 give 5 with the y of the -5 point.
        if (Math.abs(x) > maxAbsX) {
            maxAbsX = Math.abs(x);
            maxAbsXY = y;
        }
    }

    /** True for a lobe on the positive side. */
    boolean isClosed() {
        return positive;
    }

    GeneralPath getPath() {
        return path;
    }

    float getMaxAbsX() {
        return maxAbsX;
    }

    /** The vertical coordinate at which the amplitude is largest. */
    float getMaxAbsXY() {
        return maxAbsXY;
    }
}
