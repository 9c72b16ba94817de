package com.valrinix.earth;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.Observable2;

/** Defines a provider of intensity values for a reflection.
 */

public interface SeismicSource
{
    /** Returns the name of the data supported by this source. */
    String getName();
    /** Returns a count of distinct, contiguous offset ranges in this SeismicSource.
     */
    int getCount();
    /** Returns an Iterable that produces the seismic response values. */
    Iterable getValues(SeismicSelection selection);
    /** Returns an Iterable that produces the original sample indices for those values. */
    Iterable getIndices(SeismicSelection selection);

    /** Returns a seismic response array from an array of synthetic values.
     */
    float[] transformFloats(float[] input, Series series);
    float[] transformInts(int[] input, SeismicSelection selection);

    Iterable getNeighbors(SeismicSelection selection);


    /** Returns true if this source can substitute for other when calculating neighbour rays. */
    boolean isCompatible(SeismicSource other);

    /** Returns the ViewerItem associated with this SeismicSource. */
    com.valrinix.experimental.viewer.model.ViewerItem getModel();

    /** Returns the LayerSpec associated with this SeismicSource. */
    LayerSpec getExtent();

    /** Returns the current SeismicUnit. */
    com.valrinix.experimental.seismic.SeismicUnit getFrame();

    /** Returns a version of the SeismicSource associated with an alternate SeismicUnit.
     */
    SeismicSource withFrame(com.valrinix.experimental.seismic.SeismicUnit alternate);

    /** Returns the Observable2 of this source. */
    com.valrinix.util.Observable2 getTransform();
}
