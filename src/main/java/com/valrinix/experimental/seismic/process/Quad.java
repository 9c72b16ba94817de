/*
 * Holds an immutable rectangle given by its minimum and maximum x and y float coordinates.
 */
package com.valrinix.experimental.seismic.process;

public class Quad {
  public final float minX;
  public final float minY;
  public final float maxX;
  public final float maxY;

  public Quad(float minX, float minY, float maxX, float maxY)
  {
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
  }

}
