/*
 * Dense grid over a double[][] of rows, held by reference. The factories reuse an existing
 * DoubleGrid, copy values out of any other volume, or return an EmptyGrid when there are no
 * values. A null row reads as NaN in every column. computeExtent finds the bounding box of the
 * non-NaN cells.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

public class DoubleGrid extends AbstractDenseGrid
{
    private final double[][] rows;

    public static DataVolume wrapOrCopy(DataVolume source)
    {
        // Other volumes go through withValues, which keeps their axes and coordinates. A null from
        // getDoubleValues gives an EmptyGrid.
        return source instanceof DoubleGrid ? (DoubleGrid) source : withValues(source, source.getDoubleValues());
    }

    public static DataVolume withValues(DataVolume source, double[][] values)
    {
        return create(source.getRowAxis(), source.getColumnAxis(), source.getCoordinates(), values);
    }

    public static DataVolume create(Series samples, Series samples1, CurveProvider curves, double[][] values)
    {
        return values == null ? new EmptyGrid(samples, samples1, curves) : new DoubleGrid(samples, samples1, curves, values);
    }

    private DoubleGrid(Series samples, Series samples1, CurveProvider curves, double[][] values)
    {
        super(samples, samples1, curves);

        rows = values;
    }
	
	
    @Override
    public double getDouble(int i, int j)
    {
        final double[] row = rows[i];
        // Only the row is checked for null. j must lie within the row.
        return row == null ? Double.NaN : row[j];
    }
	
    @Override
    public double[][] getDoubleValues()
    {
        // Hands out the internal rows, so writes into them change this grid.
        return rows;
    }


    @Override
    public double[][] getDoubleWindow(int i0, int j0, int rows, int cols)
	{
		// Copies a block of rows by cols starting at (i0, j0). For i0=2, j0=1, rows=2, cols=3 it
		// copies source rows 2 and 3, columns 1 to 3. A null source row stays null in the window.
		double[][] window = new double[rows][];
		
		for (int i = 0; i < rows; i++)
		{
			double[] sourceRow = this.rows[i0+i];
			if(sourceRow == null) continue;
			double[] row = new double[cols];
			window[i] = row;
			for (int j = 0; j < cols; j++)
			{
				row[j] = sourceRow[j0+j];
			}
		}
		
        return window;
    }

    @Override
    public DataVolume getTransposed()
    {
        return this;
    }

    @Override
    protected int[] computeExtent()
    {
        // Minimums start at the counts and maximums at 0, so the first non-NaN cell sets all four.
        // If no cell holds a value, the minimums stay above the maximums.
        int[] extent = {getRowCount(), 0, getColCount(), 0};

        for (int i = 0; i < rowCount; i++)
		{
			double[] row = rows[i];
			
			if (row == null){
				continue; 
			}
			
			for (int j = 0; j < colCount; j++)
			{
				if (Double.isNaN(row[j]))
				{
					continue;
				}

				if (i < extent[0]) extent[0] = i;
				if (i > extent[1]) extent[1] = i;
				if (j < extent[2]) extent[2] = j;
				if (j > extent[3]) extent[3] = j;
			}
		}
		
        return extent;
    }

    @Override
    public DataVolume subGrid(int i, int j, int rows, int cols)
    {
        // The full-size request returns this grid. Any other window becomes a PagedTrace over it.
        return i == 0 && j == 0 && rows == getRowCount() && cols == getColCount() ? this :
			       new PagedTrace(this, this, i, j, rows, cols);
	}
	
	
}
