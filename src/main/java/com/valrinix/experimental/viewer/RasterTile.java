package com.valrinix.experimental.viewer;

import java.awt.image.WritableRaster;

/** A tile of a CachedTileImage: its raster, whether it has been painted, and when. */
class RasterTile {
    final WritableRaster raster;
    /**
     * Volatile so that flags set by a painting thread are seen by readers without locking.
     */
    volatile boolean ready;
    volatile long timestamp;

    RasterTile(WritableRaster raster) {
        this.raster = raster;
    }
}
