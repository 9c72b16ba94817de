/*
 * Holds a SeismicSelection, the PolylinePath it came from and an AWT Shape region, all fixed at
 * construction in package-private final fields.
 */
package com.valrinix.earth;

import com.valrinix.experimental.PolylinePath;

import java.awt.Shape;

class ClippedRegion
{
    public ClippedRegion(SeismicSelection volume, PolylinePath geometry, Shape region)
    {
        this.volume = volume;
        source = geometry;
        shape = region;
    }

    final PolylinePath source;
    final Shape shape;
    final SeismicSelection volume;
}
