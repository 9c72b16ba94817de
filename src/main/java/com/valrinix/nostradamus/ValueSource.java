package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.util.Interpolation2;
import com.valrinix.util.MatrixCache;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.Range2;

/**
 * <code>ValueSource</code> provides descriptors, curves and ranges computed from the set data.
 */
public abstract class ValueSource extends MatrixCache {
    /** The main collected data. */
    EarthController data;

    /** The count. */
    public static int count;

    /**
     * Set the data. This resets the cache.
     * @param data the gathered/computed data.
     */
    public void setData(EarthController data) {
        this.data = data;
        reset();
    } // setData

    /**
     * Return the first descriptor.
     * @return the descriptor for the first value.
     */
    public abstract ValueSpec getFirstDescriptor();

    /**
     * Return the second descriptor.
     * @return the descriptor for the second value.
     */
    public abstract ValueSpec getSecondDescriptor();

    public abstract Range2 getFirstCurve();

    public abstract Range2 getSecondCurve();

    public abstract Range2 getThirdCurve();

    public abstract Range2 getCurve();

    /**
     * Return the first range.
     *
     * @return the first range.
     */
    public abstract Interpolation2 getFirstRange();

    /**
     * Return the second range.
     *
     * @return the second range.
     */
    public abstract Interpolation2 getSecondRange();

    /**
     * Return the count; zero by default.
     * @return the count.
     */
    public int getCount() {
        return 0;
    } // getCount

    /**
     * Tell if the data are reversed.
     * @return <code>false</code> by default.
     */
    public boolean isReversed() {
        return false;
    } // isReversed
} // end of ValueSource
