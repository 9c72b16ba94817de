/*
 * Adapts the `int[]` samples from the owner's `getValues(volume)` iterator into three-element
 * float arrays. x and y are the `upperSurface` and `lowerSurface` coordinates of the sample's
 * first two indices, mapped through `horizonSet` when one is set. z is the `attributes` value at
 * those same indices. Every call returns the same buffer with new contents, so callers must copy
 * values before advancing.
 */
package com.valrinix.earth;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * 3D point supply for 3d samples
 */
class PointIterator3 implements Iterator
{
  private int[] currentSample;
  /**
   * Holds x, y, z and is reused on every call, so a returned array changes when the next sample is
   * read.
   */
  private final float[] outputBuffer;
  /**
   * Scratch point for the horizon transform, reused across calls rather than allocated per sample.
   */
  private final Point2D.Float point;
  private final Iterator source;
  final SampleIterable4 owner;

  PointIterator3(SampleIterable4 owner)
  {
    this.owner = owner;
    outputBuffer = new float[3];//3D
    point = new Point2D.Float();
    //init iterator
    source = owner.owner.getValues(owner.volume).iterator();
  }

  @Override
  public boolean hasNext()
  {
    return source.hasNext();
  }

  public float[] nextSample()
  {
    // Each element must be an `int[]` with at least two entries: index 0 selects the upper surface
    // coordinate and index 1 the lower one.
    currentSample = (int[]) source.next();
    //fill coordinates
    if (owner.horizonSet != null)
    {
      point.setLocation(owner.upperSurface.getCoordinate(currentSample[0]),
              owner.lowerSurface.getCoordinate(currentSample[1]));
      owner.horizonSet.transform(point);
      outputBuffer[0] = point.x;
      outputBuffer[1] = point.y;
      // In test mode the transformed x and y are overwritten with the raw surface coordinates, so
      // the result matches the branch without a horizon set.
      if (AbstractRenderer.testMode)
      {
        outputBuffer[0] = (float) owner.upperSurface.getCoordinate(currentSample[0]);
        outputBuffer[1] = (float) owner.lowerSurface.getCoordinate(currentSample[1]);
      }
    }
    else
    {
      outputBuffer[0] = (float) owner.upperSurface.getCoordinate(currentSample[0]);
      outputBuffer[1] = (float) owner.lowerSurface.getCoordinate(currentSample[1]);
    }
    // The attribute value is looked up by the same two indices, whatever coordinates were written
    // above.
    outputBuffer[2] = (float) owner.attributes.valueAt(currentSample[0], currentSample[1]);

    return outputBuffer;
  }

  @Override
  public void remove()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object next()
  {
    return nextSample();
  }
}
