/*
 * Models a triangle of three 3D points, with its normal, centroid and a degeneracy flag computed
 * once in the constructor. The vertex list, edge list and sorted edge lengths are built on first
 * request and cached, and synchronized getters guard that cached state; the perimeter and area
 * read the cached lengths. Geometric queries depend on the degeneracy flag: clipping uses signed
 * vertex distances to a plane, and line intersection uses the triangle's plane when one exists, or
 * else a single point or the longest edge. Equality, hashing and ordering all ignore the order of
 * the vertices.
 */
package com.valrinix.util.math;

import com.valrinix.lib.math.Matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class Triangle implements Comparable
{
    /**
     * Read once in the static block; when assertions are enabled for this class, clipByPlane can
     * throw an AssertionError.
     */
    private static final boolean assertionsOff;
    private final Point3D vertexA;
    private final Point3D vertexB;
    private final Point3D vertexC;
    private final Vector3 normal;
    private final Point3D centroid;
    private final boolean degenerate;
    /**
     * Lazily filled caches, each written only inside a synchronized getter on first use and then
     * reused.
     */
    private double[] sortedLengths;
    private ArrayList vertices;
    private ArrayList edges;
    private static String encodedText;

    public Triangle( Point3D vertexA, Point3D vertexB, Point3D vertexC )
    {
        this.vertexA = vertexA;
        this.vertexB = vertexB;
        this.vertexC = vertexC;

        // The cross product of AB and AC has zero length exactly when the vertices are collinear
        // or coincide, which marks the triangle degenerate.
        Vector3 normal = vertexA.vectorTo( vertexB ).cross( vertexA.vectorTo( vertexC ) );
        degenerate = normal.length3() == 0;
        // A zero vector cannot be normalised, so a degenerate triangle keeps the zero cross
        // product as its normal.
        this.normal = degenerate ? normal : normal.normalize();

        centroid = new Point3D(
            (vertexA.x + vertexB.x + vertexC.x) / 3,
            (vertexA.y + vertexB.y + vertexC.y) / 3,
            (vertexA.z + vertexB.z + vertexC.z) / 3 );
    }

    public Point3D getVertexA()
    {
        return vertexA;
    }

    public Point3D getVertexB()
    {
        return vertexB;
    }

    public Point3D getVertexC()
    {
        return vertexC;
    }

    public synchronized Collection getVertices()
    {
        // Every call returns the same cached list instance after the first.
        if ( vertices != null )
        {
            return vertices;
        }
        vertices = new ArrayList();
        vertices.add( vertexA );
        vertices.add( vertexB );
        vertices.add( vertexC );
        return vertices;
    }

    public synchronized Collection<LineSegment2> getEdges()
    {
        if ( edges != null )
        {
            return edges;
        }
        edges = new ArrayList();
        edges.add( new LineSegment2( vertexA, vertexB ) );
        edges.add( new LineSegment2( vertexB, vertexC ) );
        edges.add( new LineSegment2( vertexC, vertexA ) );
        return edges;
    }

    // Edge lengths in descending order
    public synchronized double[] getSortedLengths()
    {
        int counter = Vector3D.counter;
        if ( sortedLengths == null )
        {
            Collection edges = getEdges();
            // The -1 sentinels are below any edge length, so the first edge always takes slot 0.
            sortedLengths = new double[] { -1, -1, -1 };
            Iterator iterator = edges.iterator();
            while ( iterator.hasNext() )
            {
                LineSegment2 edge = (LineSegment2) iterator.next();
                double length = edge.getLength();
                for ( int i = 0; i < 3; i++ )
                {
                    // A longer edge takes this slot, and the value it displaces is carried on in
                    // length to be compared with the next slot. For edges 3, 5 and 4 the array
                    // goes from {3,-1,-1} to {5,3,-1} to {5,4,3}.
                    if ( length > sortedLengths[i] )
                    {
                        double max = sortedLengths[i];
                        sortedLengths[i] = length;
                        length = max;
                        if ( counter == 0 )
                        {
                            continue;
                        }
                    }
                    if ( counter != 0 )
                    {
                        break;
                    }
                }
                if ( counter != 0 )
                {
                    break;
                }
            }
        }
        // A copy is returned so that callers cannot alter the cached array.
        return (double[]) sortedLengths.clone();
    }

    public double getMaxEdgeLength()
    {
        double[] lengths = getSortedLengths();
        return lengths[0];
    }

    public double getPerimeter()
    {
        double[] lengths = getSortedLengths();
        return lengths[0] + lengths[1] + lengths[2];
    }

    // Heron's formula in its numerically stable form
    public double getArea()
    {
        double[] lengths = getSortedLengths();

        // The formula needs a >= b >= c, which the descending order from getSortedLengths
        // supplies. For sides 5, 4 and 3 it gives 0.25 * sqrt(12*2*4*6) = 0.25 * 24 = 6.
        double a = lengths[0];
        double b = lengths[1];
        double c = lengths[2];

        return 0.25d * Math.sqrt( ( a + ( b + c ) ) * ( c - ( a - b ) ) * ( c + ( a - b ) ) * ( a + ( b - c ) ) );
    }

    public boolean sharesVertices( Triangle triangle )
    {
        // The match is true when each triangle's vertices are all contained in the other's,
        // whatever order they appear in.
        Collection otherVertices = triangle.getVertices();
        Collection myVertices = getVertices();
        return myVertices.contains( triangle.vertexA ) &&
               otherVertices.contains( vertexA ) &&
               myVertices.contains( triangle.vertexB ) &&
               otherVertices.contains( vertexB ) &&
               myVertices.contains( triangle.vertexC ) &&
               otherVertices.contains( vertexC );
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj instanceof Triangle )
        {
            Triangle triangle = (Triangle) obj;
            return sharesVertices( triangle );
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // A sum does not depend on vertex order, which keeps the hash consistent with the
        // order-free equals.
        return vertexA.hashCode() + vertexB.hashCode() + vertexC.hashCode();
    }

    @Override
    public String toString()
    {
        return encodedText + vertexA.toString() + "," + vertexB.toString() + "," + vertexC.toString() + "]";
    }

    public LineSegment2 clipByPlane( Plane plane )
    {
        try
        {
            Vector3 planeNormal = plane.getNormal();
            // Each value is a vertex's signed distance to the plane, negative on one side and
            // positive on the other.
            double leftDistance = vertexA.dot( planeNormal ) - plane.getDistance();
            double middleDistance = vertexB.dot( planeNormal ) - plane.getDistance();
            double rightDistance = vertexC.dot( planeNormal ) - plane.getDistance();

            Point3D[] vertices = new Point3D[] { vertexA, vertexB, vertexC };
            double[] distances = new double[] { leftDistance, middleDistance, rightDistance };

            // Sorts the distances and reorders the vertices alongside them
            NumArrays.sortWithRows( distances, new Object[][] { vertices } );

            // When the smallest distance is positive, every vertex lies strictly on the positive
            // side and there is nothing to clip.
            if ( distances[0] > 0 )
            {
                return null;
            }

            Point3D vertex2 = vertices[1];
            Point3D vertex1 = vertices[0];

            // The lowest vertex lies on the plane. If the next vertex is above the plane, the
            // triangle only touches the plane at one point; otherwise the edge between the two
            // lowest vertices lies in the plane and is returned.
            if ( distances[0] == 0 )
            {
                if ( distances[1] > 0 )
                {
                    return null;
                }
                else if ( !assertionsOff && distances[1] != 0 )
                {
                    throw new AssertionError();
                }
                else
                {
                    return new LineSegment2( vertex1, vertex2 );
                }
            }

            // This is the fraction along the edge from vertex1 to vertex3 at which the distance
            // reaches zero. For distances -1 and 3 it is 0.25.
            double scaledTwo = ( 0 - distances[0] ) / ( distances[2] - distances[0] );
            Point3D vertex3 = vertices[2];

            // When vertex1 is the only vertex below the plane, the plane crosses edges 1-2 and
            // 1-3.
            if ( distances[1] > 0 )
            {
                double scaledOne = ( 0 - distances[0] ) / ( distances[1] - distances[0] );
                Point3D start = interpolate( vertex2, vertex1, scaledOne );
                Point3D end = interpolate( vertex3, vertex1, scaledTwo );
                return new LineSegment2( start, end );
            }
            else if ( distances[1] == 0 )
            {
                Point3D end = interpolate( vertex3, vertex1, scaledTwo );
                return new LineSegment2( vertex2, end );
            }
            else if ( distances[2] > 0 )
            {
                double scaledOne = ( 0 - distances[1] ) / ( distances[2] - distances[1] );
                Point3D start = interpolate( vertex3, vertex2, scaledOne );
                Point3D end = interpolate( vertex3, vertex1, scaledTwo );
                if ( start.equals( end ) )
                {
                    return null;
                }
                else
                {
                    return new LineSegment2( start, end );
                }
            }
            else if ( distances[2] != 0 )
            {
                return null;
            }

            // Here no vertex lies above the plane, so no segment is produced.
            return null;
        }
        catch ( MathException2 e )
        {
            // A MathException2 from any of the plane or point calls above yields null.
            return null;
        }
    }

    /**
     * Returns end + (start - end) * scale, so scale 0 gives end and scale 1 gives start; for
     * example interpolate(vertex3, vertex1, 0.25) lies a quarter of the way from vertex1 to
     * vertex3.
     */
    private Point3D interpolate( Point3D start, Point3D end, double scale )
    {
        return new Point3D(
            end.getX() + ( start.getX() - end.getX() ) * scale,
            end.getY() + ( start.getY() - end.getY() ) * scale,
            end.getZ() + ( start.getZ() - end.getZ() ) * scale );
    }

    public Point3D intersectLine( BoundedLine line )
    {
        Plane plane = computePlane();
        if ( plane != null )
        {
            Point3D intersection = plane.intersectRay( line );
            if ( intersection == null )
            {
                return null;
            }

            Vector3 edgeAB = vertexA.vectorTo( vertexB );
            Vector3 edgeAC = vertexA.vectorTo( vertexC );
            Vector3 planeNormal = plane.getNormal();
            Vector3 edgeAP = vertexA.vectorTo( intersection );

            // The matrix is in row-major order with AB, AC and the plane normal as its columns, so
            // solving M * u = AP expresses AP as u0*AB + u1*AC plus a normal component. For AP =
            // 0.5*AB + 0.25*AC this gives u0 = 0.5 and u1 = 0.25, whose sum of 0.75 lies inside.
            Matrix matrixM = new Matrix(
                new double[] { edgeAB.x, edgeAC.x, planeNormal.x, edgeAB.y, edgeAC.y, planeNormal.y, edgeAB.z,
                    edgeAC.z, planeNormal.z }, 3, 3 );
            Matrix matrixU = new Matrix( new double[] { edgeAP.x, edgeAP.y, edgeAP.z }, 3, 1 );

            // Barycentric coordinates of the intersection point within the triangle
            double[] uValues = matrixM.invert().multiply( matrixU ).getDoubleData();

            if ( uValues[0] + uValues[1] <= 1 &&
                 uValues[0] >= 0 &&
                 uValues[1] >= 0 )
            {
                return intersection;
            }
            return null;
        }
        else
        {
            double edgeAB = vertexA.distance( vertexB );
            double edgeBC = vertexB.distance( vertexC );
            double edgeCA = vertexC.distance( vertexA );

            // When all three vertices coincide, the triangle is a single point and only counts as
            // hit if the line passes exactly through it.
            if ( edgeAB == 0 && edgeBC == 0 && edgeCA == 0 )
            {
                if ( line.distanceTo( vertexA ) == 0 )
                {
                    return vertexA;
                }
                return null;
            }

            // A degenerate triangle is treated as its longest edge
            LineSegment2 segment;
            // Ties go to AB first and then to BC.
            if ( edgeAB >= edgeBC && edgeAB >= edgeCA )
            {
                segment = new LineSegment2( vertexA, vertexB );
            }
            else if ( edgeBC >= edgeCA )
            {
                segment = new LineSegment2( vertexB, vertexC );
            }
            else
            {
                segment = new LineSegment2( vertexC, vertexA );
            }

            if ( segment.distanceBetween( line ) == 0 )
            {
                return segment.pointOnOther( line );
            }
            return null;
        }
    }

    private Plane computePlane()
    {
        // The null result for a degenerate triangle is what sends intersectLine to its fallback
        // branch.
        return !degenerate ?
            new Plane( vertexA.vectorTo( vertexB ).cross( vertexA.vectorTo( vertexC ) ), vertexA ) :
            null;
    }

    public boolean intersects( BoundedLine line )
    {
        return intersectLine( line ) != null;
    }

    @Override
    public int compareTo( Object obj )
    {
        int counter = Vector3D.counter;
        // A non-Triangle argument fails this cast with a ClassCastException.
        Triangle triangle = (Triangle) obj;

        Point3D[] thisVertices = new Point3D[] { vertexA, vertexB, vertexC };
        Point3D[] thatVertices = new Point3D[] { triangle.vertexA, triangle.vertexB, triangle.vertexC };

        // Sorting copies of both vertex arrays by the point ordering makes the comparison
        // independent of vertex order, in line with equals.
        Arrays.sort( thisVertices );
        Arrays.sort( thatVertices );

        for ( int i = 0; i < 3; i++ )
        {
            int comparison = thisVertices[i].compareTo( thatVertices[i] );
            if ( comparison != 0 )
            {
                return comparison;
            }
            if ( counter != 0 )
            {
                break;
            }
        }

        return 0;
    }

    public Vector3 getNormal()
    {
        return normal;
    }

    public Point3D getCentroid()
    {
        return centroid;
    }

    static
    {
        assertionsOff = !Triangle.class.desiredAssertionStatus();
        encodedText = decodeChars( xorChars( "" ) );
    }

    private static char[] xorChars( String input )
    {
        char[] chars = input.toCharArray();
        if ( chars.length ==  1 )
        {
            chars[0] = (char) ( (int) chars[0] ^ 19 );
        }
        return chars;
    }

    // XOR with a repeating five-value key
    private static String decodeChars( char[] chars )
    {
        int length = chars.length;
        for ( int i = 0; i < length; i++ )
        {
            char currentChar = chars[i];
            int keyChar;
            switch ( i % 5 )
            {
                case 0:
                    keyChar = 96;
                    break;
                case 1:
                    keyChar = 26;
                    break;
                case 2:
                    keyChar = 56;
                    break;
                case 3:
                    keyChar = 14;
                    break;
                default:
                    keyChar = 19;
            }
            chars[i] = (char) ( (int) currentChar ^ keyChar );
        }
        return new String( chars ).intern();
    }
}
