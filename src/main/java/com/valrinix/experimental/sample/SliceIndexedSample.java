package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * Base of the 4-D samples: 3-D volumes over the X, Y and Z axes, one at each position of the W axis
 * (volumes of several offsets, angles or processing runs), in a coordinate system of values.
 * <p>
 * A subclass gives the volume at a W index under one of the names {@link #getSlice(int)},
 * {@link #getSliceRow(int)} or {@link #createTile(int)}; values and the views along the axes are worked out
 * from those.
 */
public abstract class SliceIndexedSample {

    protected final Series axisX;
    protected final Series axisY;
    protected final Series axisZ;
    protected final Series axisW;
    protected final CurveProvider offsets;

    private SampleView secondView;
    private SampleView thirdView;
    private SampleView fourthView;

    protected SliceIndexedSample(Series axisX, Series axisY, Series axisZ, Series axisW, CurveProvider offsets) {
        this.axisX = axisX;
        this.axisY = axisY;
        this.axisZ = axisZ;
        this.axisW = axisW;
        this.offsets = offsets;
    }

    // ---- the coordinate system, under the names the slice views read it by

    static CurveProvider spaceOf(SliceIndexedSample sample) {
        // Both names give the same coordinate system, offsets.
        return sample.offsets;
    }

    static CurveProvider sliceSpace(SliceIndexedSample sample) {
        return sample.offsets;
    }

    // ---- axes

    public Series getAxisX() {
        return axisX;
    }

    public Series getAxisY() {
        return axisY;
    }

    public Series getAxisZ() {
        return axisZ;
    }

    public Series getAxisW() {
        return axisW;
    }

    /** The coordinate curve the volume was given (a 2D line's geometry curve), as Volume4D names it. */
    public CurveProvider getOffsets() {
        return offsets;
    }

    // ---- the volume at a W index

    public SampledVolume sliceAt(int index) {
        // sliceAt, getSlice, getSliceRow and createTile hand on in that order, so overriding any
        // one of them is enough.
        return getSlice(index);
    }

    protected SampledVolume getSlice(int index) {
        return getSliceRow(index);
    }

    protected SampledVolume getSliceRow(int index) {
        return createTile(index);
    }

    /** Makes the volume at W index; a sample that holds volumes overrides this or one of the names above. */
    protected SampledVolume createTile(int index) {
        // Always throws unless a subclass gives volumes.
        throw new UnsupportedOperationException(getClass().getName() + " has no volumes along W");
    }

    /** The trace along Z at (i, j) of the volume at W index l; a sample of traces overrides this. */
    public Grid2D getTrace2(int i, int j, int l) {
        throw new UnsupportedOperationException(getClass().getName() + " has no traces");
    }

    // ---- values

    public float getFloatValue(int i, int j, int k, int l) {
        // l picks the volume along W; i, j and k index into it. The volume is fetched again on
        // each call.
        return sliceAt(l).valueAt(i, j, k);
    }

    public double getDoubleValue(int i, int j, int k, int l) {
        return sliceAt(l).valueAtDouble(i, j, k);
    }

    // ---- views, each made once on first use

    /** The volumes at the Y positions (X, Z, W remain). */
    public synchronized SampleView getSecondView() {
        // Each view is made once under the lock and then shared.
        if (secondView == null) {
            secondView = new SliceFactory(this, axisY);
        }
        return secondView;
    }

    /** The volumes at the Z positions (X, Y, W remain). */
    public synchronized SampleView getThirdView() {
        if (thirdView == null) {
            thirdView = new InlineSliceFactory(this, axisZ);
        }
        return thirdView;
    }

    /** The volumes at the W positions. */
    public synchronized SampleView getFourthView() {
        if (fourthView == null) {
            fourthView = new ElementWrapper(this, axisW);
        }
        return fourthView;
    }
}
