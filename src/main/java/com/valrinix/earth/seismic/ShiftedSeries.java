package com.valrinix.earth.seismic;

/**
 * Proxy object to access parts of other series data in optimised way - avoiding data copying.
 */
public class ShiftedSeries extends SeriesBase {

    public ShiftedSeries(SeriesBase wrapped, int offset, int windowSize)
    {
        this.inner = wrapped;
        this.start = offset;
        this.end = windowSize;
    }

    /**
     * Gets the amplitude of the series at certain index.
     * @param wantedIndex the index in coordinates of the target series index-based window.
     * @return amplitude (value) of the series at local position specified by the wanted index.
     */
    @Override
    public double sampleAt(int wantedIndex) {
        if(this.inner instanceof ShiftedSeries) {
            ShiftedSeries wrapped = (ShiftedSeries)inner;
            return wrapped.sampleAt(wantedIndex + start - wrapped.start);
        }
        return inner.sampleAt(wantedIndex + start);
    }

    /**
     * Gives the square of amplitude of the series at certain index.
     * @param wantedIndex the index in coordinates of the target series index-based window.
     * @return amplitude (value)<sup>2</sup> of the series at local position specified by the wanted index.
     */
    @Override
    public double squareAt(int wantedIndex) {
        if(this.inner instanceof ShiftedSeries) {
            ShiftedSeries wrapped = (ShiftedSeries)inner;
            return wrapped.squareAt(wantedIndex + start - wrapped.start);
        }
        return inner.squareAt(wantedIndex + start);
    }

    /**
     * Gives the inner series of this shifted series.
     * @return the base series for this proxy.
     */
    public SeriesBase getInner() {
        return inner;
    }

    private final SeriesBase inner;
    private final int start;
    private final int end;

}
