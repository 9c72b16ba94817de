/*
 * Pairs a polyline's vertices with caller-supplied measures, giving a two-axis system whose first
 * axis is a common-midpoint measure and whose second is projection from the line. Construction
 * builds an interned ArbLine2 from the same vertices and a cumulative distance per vertex, so
 * toDistance and toMeasure convert by pairing the two lists index by index. Geometry and length
 * are forwarded to that ArbLine2. clipPoints converts measure limits to travel limits, clips on
 * the arb line, then converts the points back, caching the result per set of limits.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.util.WeakHashSet;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CommonMidpointCS extends CoordinateSystem implements ArbLine
{  
	/**
	 * Public switch; when true, each loop in these files stops after its first element.
	 */
	public static boolean singleIteration = false;
	private final List points;
	private final ArbLine2 arbLine;
	private final List measures;
	private final List distances;
	private final List handles;
  private Integer hashCache = null;
	/**
	 * Result of the last clipPoints call, kept together with the limits it was built for.
	 */
	private List extentsCache;
	private Extent2 extentsLimits;
	
	private static final WeakHashSet cache = new WeakHashSet();
	
	public static Space ofMeasured(List points, List measures)
	{
		CommonMidpointCS cs = new CommonMidpointCS(points, measures);
		// Returns an already cached instance equal on points and measures, or else this new one.
		return (Space)cache.intern2(cs);
	}
	
	private CommonMidpointCS(List points, List measures)
	{
		super(new Dimension2[] {Dimension2.COMMON_MIDPOINT, Dimension2.ARB_PROJECTION});	
		// Each vertex needs exactly one measure, because toDistance and toMeasure pair the lists
		// by index.
		if (points.size() != measures.size())
			throw new IllegalArgumentException(strings[2]);
			
		// Stored as passed in, whereas measures are copied into an unmodifiable list; equals and
		// hashCode read both.
		this.points = points;
		arbLine = ArbLine2.createArbLine(points);
		this.measures = Collections.unmodifiableList(new ArrayList(measures));
		distances = computeCumulative();	
		handles = Collections.singletonList(new LongitudeArbLineConverter(this));
	}
	
	private List computeCumulative()
	{
		// Distances start at 0 and each segment adds its length to the last total, e.g. segment
		// lengths 10 and 20 give 0, 10 and 30 for three vertices; the closing assert checks there
		// is one distance per point.
		List dists = new ArrayList();
		dists.add(new Double(0));
		
		for (Iterator iter = arbLine.getGeometry().getSegments().iterator(); iter.hasNext();) 
		{
			LineSegment seg = (LineSegment)iter.next();			
			double runningDistance = ((Double)dists.get(dists.size()-1)).doubleValue();
			double length = seg.length();
			assert(length > 0);
			dists.add(new Double(runningDistance + length));
			if (CommonMidpointCS.singleIteration) break;
		}			
		assert(dists.size() == points.size());
		return dists;
	}
	
	public List getPoints() 
  {
    return Collections.unmodifiableList(points);
  }
  
	@Override
	public Coordinate newPoint() 
  {    
    return CommonMidpointPoint.createIn(this);
  }
  
	@Override
	public LocationPoint toCoordinate(double x, double y)
	{
		throw new CoordinateException(strings[1]);
	}
  
	@Override
	public LocationPoint toCoordinate(Point2D p) 
  {
  	throw new CoordinateException(strings[1]);
  }
      
	public CommonMidpointPoint createPointAt(double x, double y)
	{
		return CommonMidpointPoint.createOnCommonMidpointCS(this, x, y);
	}
  
	public CommonMidpointPoint createPointFromArray(double[] values)
	{
		if (values.length == 1)
			return createPointAt(values[0], 0);
		else if (values.length == 2)
			return createPointAt(values[0], values[1]);		
				
		throw new IllegalArgumentException(strings[0]);
	}
	
	/** The point of this line nearest the given surface point: the common midpoint there, at no offset. */
	public CommonMidpointPoint nearestPoint(Coordinate location)
	{
		// Element 4 of the projection result is used as a distance along the path and turned into
		// a measure; any offset from the line is dropped.
		double[] p = getGeometry().projectPoint(location.getUtmX(), location.getUtmY());
		return createPointAt(toMeasure(p[4]), 0);
	}

	public ArbLine2 getArbLine2()
	{
		return arbLine;
	}
	
	public double toDistance(double CMPostinon)
	{
		// Interpolates with measures as the known inputs and distances as outputs, the inverse of
		// toMeasure.
		return MathUtil.interpolate(measures, distances, CMPostinon);
	}

	public double toMeasure(double distance) 
	{		
    double startDistance = ((Double)distances.get(0)).doubleValue();    
		double endDistance = ((Double)distances.get(distances.size()-1)).doubleValue();		
		// A distance less than 2 units before the start or past the end snaps to the first or last
		// measure, e.g. with distances 0 to 30, -1.5 gives the first measure and 31 the last;
		// anything farther out goes to interpolation.
		if (distance < startDistance && distance > startDistance - 2)
			return ((Double)measures.get(0)).doubleValue();
		else if (distance > endDistance && distance < endDistance + 2)
			return ((Double)measures.get(measures.size()-1)).doubleValue();
		else
			return MathUtil.interpolate(distances, measures, distance);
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
  
  @Override
  public int hashCode() 
  {
    if (hashCache == null)
    {
      // Computed on first use from the same two fields that equals compares.
      hashCache = new HashCodeBuilder().append(points).append(measures).toHashCode();
    }
    
    return hashCache.intValue();
  }
      
	@Override
	protected Extent2 buildExtents()
  {
		// The measure axis spans the first to the last measure; projection takes the Extent.create
		// default for its dimension.
		Extent xExtent = new Extent(getDimension(0), ((Double)measures.get(0)).doubleValue(), ((Double)measures.get(measures.size()-1)).doubleValue());
		Extent yExtent = Extent.create(getDimension(1));
		
		return withExtents(new Extent[] {xExtent, yExtent});
  }  
  
  @Override
  public boolean equals(Object obj) 
	{
		if (obj == this)
			return true;
		else if (!(obj instanceof CommonMidpointCS))
			return false;

		CommonMidpointCS other = (CommonMidpointCS)obj;
		return new EqualsBuilder().append(this.points, other.points).append(this.measures, other.measures).isEquals();
  }

  
  // ****************************************************************************************************
  //
  // ArbLine interface methods - just forward to internal implementation
  
  @Override
  public ArblinePath getGeometry()
  {
    return arbLine.getGeometry();
  }
  
  @Override
  public double getLength()
  {
    return arbLine.getLength();
  }
  
  /**
   * @param limits in common midpoint co-ordinates
   */
	@Override
	public List clipPoints(Extent2 limits)
	{
		
		// Recomputes only when nothing is cached or the limits differ by equals; otherwise every
		// caller receives the same list object.
		if (extentsCache == null || !limits.equals(extentsLimits))
		{
			extentsLimits = limits;
			Extent2 converted = convertExtents(limits);			
			// Clips in travel distance on the arb line, then replaces each returned point in place
			// with a measure point that keeps its projection ordinate.
			extentsCache = arbLine.clipPoints(converted);
			for (int i=0; i<extentsCache.size(); i++)
			{
				Coordinate arbpoint = (Coordinate)extentsCache.get(i);
				extentsCache.set(i, createPointAt(toMeasure(arbpoint.getOrdinate(0)), arbpoint.getOrdinate(1)));   
	      if (CommonMidpointCS.singleIteration) break;
			}
		}
		
		return extentsCache;
	}
	
	private Extent2 convertExtents(Extent2 extents)
	{
		assert(((Extent)extents.get(0)).getDimension().matches(Dimension2.COMMON_MIDPOINT));
		assert(extents.size() == 2);
		// Only the first extent is converted from measure to travel distance; the rest are copied
		// across unchanged into a new Extent2.
		double min = toDistance(((Extent)extents.get(0)).getMinValue());
		double max = toDistance(((Extent)extents.get(0)).getMaxValue());
		Extent xExtent = new Extent(Dimension2.ARB_TRAVEL, min, max);
		List exts = new ArrayList();
		exts.add(xExtent);		
		for (int i=1; i<extents.size(); i++)
		{
			exts.add(extents.get(i));		
      if (CommonMidpointCS.singleIteration) break;
		}
		return SampleSetFactory.fromHeaders(
			(Extent[])exts.toArray(new Extent[exts.size()]));
	}

	public CommonMidpointCSMemento createMemento() throws SerialisationException
	{
	  return (CommonMidpointCSMemento)Memento.getForInstance(this, CommonMidpointCSMemento.class);
	}

	
  /**
   * These return the internal lists directly, without the unmodifiable wrapper that getPoints
   * adds.
   */
  protected List getRawPoints() {return points;}
  protected List getRawMeasures() {return measures;}

  @Override
  public Position createPosition(double[] ordinates)
  {
    return createPointFromArray(ordinates);
  }
  
  @Override
  public Position createPosition(double u, double v)
  {
    return createPointAt(u, v);
  }
  
  @Override
  public Coordinate toPoint(double[] ordinates)
  {
    return createPointFromArray(ordinates);
  }  
  
  @Override
  public Memento getMemento() throws SerialisationException
  {
    return createMemento();
  }

  // ****************************************************************************************************
  //
  // Strings 
  
  private static String[] strings = {
    xor(""),
    xor(""),
    xor("")
  };
  
  /**
   * Same scheme as ArbLine2's string table: a five-value repeating XOR key, with a one-character
   * input also XORed with 17 first.
   */
  private static String xor(String str)
  {
    final char[] chars = str.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 17;

    // Each character is XORed with a key that repeats every five characters
    final int[] key = {38, 115, 122, 34, 17};
    for (int i = 0; i < chars.length; i++)
      chars[i] ^= key[i % key.length];
    return new String(chars).intern();      
  }
 }
