/*
 * Declares conversions between plot values and pixel positions in both directions, access to the
 * axis mappings and their sources, the mouse point, and cursor and selection per zone. toScreenY
 * defaults to toPixelX, so implementers need not supply it.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.util.ValueWrapper;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public interface PlotTransform
{

  double[] transformPoints( double pts[] );

  double[] transformPoint( double x, double y );

  int[] toPixelPoint( double x, double y );

  double transformX( double x );

  double transformY( double y );

  int toPixelX( double x );

  double[] inverseTransformPoints( double[] pts );

  double[] pointsFromMouse( MouseEvent evt );

  Mapping getXAxisModel();

  Mapping getYAxisModel();

  ValueWrapper getXAxisSource();

  ValueWrapper getYAxisSource();

  void setCursorFor( Object zone, Cursor cursor, int state );

  void setSelected( Object zone );

  double scaleX( double v );

  double scaleY( double val );

  Point2D getMousePoint();

  /** toPixelX, as the well-pick track names it: the pixel of a value along the value axis. */
  default int toScreenY(double v) { return toPixelX(v); }
}
