/*
 * Describes one window of the survey. From a window index it derives column, row and slice, then
 * clips the step's rectangle to the trace grid, and it carries a finished flag.
 */
package com.valrinix.experimental.seismic.brick;

public class BrickWindow {
    public final int index;
    public final int columnIndex;
    public final int rowIndex;
    public final int startX;
    public final int startY;
    public final int sliceIndex;

    public final int width;
    public final int height;

    private boolean finished;

    final BrickCache owner;

    BrickWindow(BrickCache owner, int index) {
        this.owner = owner;
        this.index = index;
        this.columnIndex = owner.survey.columnOf(index);
        this.rowIndex = owner.survey.rowOf(index);
        int sx=owner.survey.columnStart(columnIndex);
        int sy=owner.survey.rowStart(rowIndex);
        // Starts are clamped at zero, but width and height are measured from the unclamped sx and
        // sy: with sx -3 and step 10, startX is 0 and width is 7.
        this.startX = Math.max(0, sx);
        this.startY = Math.max(0, sy);
        this.sliceIndex = owner.survey.sliceOf(index);
        // Width runs to the end of the step or to owner.traceOffset (the trace count along x), whichever is reached first.
        this.width = Math.min(sx + owner.survey.getSizeX(), owner.traceOffset) - this.startX;
        // Same clipping along y against owner.traceCount; with sy 95, step 10 and 100 traces,
        // height is 5.
        this.height = Math.min(sy + owner.survey.getSizeY(), owner.traceCount) - this.startY;
    }

    public boolean isFinished() {
      return this.finished;
    }

    public void markFinished() {
      this.finished = true;
    }

    BrickWindow(BrickCache owner, int index, BrickMarker marker) {
        this(owner, index);
    }
}
