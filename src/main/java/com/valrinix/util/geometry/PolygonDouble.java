package com.valrinix.util.geometry;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import sun.awt.geom.Crossings;

/**
 * A polygon with double precision coordinates.
 */

public class PolygonDouble extends MementoisableShape
{
	/**
	 * the number of points of the polygon.
	 */
	int size;
	
	/**
	 * the x- and y- coordinates of the points.
	 */	                                                      
	double xs[], ys[];
	
	/**
	 * the bounds of the polygon.
	 */
	Rectangle2D bounds;              
	
	/**
	 * the encoded strings used by toString.
	 */
	private static String[] labels = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), };
	
	/**
	 * simple Constructor.
	 * 
	 * @param polygon to be copied.
	 * 
	 */
	
	public PolygonDouble(PolygonDouble polygon) {
		setCoordinates(polygon.xs , polygon.ys , polygon.size(),polygon.getBounds2D());
	}
	
	/**
	 * simple Constructor.
	 *
	 * @param xs the x coordinates
	 * @param ys the y coordinates
	 * @param size the size of the coordinates.
	 * @param bounds the bounds of the coordinates.
	 *
	 * @see setCoordinates
	 */
	
	public PolygonDouble(double[] xs, double[] ys, int size, Rectangle2D bounds)
	{
		setCoordinates( xs, ys, size, bounds);
	}
	
	/**
	 * setups certain coordinates.
	 *
	 * @param xs2 the x coordinates
	 * @param ys2 the y coordinates
	 * @param size2 the size of the coordinates.
	 * @param bounds2 the bounds of the coordinates.
	 * 
	 */
	public void setCoordinates(double[] xs2, double[] ys2, int size2,Rectangle2D bounds2) {
		this.xs=new double[xs2.length];
		this.ys=new double[ys2.length];
		this.size = size2;
		
		System.arraycopy(xs2, 0, xs, 0, xs.length);
		System.arraycopy(ys2, 0, ys, 0, ys.length);
		
		
		this.bounds = null;
		
		if (bounds2!=null)
		this.bounds = new Rectangle2D.Double(bounds2.getX(), bounds2.getY(), bounds2.getWidth(), bounds2.getHeight());
	}

	/**
	 * Creates a double precision based polygon with a coordinate array size of 4.
	 *
	 * @see Polygon
	 */
	public PolygonDouble()
	{
		xs = new double[4];
		ys = new double[4];
	}
	
	/**
	 * clears the polygon.
	 */
	public void clear()
	{
		size = 0;
		bounds = null;
	}
	
	/**
	 * public Method to invalidate the bounds of the Polygon.
	 */
	public void invalidateBounds()
	{
		bounds = null;
	}
	
	/**
	 * computes the bounds of the polygon and stores them in this.bounds;
	 *
	 * @param xs the x coordinates.
	 * @param ys the y coordinates.
	 * @param size2 the size of the coordinates.
	 *
	 */
	void computeBounds(double[] xs, double[] ys, int size2)
	{
		final int counter = GeometryFlags.counter;
		double xmin, ymin, xmax, ymax;
		xmin = xs[0];
		ymin = ys[0];
		xmax = xs[0];
		ymax = ys[0];
		
		for (int i = 1; i < size2; i++) {
			final double tempX = xs[i];
			xmin = Math.min(xmin, tempX);
			xmax = Math.max(xmax, tempX);
			final double tempY = ys[i];
			ymin = Math.min(ymin, tempY);
			ymax = Math.max(ymax, tempY);
			if (counter != 0)
			break;
		}
		
		bounds = new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
		
	}


	public String toString()
	{
		final int counter = GeometryFlags.counter;
		String son = labels[2]+size();
		DecimalFormat df = new DecimalFormat(labels[0]);
		for(int i = 0; i < size(); i++)
		{
			son+= labels[1] + df.format(xs[i])+""+df.format(ys[i])+"";
			
			if (counter != 0)
			break;
		}
		return son;
	}
	
	/**
	 * extends the bounds so that they contain the given point.
	 *
	 * @param xmax2 the x coordinate of the point.
	 * @param ymax2 the y coordinate of the point.
	 *
	 * @see addPoint()
	 */
	void extendBounds(double xmax2, double ymax2)
	{
		bounds.add(xmax2, ymax2);
	}
	
	/**
	 * adds a new Coordinate.
	 *
	 * @param xcoord2 the new x coordinate.
	 * @param ycoord2 the new y coordinate.
	 *
	 * @see Polygon class from java.awt
	 */
	public void addPoint(double xcoord2, double ycoord2)
	{
		
		if(size() == xs.length)
		{
			double[] saux = new double[size()*2];
			System.arraycopy(xs, 0, saux, 0, size());
			xs = saux;
			saux = new double[size()*2];
			System.arraycopy(ys, 0, saux, 0, size());
			ys = saux;
		}
		xs[size()] = xcoord2;
		ys[size()] = ycoord2;
		size++;
		if(bounds != null)
		{
			extendBounds(xcoord2, ycoord2);
		}
		
	}
	
	/**
	 * returns the bounds of the Polygon.
	 *
	 * @see getIntBounds()
	 */
	public Rectangle getBounds()
	{
		return getIntBounds();
	}
	
	/**
	 * returns the bounds of the Polygon.
	 *
	 * @see getBounds()
	 */
	public Rectangle getIntBounds()
	{
		if(size() == 0) return new Rectangle();
		if(bounds == null)
		{
			computeBounds(xs, ys, size());
		}
		return bounds.getBounds();
	}
	
	
	/**
	 * checks, whether the point parameter is contained by the polygon.
	 *
	 * @param point the point to check whether it is contained.
	 *
	 * @return true if the point is contained, else false.
	 *
	 * @see containsIntPoint()
	 * @see containsIntCoords()
	 */
	public boolean containsPoint(Point point)
	{
		return containsIntPoint(point.x, point.y);
	}
	
	/**
	 * checks, whether the point parameter is contained by the polygon.
	 *
	 * @param xcoord the point's x coordinate to check whether it is contained.
	 * @param ycoord the point's y coordinate to check whether it is contained.
	 *
	 * @return true if the point is contained, else false.
	 *
	 * @see containsPoint()
	 * @see containsIntCoords()
	 */
	public boolean containsIntPoint(int xcoord, int ycoord)
	{
		return contains(xcoord, ycoord);
	}
	
	/**
	 * checks, whether the point parameter is contained by the polygon.
	 *
	 * @param xcoord2 the point's x coordinate to check whether it is contained.
	 * @param ycoord2 the point's y coordinate to check whether it is contained.
	 *
	 * @return true if the point is contained, else false.
	 *
	 * @see containsPoint()
	 * @see containsIntPoint()
	 */
	public boolean containsIntCoords(int xcoord2, int ycoord2)
	{
		return contains(xcoord2, ycoord2);
	}
	
	/**
	 * returns the bounds of the Polygon.
	 *
	 * @return the bounds.
	 *
	 */
	public Rectangle2D getBounds2D()
	{
		if(size() == 0) return new Rectangle2D.Double();
		if(bounds == null)
		{
			computeBounds(xs, ys, size());
		}
		return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}
	
	/**
	 * checks, whether the given coodinates are contained by this.
	 *
	 * @param xpos the x coordinate of the point.
	 * @param ypos the y coordinate of the point.
	 *
	 * @return true if the coordinates are inside the polygon, false otherwise.
	 *
	 * @see Polygon from java.awt
	 */
	public boolean contains(double xpos, double ypos)
	{
		final int counter = GeometryFlags.counter;
		
		if(size() <= 2)
		{
			return false;
		}
		
		if(!getIntBounds().contains(xpos, ypos))
		{
			return false;
		}
		
		int hits = 0;
		
		double lastx = xs[size()-1];
		double lasty = ys[size()-1];
		for(int i = 0; i < size(); i++)
		{
			final double curx, cury;
			
			// Walk the edges of the polygon
			curx = xs[i];
			cury = ys[i];
			edge:
			{
				// horizontal edges are skipped
				if(cury == lasty && counter == 0)
				{
					break edge;
				}
				
				double leftx;
				leftEnd:
				{
					if(curx < lastx)
					{
						if(xpos >= lastx && counter == 0)
						{
							break edge;
						}
						leftx = curx;
						if (counter == 0)
						{
							break leftEnd;
						}
					}
					if(xpos >= curx && counter == 0)
					{
						break edge;
					}
					leftx = lastx;
				}
				
				double test1, test2;
				offsets:
				{
					if(cury < lasty)
					{
						if(ypos < cury || ypos >= lasty && counter == 0)
						{
							break edge;
						}
						if(xpos < leftx)
						{
							hits++;
							if (counter == 0)
							{
								break edge;
							}
						}
						test1 = xpos - curx;
						test2 = ypos - cury;
						if (counter == 0)
						{
							break offsets;
						}
					}
					if(ypos < lasty || ypos >= cury && counter == 0)
					{
						break edge;
					}
					if(xpos < leftx)
					{
						hits++;
						if (counter == 0)
						{
							break edge;
						}
					}
					test1 = xpos - lastx;
					test2 = ypos - lasty;
				}
				
				if(test1 < (test2 / (lasty - cury)) * (lastx - curx))
				{
					hits++;
				}
			}
			
			lastx = curx;
			lasty = cury;
			
			if (counter != 0)
			break;
		}
		
		return(hits & 1) != 0;
	}
	
	/**
	 * computes the crossings of the line described by the points with the polygon.
	 *
	 * @param x1 the starting x Position.
	 * @param y1 the starting y Position.
	 * @param x2 the destination x Position.
	 * @param y2 the destination y Position.
	 *
	 * @return the computed Crossings;
	 *
	 */
	private Crossings computeCrossings(double x1, double y1, double x2, double y2)
	{
		final int counter = GeometryFlags.counter;
		Crossings cross = new Crossings.EvenOdd(x1, y1, x2, y2);
		
		double lastx = xs[size()-1];
		double lasty = ys[size()-1];
		double curx, cury;
		
		for(int i = 0; i < size(); i++)
		{
			curx = xs[i];
			cury = ys[i];
			if(cross.accumulateLine(lastx, lasty, curx, cury))
			{
				return null;
			}
			lastx = curx;
			lasty = cury;
			
			if (counter != 0)
			break;
		}
		
		return cross;
		
	}
	
	/**
	 * checks, whether the given coodinates are contained by this.
	 *
	 * @param point the point to be checked.
	 *
	 * @return true if the coordinates are inside the polygon, false otherwise.
	 */
	public boolean contains(Point2D point)
	{
		return contains(point.getX(), point.getY());
	}
	
	/**
	 * checks, whether the given rectangle intersects this.
	 *
	 * @param x the x coordinate of the rectangle.
	 * @param y the y coordinate of the rectangle.
	 * @param w the width of the rectangle.
	 * @param h the height of the rectangle.
	 *
	 * @return true if the rectangle intersects the polygon, false otherwise.
	 */
	public boolean intersects(double x, double y, double w, double h)
	{
		if(size() <= 0 || !getIntBounds().intersects(x, y, w, h))
		{
			return false;
		}
		Crossings cross = computeCrossings(x, y, x+w, y+h);
		return(cross == null || !cross.isEmpty());
	}
	
	/**
	 * checks, whether the given rectangle intersects this.
	 *
	 * @param r the rectangle to be checked.
	 *
	 * @return true if the rectangle intersects the polygon, false otherwise.
	 *
	 * @see intersects ( double x, double y, double w, double h)
	 */
	public boolean intersects(Rectangle2D r)
	{
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	
	/**
	 * checks, whether the given rectangle is contained by this.
	 *
	 * @param x the x coordinate of the rectangle.
	 * @param y the y coordinate of the rectangle.
	 * @param w the width of the rectangle.
	 * @param h the height of the rectangle.
	 *
	 * @return true if the rectangle is inside the polygon, false otherwise.
	 *
	 * @see intersects ( double x, double y, double w, double h)
	 */
	public boolean contains(double x, double y, double w, double h)
	{
		if(size() <= 0 || !getIntBounds().intersects(x, y, w, h))
		{
			return false;
		}
		Crossings cross = computeCrossings(x, y, x+w, y+h);
		return(cross != null && cross.covers(y, y+h));
	}
	
	/**
	 * checks, whether the given rectangle is contained by this.
	 *
	 * @param r the rectangle to be checked if it is contained..
	 *
	 * @return true if the rectangle is inside the polygon, false otherwise.
	 *
	 * @see contains ( double x, double y, double w, double h)
	 */
	public boolean contains(Rectangle2D r)
	{
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	
	/**
	 * returns the PathIterator of the PolygonDouble, using  a given AffineTransform.
	 *
	 * @param transform the transformation to be applied
	 *
	 * @return the path's iterator
	 *
	 * @see PathIterator
	 * @see PolygonPathIterator
	 * @see AffineTransform
	 */
	public PathIterator getPathIterator(AffineTransform transform)
	{
		return new PolygonPathIterator(this,this, transform);
	}
	
	/**
	 * returns the PathIterator of the PolygonDouble, using  a given AffineTransform and the flatness.
	 *
	 * @param transform the transformation to be applied
	 * @param flatness the parameter indicating the maximal distance between any point on the polygon and the computed path
	 *
	 * @return the path's iterator
	 *
	 * @see PathIterator
	 * @see PolygonPathIterator
	 * @see AffineTransform
	 */
	public PathIterator getPathIterator(AffineTransform transform, double flatness)
	{
		return getPathIterator(transform);
	}

	/**
	 * returns the memento of this instance.
	 *
	 * @return the object's Memento .
	 * @throws SerialisationException 
	 */
	
	public PolygonDoubleMemento getMemento() throws SerialisationException {
		return (PolygonDoubleMemento)Memento.getForInstance(this, PolygonDoubleMemento.class);
	}
	/**
	 * returns the size of the poolygon.
	 *
	 * @return the number of points.
	 */     
	public int size()
	{
		return size;
	}
	
	/**
	 * compares this with an Object.
	 *
	 * @param o the object to be compared
	 *
	 * @return true if o equals this, else return false.
	 */  	
	public boolean equals(Object o) {
		if (!(o instanceof PolygonDouble)) {
			return false;
		}
		PolygonDouble rhs = (PolygonDouble) o;
		return new EqualsBuilder().append(bounds, rhs.bounds).append(ys, rhs.ys).append(size, rhs.size).append(xs, rhs.xs).isEquals();
	}
	
	/**
	 * returns the HashCode.
	 *
	 * @return the hashcode of this.
	 */  	
	public int hashCode() {
		return new HashCodeBuilder(-421356725, -230276471).append(bounds).append(ys).append(size).append(xs).toHashCode();
	}
	/**
	 * @inheritDoc
	 */
	public Memento getMemento_2() throws SerialisationException {
		return getMemento();
	}

	// String decoding util functions
	private static char[] decodeChars(final String incoming) {
		final char[] chars = incoming.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 1;
		return chars;
	}
    
	private static String decodeString(char[] chars) {
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 53;
				break;
			case 1:
				chars[i] ^= 94;
				break;
			case 2:
				chars[i] ^= 48;
				break;
			case 3:
				chars[i] ^= 99;
				break;
			default:
				chars[i] ^= 1;
			}
		}
		return new String(chars).intern();
	}
}
