package com.valrinix.earth;

import com.valrinix.experimental.seismic.DistanceUnit;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The samples of a well log along its depth axis, each in the layer's buffer: the well's x and y at the
 * depth, the depth, and the log's value there.
 */
class SampleIterator implements Iterator {
    private final SampleIterable owner;
    private int index;

    SampleIterator(SampleIterable owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasNext() {
        return index < owner.source.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        float z = (float) owner.source.valueAt(index++);
        Point2D p = owner.owner.wellData.pointAt(DistanceUnit.METRE, z);
        float[] sample = owner.owner.sampleBuffer;
        sample[0] = (float) p.getX();
        sample[1] = (float) p.getY();
        sample[2] = z;
        sample[3] = owner.config.evaluate(z);
        return sample;
    }
}
