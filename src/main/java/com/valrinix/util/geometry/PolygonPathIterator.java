package com.valrinix.util.geometry;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * pathIterator class for Polygon.
 *
 * @see PolygonDouble
 * @see Polygon
 *
 */

class PolygonPathIterator implements PathIterator
{
	/**
	 * the Polygon to be Iterated.
	 */
	PolygonDouble poly;
	
	/**
	 * the calculated AffineTransform.
	 */             
	AffineTransform affine;
	
	/**
	 * the current index of the iterator.
	 */
	int index;
	
	/**
	 * the iterated Polygon.
	 */
	final PolygonDouble source;
	
	/**
	 * simple Constructor.
	 * 
	 * @param source the polygon that the iterator decoroates.
	 * @param poly the polygon to be iterated.
	 * @param transform the transformation that should be applied to the points.
	 */
	
	public PolygonPathIterator(PolygonDouble source, PolygonDouble poly, AffineTransform transform)
	{
		this.source = source;
		this.poly = poly;
		affine = transform;
		if(poly.size() == 0)
		{
			index = 1;
		}
	}
	
	/**
	 * returns the winding rule.
	 * @return #PathIterator.WIND_EVEN_ODD#
	 */
	public int getWindingRule()
	{
		return WIND_EVEN_ODD;
	}
	
	/**
	 * indicates whether the iteration is done.
	 * @return true if the iteration is done, false otherwise.
	 */
	public boolean isDone()
	{
		return index > poly.size();
	}
	
	/**
	 * goes one position further.
	 */
	public void next()
	{
		index++;
	}
	
	/**
	 * @inheritDoc
	 * For further details have a look at the JavaDoc of #PathIterator.
	 */
	
	public int currentSegment(float[] coords)
	{
		if(index >= poly.size())
		{
			return SEG_CLOSE;
		}
		coords[0] = (float)poly.xs[index];
		coords[1] = (float)poly.ys[index];
		if(affine != null)
		{
			affine.transform(coords, 0, coords, 0, 1);
		}
		return(index == 0) ? SEG_MOVETO : SEG_LINETO;
	}
	
	/**
	 * @inheritDoc
	 * For further details have a look at the JavaDoc of #PathIterator.
	 */
	
	public int currentSegment(double[] coords)
	{
		if(index >= poly.size())
		{
			return SEG_CLOSE;
		}
		coords[0] = (double)poly.xs[index];
		coords[1] = (double)poly.ys[index];
		if(affine != null)
		{
			affine.transform(coords, 0, coords, 0, 1);
		}
		return(index == 0) ? SEG_MOVETO : SEG_LINETO;
	}
}
