package com.valrinix.earth;

import java.awt.geom.Point2D;
import java.util.Iterator;

class PointIterator implements Iterator {

    /** The wrapped iterator. */
    private final Iterator source;

    /** Position vector. */
    private final float[] buffer;

    /** Last index read. */
    private float currentIndex;

    /** X,y as determined by offset. */
    private Point2D.Float current;

    /**
     * Main constructor.
     */
    PointIterator(PairIterable owner) {
        this.owner = owner;
        source = owner.keys.iterator();
        buffer = new float[2];
    }

    @Override
    public boolean hasNext() {
        if (false == source.hasNext()) {
            return false;
        }

        /* Read the next index and look up its point.
         */
        currentIndex = ((Number)source.next()).intValue();
        current = owner.points.pointAt(currentIndex);
        buffer[0] = current.x;
        buffer[1] = current.y;
        return true;
    }

    /**
     * Array of X,Y values.
     *
     * @return Fixed size two-element array.
     */
    public float[] getBuffer() {
        return buffer;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return getBuffer();
    }


    /** Containing instance. */
    final PairIterable owner;

}
