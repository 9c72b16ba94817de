/*
 * Builds a four-slice dip volume from a 3D volume: one tiling of its traces is shared by an inline
 * and a crossline SeismicBrickFilter, and each filter backs two BrickSource slices, one through
 * BrickPair's first function and one through its second. getTrace2 picks the source by slice index
 * and asks it for a view of the trace. The geometry must exist before the filters are built, and
 * the Taper takes the inline filter's vertical radius.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.brick.BrickSource;

/**
 * The local dips of a volume, computed brick by brick (tiles of tileWidth x tileHeight traces, window samples):
 * slice 0 the dip along the inlines, 1 along the crosslines, 2 and 3 their weights (SeismicBrickFilter, BrickPair).
 */
public class GatherBrickVolume4D extends Volume4D {
  public static boolean interruptLoops = false;
  final Volume3D volume;
  final VolumeGrid geometry;
  final int window;
  final SeismicBrickFilter inlineFilter;
  final SeismicBrickFilter crosslineFilter;
  final Taper forward;
  private final BrickSource[] slices;

  public GatherBrickVolume4D(Volume3D volume, Quad bounds, int tileWidth, int tileHeight, int window) {
    super(volume.getSurvey(), volume.getFirstAxis(), volume.getSecondAxis(), volume.getThirdAxis(),
        new LinearAxis(TransformFactory2.sourceC, 0, 3, 1), volume.getCurve());
    this.volume = volume;
    this.window = window;
    // Tile counts round up: 100 inlines with tileWidth 32 give 4 tile columns, the last sticking
    // out past the volume.
    this.geometry = VolumeGrid.create(tileWidth, tileHeight, volume.getSizeX(), volume.getSizeY());
    this.inlineFilter = new SeismicBrickFilter(geometry, window, volume, bounds, true);
    this.crosslineFilter = new SeismicBrickFilter(geometry, window, volume, bounds, false);
    // Radius 2 gives raw weights 1,2,3,2,1, summing to 9, so 1/9, 2/9, 3/9, 2/9, 1/9.
    this.forward = new Taper(inlineFilter.verticalRadius);
    this.slices = new BrickSource[] { BrickSource.create(inlineFilter, BrickPair.FIRST_FUNCTION),
        BrickSource.create(crosslineFilter, BrickPair.FIRST_FUNCTION),
        BrickSource.create(inlineFilter, BrickPair.SECOND_FUNCTION),
        BrickSource.create(crosslineFilter, BrickPair.SECOND_FUNCTION) };
  }

  @Override
  public Grid2D getTrace2(int inlineIndex, int crosslineIndex, int sliceIndex) {
    // sliceIndex must be 0 to 3, matching the four-point fourth axis; each source is read at its
    // slice 0.
    return slices[sliceIndex].brickView(inlineIndex, crosslineIndex, 0, axisZ, offsets);
  }

  /** A triangular window of 2 shift + 1 weights summing to 1. */
  static final class Taper {
    final int shift;
    final float[] weights;

    Taper(int shift) {
      this.shift = shift;
      this.weights = new float[2 * shift + 1];
      float sum = 0;
      for (int i = 0; i < weights.length; i++) sum += weights[i] = shift + 1 - Math.abs(i - shift);
      for (int i = 0; i < weights.length; i++) weights[i] /= sum;
    }
  }
}
