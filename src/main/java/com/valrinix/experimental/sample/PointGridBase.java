package com.valrinix.experimental.sample;

/** A field of values over three axes, each value made on request by samplePoint. */
public abstract class PointGridBase extends LayerList {
    protected PointGridBase(Series xAxis, Series yAxis, Series zAxis) {
        super(xAxis, yAxis, zAxis);
    }

    public abstract Object samplePoint(int x, int y, int sample);

    @Override
    public Object valueAt(int x, int y, int sample) {
        // Every value is made on request; none is kept here.
        return samplePoint(x, y, sample);
    }
}
