package com.valrinix.experimental;

/** Where a seismic source is placed on the map: its origin point. */
public interface SourceGeometry {
    PlanePoint getOrigin();
}
