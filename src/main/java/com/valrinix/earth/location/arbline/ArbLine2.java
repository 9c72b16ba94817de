/*
 * Represents a polyline as a two-axis coordinate system: the first axis is distance travelled
 * along the line and the second is projection away from it. Instances are built only through
 * createArbLine, which wraps a copy of the vertices in an ArblinePath. The constructor precomputes
 * a point at each vertex's cumulative travel distance and stores each vertex's 2D ordinates, and
 * equality and hashing depend only on those ordinates. clipPoints reuses the precomputed vertex
 * points to produce a point sequence limited to a travel range. Error messages come from a small
 * XOR-encoded string table.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionCategory;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.util.WeakHashSet;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ArbLine2 extends CoordinateSystem implements ArbLine
{
  private static final long serialVersionUID = 1L;

	/**
	 * Shared set that createArbLine interns into, so an equal arb line built later is replaced by
	 * the instance already held; being public, other code reaches the same set.
	 */
	public static final WeakHashSet cache = new WeakHashSet();

	/**
	 * One point per vertex at its cumulative travel distance with zero projection, e.g. segment
	 * lengths 3 and 4 give travel values 0, 3 and 7; clipPoints reads these.
	 */
	private final List points;
	private final ArblinePath segments;
	private final List handles;

	/**
	 * Filled lazily by hashCode; valid to keep because the ordinates list is unmodifiable and set
	 * once in the constructor.
	 */
	private Integer cachedHash = null;
  /**
   * Each vertex as a Point2D, in vertex order; the sole basis of equals and hashCode.
   */
  private final List ordinates;
	
	/**
	 * Builds an arb line through the given vertices and returns the cached instance equal to it,
	 * so that equal arb lines share one object.
	 */
	public static ArbLine2 createArbLine(List vertices) 
  {
		// A line needs at least two vertices to form a segment; the copy on the next line keeps
		// later changes to the caller's list out of both the path and the ordinates.
		assert(vertices.size() > 1);
	  vertices=new ArrayList(vertices);
	  ArblinePath geometry = new ArblinePath(vertices);
		ArbLine2 cs = new ArbLine2(geometry, vertices);
		// The cast relies on equals matching only ArbLine2 objects, so any equal cached entry is
		// itself an ArbLine2.
		return (ArbLine2)cache.intern2(cs);
  }
	
	public static boolean isArbLineSurface(Space space)
	{
		// True when the surface-scoped view of the space is itself an arb line; unlike asArbLine
		// this does not go through CoordinateSystem.lookup.
		if (space.withScope(DimensionCategory.SURFACE) instanceof ArbLine2)			
			return true;
		else
			return false;
	}
	
	public static ArbLine2 asArbLine(Space space)
	{
		// Returns null rather than throwing when the space's coordinate system is not an arb line.
		final CoordinateSystem rc = CoordinateSystem.lookup(space);		
		if (rc instanceof ArbLine2)
			return (ArbLine2)rc;
		else
			return null;
	}
  
	/**
   * Use createArbLine for external plumbing - prevents duplicate cs objects.
   */
  private ArbLine2(ArblinePath arbline, List coordinates) 
  {
    super(new Dimension2[] {Dimension2.ARB_TRAVEL, Dimension2.ARB_PROJECTION});
    segments = arbline;
    // Single converter returned by getDimensions; it holds a reference back to this line.
    handles = Collections.singletonList(new ArbLineProjectionConverter(this));
    
    // Build points list
    points = new ArrayList();
    // The first vertex sits at travel 0, and each loop step appends the running total after adding
    // one segment's length.
    double runningDistance = 0;
    points.add(createPointFromArray(new double[] {runningDistance}));
    for (Iterator iter = arbline.getSegments().iterator(); iter.hasNext();) 
    {
			LineSegment seg = (LineSegment)iter.next();
			double length = seg.length();
      points.add(createPointFromArray(new double[] {runningDistance + length}));                        
      runningDistance += length;                   
      // When the shared CommonMidpointCS.singleIteration flag is set, only the first segment is
      // added; every loop in these files checks the same flag.
      if (CommonMidpointCS.singleIteration) break;
    }		
  
    // Build list of ordinates
    List ordinates = new ArrayList();
    for (Iterator iter = coordinates.iterator(); iter.hasNext();)
		{
      Coordinate point = (Coordinate)iter.next();
			ordinates.add(point.toPoint2D());
      if (CommonMidpointCS.singleIteration) break;
    }
    this.ordinates = Collections.unmodifiableList(ordinates);        
  }
  
  @Override
  public Coordinate newPoint()
  {
    // Gives a point whose axes are this line but with no ordinates assigned, unlike createPointAt.
    return ArbLinePoint.createIn(this);
  }
  
	@Override
	public List getSlices() 
  {
    return Collections.singletonList(this);
  }
  
	@Override
	public List getDimensions() 
  {
    return handles;
  }    
	
	public ArbLinePoint createPointFromArray(double[] values)
	{		
		// One value is a travel distance with zero projection, e.g. {12.5} gives (12.5, 0); two
		// values give travel and projection; any other length throws with a message formatted from
		// the string table.
		if (values.length == 1)
			return createPointAt(values[0], 0);
		else if (values.length == 2)
			return createPointAt(values[0], values[1]);		
		else
			throw new ArrayIndexOutOfBoundsException(String.format(strings[1], values.length));		
	}
  
	@Override
	public int hashCode() 
  {
    if (cachedHash == null)
    {
      cachedHash = new HashCodeBuilder().append(ordinates).toHashCode(); 
    }
    return cachedHash.intValue();
  }  
	
  @Override
  public boolean equals(Object obj) 
	{
		if (obj == this)
			return true;
		else if (!(obj instanceof ArbLine2))
			return false;

		ArbLine2 other = (ArbLine2)obj;
		// Lists compare element by element in order, so the same vertices given in reverse order
		// make an unequal line.
		return new EqualsBuilder().append(this.ordinates, other.ordinates).isEquals();
  }

  
	@Override
	public ArblinePath getGeometry() 
	{
		return segments;
	}

  /**
   * A CRS cannot return an ILCL instance
   */
  @Override
  public LocationPoint toCoordinate(double x, double y) 
  {  
    throw new CoordinateException(strings[0]);
  }
  
  /**
   * A CRS cannot return an ILCL instance
   */
  @Override
  public LocationPoint toCoordinate(Point2D p) 
  {
    throw new CoordinateException(strings[0]);
  }
	
  /**
   * @param x the distance along this arb line at which this point lies
   * @param y the projection distance from this arbline
   */
	public ArbLinePoint createPointAt(double x, double y)
	{
		return ArbLinePoint.createOnArbLine(this, x, y);								
	}  
  
	@Override
	protected Extent2 buildExtents()
  {
		// Travel spans 0 to the path length, while projection gets a fixed range of -1000 to 1000
		// whatever the line's size.
		Extent xExtent = new Extent(getDimension(0), 0, segments.getLength());
		Extent yExtent = new Extent(getDimension(1), -1000, 1000);
		
		return withExtents(new Extent[] {xExtent, yExtent});		
  }  
  
	@Override
	public double getLength()
	{
		return getGeometry().getLength();
	}
	
	@Override
	public List clipPoints(Extent2 extents)
	{
		assert(((Dimension2)extents.getCentre().get(0)).matches(Dimension2.ARB_TRAVEL));
		// Only the first extent, travel, is read; the projection range in the limits plays no
		// part.
		double max = ((Extent)extents.get(0)).getMaxValue();
		double min = ((Extent)extents.get(0)).getMinValue();
		List newpoints = new ArrayList();
		
		// Always start with a point at the minimum
		newpoints.add(createPointFromArray(new double[] {min}));
		
		// Then the points strictly inside the range
		for (Iterator iter = points.iterator(); iter.hasNext();)
		{
			Coordinate pt = (Coordinate)iter.next();						
			double dist = pt.getOrdinate(0);
			// Strict comparison stops a vertex lying exactly on min or max from duplicating a
			// boundary point, e.g. vertices at 0, 3, 7 clipped to 2..5 give 2, 3, 5, and clipped
			// to 3..7 give 3, 7.
			if (dist > min && dist < max)
			{
				newpoints.add(pt);
			}
      if (CommonMidpointCS.singleIteration) break;
		}
		
		// Stick the last one in
		newpoints.add(createPointFromArray(new double[] {max}));
				
		return newpoints;
	}	

  @Override
  public Position createPosition(double[] ordinates)
  {
    return createPointFromArray(ordinates);
  }
  
  /**
   * Create a position within this ArbLine space.
   */
  @Override
  public Position createPosition(double u, double v)
  {
    return createPointAt(u, v);
  }
  
  /**
   * Create a point within this ArbLine space.
   */
  @Override
  public Coordinate toPoint(double[] ordinates)
  {
    return createPointFromArray(ordinates);
  }
  
  // ****************************************************************************************************
  //
  // Strings 
  
  private static String[] strings = {
    xor(""),
    xor("")
  };
  
  /**
   * Decodes a table entry by XORing each character with a five-value key that repeats by index; a
   * one-character input is first XORed with 'a', so its single character gets both masks.
   */
  private static String xor(String str)
  {
    final char[] chars = str.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 'a';

    // Each character is XORed with a key that repeats every five characters
    final int[] key = {112, 38, 95, 90, 97};
    for (int i = 0; i < chars.length; i++)
      chars[i] ^= key[i % key.length];
    return new String(chars).intern();      
  }
}
