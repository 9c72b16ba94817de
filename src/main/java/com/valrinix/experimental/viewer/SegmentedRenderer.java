/*
 * Path editor for a polyline path that splits picking and drawing by path segment. The constructor
 * takes the path's point-to-distance builder and distance-to-point curve and builds frame pieces
 * for the viewer's current data range. toModelPoint intersects a screen line with each piece and
 * keeps the hit nearest on screen. drawLine breaks a line that crosses segments at the path's
 * boundaries and interpolates z at each break.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.util.Range2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;

/**
 * Base rendering logic for segmented path display.
 * Lines crossing path segment boundaries are split and drawn per segment.
 */
public abstract class SegmentedRenderer extends AbstractPathEditor
{
	protected final Mapping builder;
	protected final PolylinePath path;
	private final List pieces;
	protected final Mapping curve;
	protected Mapping lazyCurve;
	/** Callers name builder (map point to distance along the path) also startPoint. */
	protected final Mapping startPoint;
	/** curve (distance along the path to map point), as the point mapper names it. */
	protected final Mapping scale;

	final PolygonEditLayer owner;

	SegmentedRenderer( PolygonEditLayer editor, PolylinePath path )
	{
		super();

		owner = editor;
		this.path = path;
		builder = path.getBuilder();
		startPoint = builder;
		curve = scale = path.getCurve();
		lazyCurve = path.getLazyCurve();
		// pieces may be null, in which case toModelPoint returns null.
		pieces = HorizonSegmentModel.buildSegments( PolygonEditLayer.getViewerOf( editor ), path, label, null,
				(Range2) PolygonEditLayer.getViewerOf( editor ).getModel2().getDataSource().getValue() );
	}

	@Override
	Point3D toModelPoint( LineSegment2 ls )
	{
		boolean earlyExit = PolygonEditLayer.bypassFlag;
		if( pieces == null ) return null;
		Point3D result = null;
		double minDist = Double.MAX_VALUE;

		// The hit nearest in screen distance wins; null pieces and pieces the line misses are
		// skipped, and with no hit the result stays null.
		for( Object obj: pieces )
		{
			AbstractFrame piece = (AbstractFrame)obj;
			if( piece != null )
			{
				final Point3D p = piece.intersect( ls );
				if( p != null )
				{
					double d = ViewerGeometry.distanceOnScreen( p, PolygonEditLayer.getViewerOf( owner ) );
					if( d < minDist )
					{
						minDist = d;
						result = p;
					}
				}
			}
			if( earlyExit ) break;
		}
		return result;
	}

	@Override
	public void drawLine( GL gl, float x, float y, TextMarker tm1, TextMarker tm2 )
	{
		boolean earlyExit = PolygonEditLayer.bypassFlag;
		final Point2D p1 = toPoint2D( tm1 );
		final Point2D p2 = toPoint2D( tm2 );
		// The x of each marker's 2D point is used as a distance along the path, which selects its
		// segment index.
		final double r1 = p1.getX();
		final double r2 = p2.getX();
		final int idx1 = path.segmentIndexAt( r1 );
		final int idx2 = path.segmentIndexAt( r2 );
		if( idx1 == idx2 )
		{
			super.drawLine( gl, x, y, tm1, tm2 );
			return;
		}
		else
		{
			final List segments = new ArrayList();
			segments.add( r1 );
			// Break distances are the start, each boundary from lengthsBetween, then the end, so n
			// boundaries give n+1 sub-lines. For example, r1=2 and r2=7 with one boundary at 5
			// give [2,5,7] and two draws.
			segments.addAll( path.lengthsBetween( r1, r2 ) );
			segments.add( r2 );
			final LineSegment2 line = new LineSegment2( tm1.point, tm2.point );
			final int count = segments.size() - 1;
			// span cannot be zero here, because different segment indices imply r1 differs from
			// r2.
			final double span = r2 - r1;
			for( int i = 0; i < count; i++ )
			{
				// The outer ends keep their original markers, and inner vertices are rebuilt at
				// the break distance.
				final TextMarker tmA = i == 0 && !earlyExit ? tm1 : interpolateVertex( ( (Double)segments.get( i ) ).doubleValue(), r1, line, span );
				final TextMarker tmB = i == count - 1 && !earlyExit ? tm2 : interpolateVertex( ( (Double)segments.get( i + 1 ) ).doubleValue(), r1, line, span );
				super.drawLine( gl, x, y, tmA, tmB );
				if( earlyExit ) break;
			}
		}
	}

	private TextMarker interpolateVertex( double r1, double r0, LineSegment2 line, double span )
	{
		final Point2D point2d = path.pointAt( r1 );
		// z is linear along the original 3D line: with r0=2, span=5 and a break at 5, the fraction
		// is 0.6 of the way from tm1 to tm2.
		final double z = line.pointAt( ( r1 - r0 ) / span ).getZ();
		// x and y come from the path position, mapped to world coordinates, so each inner vertex
		// lies on the path.
		return new TextMarker( PolygonEditLayer.getViewerOf( owner ).toWorldX( point2d.getX() ),
							   PolygonEditLayer.getViewerOf( owner ).toWorldY( point2d.getY() ), (float) z );
	}

	@Override
	public void addPoint( Point2D p2d )
	{
		super.addPoint( p2d );
	}

	@Override
	public void moveSelected( Point3D p3d )
	{
		super.moveSelected( p3d );
	}

	@Override
	public TextMarker insertNode( TextMarker tm, Point3D p3d )
	{
		return super.insertNode( tm, p3d );
	}

	@Override
	public void removeNode( TextMarker tm )
	{
		super.removeNode( tm );
	}

	@Override
	public void addPoints( List list )
	{
		super.addPoints( list );
	}

	@Override
	public List toPoint2DList()
	{
		return super.toPoint2DList();
	}

	private static char[] decodeChars( String s )
	{
		char chars[] = s.toCharArray();
		// Only a one-character input is XORed before decoding.
		if( chars.length ==  1 )
		{
			char first = chars[ 0 ];
			chars[ 0 ] = (char)(first ^ 0x1e);
		}
		return chars;
	}

	private static String decodeString( char chars[] )
	{
		int length = chars.length;
		int index = 0;
		while( index < length ) 
		{
			// The XOR constant cycles through five values by index modulo 5, and the array is
			// changed in place.
			switch( index % 5 ) 
			{
				case 0:
					chars[ index ] = (char)(chars[ index ] ^ 0x64);
					break;
				case 1:
					chars[ index ] = (char)(chars[ index ] ^ 0x7d);
					break;
				case 2:
					chars[ index ] = (char)(chars[ index ] ^ 0x45);
					break;
				case 3:
					chars[ index ] = (char)(chars[ index ] ^ 0x70);
					break;
				default:
					chars[ index ] = (char)(chars[ index ] ^ 0x1e);
					break;
			}
			index++;
		}
		return new String(chars).intern();
	}

	private static String label = decodeString( decodeChars( "" ) );
}
