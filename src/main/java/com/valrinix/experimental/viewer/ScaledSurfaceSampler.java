/*
 * Presents a surface as a dense grid: each cell value is computed on demand by converting the row
 * and column indices to coordinates through the two axis series and evaluating the surface there.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.AbstractDenseGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;

class ScaledSurfaceSampler
        extends AbstractDenseGrid
  {
  final Surface density;
  final HorizonContourRenderer owner;

  ScaledSurfaceSampler(HorizonContourRenderer owner, Series rowAxis, Series colAxis, SeismicUnit unit, Surface density)
    {
    super(rowAxis, colAxis, unit);
    this.owner = owner;
    this.density = density;
    }

  @Override
  public double valueAt(int row, int col)
    {
    // Rows map through rowAxis to x and columns through colAxis to y, which are passed to the
    // surface in that order.
    double x = this.rowAxis.coordinateAt(row);
    double y = this.colAxis.coordinateAt(col);

    return this.density.valueAt(x, y);
    }
  }
