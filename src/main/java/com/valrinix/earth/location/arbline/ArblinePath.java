/*
 * Models a polyline path in UTM x/y built from a list of coordinates, and answers
 * distance-along-path questions about it. The constructor turns consecutive coordinates into
 * non-zero-length LineSegments and sums their lengths. It also builds extension segments for
 * positions before the start and past the end, and passes the raw points to a PolylineProjector
 * used for projection and offsetting. Most queries walk the segment list and accumulate length. A
 * distance exactly on a joint goes to the earlier segment in segmentAt, segmentStartAt and
 * segmentIndexAt, and to the later one in pointAtDistance and segmentEndAfter.
 */
package com.valrinix.earth.location.arbline;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Tuple2d;

import org.apache.commons.lang.ObjectUtils;

/**
 * class ArblinePath represents an arbline
 */
public class ArblinePath implements PathSampler
{
	public ArblinePath( List seeds )
	{
		// Zero-length steps between repeated coordinates are dropped here, but pointList below
		// keeps every seed, so the projector may see repeated points.
		segments = buildSegments( seeds );

		List pointList = new ArrayList();
		for( Iterator i = seeds.iterator(); i.hasNext(); )
		{
			final Coordinate c = (Coordinate) i.next();
			pointList.add( new double[]{ c.getUtmX(), c.getUtmY() } );
		}

		// A zero total covers empty input, a single seed, and seeds that are all the same point.
		// Rejecting it here means every later segments.get(0) or get(size - 1) has a segment to
		// read.
		totalLength = computeLength();
		if( totalLength == 0.0 )
			throw new RuntimeException( messages[0] );

		// pointAtDistance uses these two extensions for distances below zero and beyond
		// totalLength.
		startSegment = ( (LineSegment) segments.get( 0 ) ).extendFromEnd( false, 10000 );
		endSegment = ( (LineSegment) segments.get( segments.size() - 1 ) ).extendFromEnd( true, 10000 );
		curve = new PolylineProjector( pointList );

		spline = new PolylineProjector2( pointList );
	}

	static ArblinePath fromPoints( Point2D[] pts )
	{
		UTMXYSurfaceCS cs = CoordinateFactory.defaultProjection();
		List seeds = new ArrayList();
		for( int i = 0, n = pts.length; i < n; i++ )
		{
			Point2D p = pts[i];
			seeds.add( cs.createPosition( p ) );
		}

		return new ArblinePath( seeds );
	}

	/**
	 * Pairs each coordinate with the next one: seeds A, A, B give A-A, which has length 0 and is
	 * skipped, and A-B, so one segment results.
	 */
	private static List buildSegments( List seeds )
	{
		List ret = new ArrayList();
		Iterator i = seeds.iterator();
		if( !i.hasNext() )
			return ret;

		Coordinate c1 = (Coordinate) i.next();
		for( ; i.hasNext(); )
		{
			Coordinate c2 = (Coordinate) i.next();
			LineSegment l = new LineSegment( c1.getUtmX(), c1.getUtmY(),
				c2.getUtmX(), c2.getUtmY() );

			if( l.length() != 0.0 )
				ret.add( l );

			c1 = c2;
		}

		return ret;
	}

	private double computeLength()
	{
		double d = 0.0;

		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			d += ( (LineSegment) i.next() ).length();
		}

		return d;
	}

	public double[] projectPoint( double ux, double uy )
	{
		return curve.projectPoint( ux, uy );
	}

	public double[] distanceDerivatives( double ux, double uy )
	{
		return curve.distanceDerivatives( ux, uy );
	}

	/**
	 * Returns elements 1 to 4 of the projector's result and drops element 0; sideOf takes the sign
	 * of element 2 here, which is element 3 of the projection.
	 */
	@Override
	public double[] interpolate( double ux, double uy )
	{
		double[] nearestPoint = curve.projectPoint( ux, uy );

		if( nearestPoint != null )
			return new double[]{ nearestPoint[1], nearestPoint[2], nearestPoint[3], nearestPoint[4] };
		else
			return null;
	}

	@Override
	public double sideOf( double ux, double uy )
	{
		return Math.signum( interpolate( ux, uy )[2] );
	}

	public double getLength()
	{
		return totalLength;
	}

	public List getSegments()
	{
		return segments;
	}

	/**
	 * @param l the length along the path to the end point
	 * @return a list of fixes that represent the path up to the end point
	 */
	public List sampleUpTo( double l )
	{
		// Starts with the first vertex, then adds each segment end whose running distance is
		// strictly below l. Lengths 3, 4, 5 with l = 8 give the start and the ends at 3 and 7; the
		// end at 12 stops the loop. A zero l gives an empty list.
		double dist = 0.0;
		Space cs = CoordinateFactory.defaultProjection();
		List ret = new ArrayList();
		if( !MathUtil.isZero( l ) )
		{
			ret.add( cs.toPoint( new double[]{ ( (LineSegment) segments.get( 0 ) ).startX,
				( (LineSegment) segments.get( 0 ) ).startY } ) );

			for( Iterator i = segments.iterator(); i.hasNext(); )
			{
				LineSegment s = (LineSegment) i.next();
				dist += s.length();
				if( dist < l )
					ret.add( cs.toPoint( new double[]{ s.endX, s.endY } ) );
				else
					break;
			}
		}

		return ret;
	}

	/**
	 * @param l the length along the path to the starting point
	 * @return a list of fixes that represent the path from the start point to the end
	 */
	public List sampleFrom( double l )
	{
		double dist = 0.0;
		List ret = new ArrayList();
		if( l < getLength() )
		{
			// i stops at the first segment whose running end passes l, because break skips the
			// i++. Lengths 3, 4, 5 with l = 5 stop at i = 1, so the ends at 7 and 12 are returned.
			// A start at or beyond the length gives an empty list.
			int i = 0;
			for( Iterator it = segments.iterator(); it.hasNext(); i++ )
			{
				LineSegment s = (LineSegment) it.next();
				dist += s.length();
				if( dist > l )
					break;
			}

			if( i < segments.size() )
			{
				Space cs = CoordinateFactory.defaultProjection();
				for( int j = i; j < segments.size(); j++ )
				{
					ret.add( cs.toPoint( new double[]{ ( (LineSegment) segments.get( j ) ).endX,
						( (LineSegment) segments.get( j ) ).endY } ) );
				}
			}
		}

		return ret;
	}

	public List getVertices()
	{
		List ret = new ArrayList();
		Space cs = CoordinateFactory.defaultProjection();
		for( Iterator it = segments.iterator(); it.hasNext(); )
		{
			LineSegment s = (LineSegment) it.next();
			ret.add( cs.toPoint( new double[]{ s.startX, s.startY } ) );
		}

		LineSegment s = (LineSegment) segments.get( segments.size() - 1 );
		ret.add( cs.toPoint( new double[]{ s.endX, s.endY } ) );

		return ret;
	}


	public Tuple2d pointAtDistance( double l )
	{
		// Negative distances are measured backwards along startSegment; the 1e-9 tolerance lets
		// tiny negatives fall through to the zero case.
		if( l < -1e-9 )
			return startSegment.pointAtDistance( -l );
		else if( MathUtil.isZero( l ) )
			return ( (LineSegment) segments.get( 0 ) ).getOrigin();

		double remain = l;
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();
			// A segment is chosen only when its length strictly exceeds what remains. With lengths
			// 3 and 4, l = 3 lands at 0 on the second segment, and l = 7 falls through to
			// endSegment at 0.
			if( s.length() > remain )
				return s.pointAtDistance( remain );

			remain -= s.length();
		}

		return endSegment.pointAtDistance( l - totalLength );
	}

	public boolean differs( double u1, double u2 )
	{
		// ObjectUtils.equals treats two nulls as equal, so two distances that both lie outside the
		// path do not differ.
		return !ObjectUtils.equals( segmentAt( u1 ), segmentAt( u2 ) );
	}

	public LineSegment segmentAt( double l )
	{
		double remain = l;
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();
			if( remain < 0.0 )
				return null;

			// The 1e-9 slack keeps a distance on a joint in the earlier segment: with lengths 3
			// and 4, l = 3 returns the first segment.
			if( s.length() + 1e-9 >= remain )
				return s;

			remain -= s.length();
		}

		if( MathUtil.withinTolerance( remain, 0.0, 0.001 ) ) // roundoff => end of line
			return (LineSegment) segments.get( segments.size() - 1 );
		else
			return null;
	}

	/**
	 * Returns the running length at the end of the segment holding d, with a joint counted as the
	 * end of the earlier segment. Lengths 3 and 4 give 3 for d = 3 and 7 for d = 3.5; past the end
	 * the result is Double.MAX_VALUE.
	 */
	public double cumulativeLengthAt( double d )
	{
		if( d < 1e-9 )
			return 0.0;

		double dist = 0.0;
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();
			dist += s.length();

			if( dist > d - 1e-9 )
				return dist;
		}

		return Double.MAX_VALUE;
	}

	/**
	 * Returns from, then every joint strictly between from and to, then to. Lengths 3, 4, 5 with
	 * from = 2 and to = 10 give 2, 3, 7, 10. A joint nearly equal to to ends the walk, so to is
	 * not repeated.
	 */
	public double[] breakpoints( double from, double to )
	{
		DoubleArrayList breakpoints = new DoubleArrayList();
		breakpoints.add( from );
		double dist = 0.0;
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();
			dist += s.length();
			if( dist > from )
			{
				if( dist >= to || MathUtil.nearlyEqual( to, dist ) )
					break;
				else
					breakpoints.add( dist );
			}
		}

		breakpoints.add( to );
		// trimToSize makes the backing array exactly the list's length, so elements() returns no
		// unused slots.
		breakpoints.trimToSize();
		return breakpoints.elements();
	}

	public double[] cumulativeLengths()
	{
		DoubleArrayList breakpoints = new DoubleArrayList();
		breakpoints.add( 0.0 );
		double dist = 0.0;
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();
			dist += s.length();
			breakpoints.add( dist );
		}

		breakpoints.trimToSize();
		return breakpoints.elements();
	}

	/**
	 * @param d distance along the arbline
	 * @return length of the arbline up to and including THE END of the nearest segment
	 */
	public double segmentEndAfter( double d )
	{
		if( d < -1e-9 )
			return 0.0;

		double dist = 0.0;
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();
			dist += s.length();

			// Unlike cumulativeLengthAt, a d on a joint moves on to the next segment's end:
			// lengths 3 and 4 with d = 3 give 7.
			if( dist > d + 1e-9 )
				return dist;
		}

		return Double.MAX_VALUE;
	}

	/**
	 * @param a another arbline
	 * @return their intersection, null if they don't touch
	 */
	public Coordinates intersect( ArblinePath a )
	{
		// Tests every pair of segments, taking this path's segments in order first, and returns
		// the first intersection found, not necessarily the one nearest the start.
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();

			for( Iterator j = a.segments.iterator(); j.hasNext(); )
			{
				LineSegment otherLineSeg = (LineSegment) j.next();
				Segment myLine = new Segment( new Vector2D( new double[]{ s.startX, s.startY } ),
					new Vector2D( new double[]{ s.endX, s.endY } ) );
				Segment theirLine = new Segment( new Vector2D( new double[]{ otherLineSeg.startX, otherLineSeg.startY } ),
					new Vector2D( new double[]{ otherLineSeg.endX, otherLineSeg.endY } ) );
				Vector2D m = myLine.intersectWith( theirLine );
				if( m != null )
					return CoordinateFactory.defaultProjection().createPoint( m.getX(), m.getY() );
			}
		}

		return null;
	}

	/**
	 * Returns the running distance at the start of the segment holding d, with joints in the
	 * earlier segment. Lengths 3 and 4 give 0 for d = 3 and 3 for d = 3.5; past the end the full
	 * length is returned.
	 */
	public double segmentStartAt( double d )
	{
		if( d < -1e-9 )
			return -Double.MAX_VALUE;

		double dist = 0.0;
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment s = (LineSegment) i.next();
			if( dist + s.length() > d - 1e-9 )
				return dist;

			dist += s.length();
		}

		return dist;
	}

	public Coordinate getStart()
	{
		LineSegment s = (LineSegment) segments.get( 0 );
		return CoordinateFactory.defaultProjection().createPoint( s.startX, s.startY );
	}

	public Coordinate getEnd()
	{
		LineSegment s = (LineSegment) segments.get( segments.size() - 1 );
		return CoordinateFactory.defaultProjection().createPoint( s.endX, s.endY );
	}

	public double distanceTo( ArblinePath a )
	{
		Coordinates intersection = intersect( a );

		return intersection.distanceTo( getStart() );
	}


	/**
	 * Gives the index of the segment holding d, with joints in the earlier segment and no
	 * tolerance; a negative d or one beyond the end gives -1.
	 */
	public int segmentIndexAt( double d )
	{
		double remain = d;
		for( int i = 0; i < segments.size(); i++ )
		{
			LineSegment s = (LineSegment) segments.get( i );
			if( remain < 0 )
				break;

			if( s.length() >= remain )
				return i;
			remain -= s.length();
		}

		return -1;
	}


	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for( Iterator i = segments.iterator(); i.hasNext(); )
		{
			LineSegment seg = (LineSegment) i.next();

			sb.append( "" + seg.startX + "" + seg.startY + messages[1] );
		}

		LineSegment seg = (LineSegment) segments.get( segments.size() - 1 );
		sb.append( "" + seg.endX + "" + seg.endY );
		return sb.toString();
	}

	public static final double SCALE = 2.0;

	public double[] offsetPoint( double distance, double offset )
	{
		Tuple2d p = pointAtDistance( distance );
		if( p == null )
			return new double[]{ Double.NaN, Double.NaN };

		double px = p.x, py = p.y;

		if( MathUtil.abs( offset ) < 1e-6 )
			return new double[]{ px, py };

		// segmentStartAt and segmentAt both place a joint in the earlier segment, so
		// lengthInSegment is measured within dls.
		double lengthInSegment = distance - segmentStartAt( distance );
		LineSegment dls = segmentAt( distance );
		if( dls == null )
			return new double[]{ Double.NaN, Double.NaN };

		// Asks the segment for a point 1e-6 away with the sign opposite to offset; walkToward then
		// covers the absolute offset starting from that point.
		p = dls.offsetPoint( lengthInSegment, -1e-6 * Math.signum( offset ) );
		if( p == null )
			return new double[]{ Double.NaN, Double.NaN };

		double x1 = p.x;
		double y1 = p.y;

		return curve.walkToward( x1, y1, 1, MathUtil.abs( offset ), true );
	}

	private static char[] toXorChars( String s )
	{
		char[] c = s.toCharArray();
		if( c.length == 1 )
			c[0] ^= 124;
		return c;
	}

	private static String xorToString( char[] c )
	{
		for( int i = 0, n = c.length; n > i; i++ )
		{
			int b;
			switch( i % 5 )
			{
				case 0:
					b = 20;
					break;
				case 1:
					b = 12;
					break;
				case 2:
					b = 64;
					break;
				case 3:
					b = 5;
					break;
				default:
					b = 124;
					break;
			}
			c[i] ^= b;
		}

		return ( new String( c ) ).intern();
	}

	private final List segments;
	private final double totalLength;
	private final LineSegment startSegment, endSegment;
	private final PolylineProjector curve;
	private PolylineProjector2 spline;

	private static String[] messages =
	{
		xorToString( toXorChars( "" ) ),
		xorToString( toXorChars( "" ) )
	};

}
