/*
 * Represents a plane as a unit normal n and a scalar d, where the plane is every point p with n·p
 * = d. Each constructor scales the normal to unit length and then calls normalize(), so the same
 * plane built from different inputs ends up with the same fields. intersectRay, projectPoint and
 * intersectPlane all solve against this n·p = d form, and toString and the error messages draw on
 * a string table built when the class loads.
 */
package com.valrinix.util.math;

/** Plane in 3D space, given by a unit normal and its distance from the origin
 */
public class Plane
{
    /** unit vector normal to the plane */
    private Vector3 normal;
    /** plane is the set of points p such that normal*p = d */
    private double distance;

    /** Create a plane from three points */
    public Plane( Point3D p1, Point3D p2, Point3D p3 ) throws MathException2
    {
        // Cross product of the two edges from p1. For example (0,0,0), (1,0,0), (0,1,0) give
        // (0,0,1). It is zero when the points are collinear or coincident.
        normal = p1.vectorTo(p2).cross(p1.vectorTo(p3));

        if( normal.length3() == 0 )
            throw new MathException2( strings[1]+p1+""+p2+strings[2]+p3+strings[0] );

        normal = normal.normalize();
        // d is taken only after the normal is unit length, so d is the plane's offset along that
        // unit normal. In the example above it is 0.
        distance = normal.innerProduct(p1);
        
        normalize();
    }

    private void normalize()
    {
        // Flips the sign so the first nonzero component among z, y, x is positive. For example
        // n=(0,0,-1), d=-5 becomes n=(0,0,1), d=5, which describes the same points.
        if( ( normal.z < 0 ) || ( normal.z == 0 && normal.y < 0 ) || ( normal.z == 0 && normal.y == 0 && normal.x < 0 ) )
        {
            normal = normal.scale(-1);
            distance = -distance;
        }
    }

    public Plane( Vector3 normal, Point3D p1 ) throws MathException2
    {
        this.normal = normal;

        if( normal.length3() == 0 )
            throw new MathException2( strings[3] );

        this.normal = this.normal.normalize();
        distance = this.normal.innerProduct(p1);

        normalize();
    }

    /**
     * The distance is stored as given, so it is measured along the normal after normalize() has
     * scaled it to unit length.
     */
    public Plane( Vector3 normal, double distance )
    {
        this.normal = normal;

        if( normal.length3() == 0 )
            throw new MathException2( strings[3] );

        this.normal = this.normal.normalize();
        this.distance = distance;

        normalize();
    }

    public Point3D intersectRay( BoundedLine ray )
    {
        Point3D orig = ray.getOrigin();
        Vector3 dir = ray.getDirection();

        double dnt = dir.dotProduct(getNormal());
        // A zero dot product means the ray runs parallel to the plane, so null is returned instead
        // of dividing by zero.
        if( dnt == 0 )
            return null;

        // Solves n·(o + t·dir) = d for t. For plane z=5, origin (0,0,0) and dir (0,0,2), t = 5/2 =
        // 2.5 and the point is (0,0,5). The ray's own t limits then decide whether it is a hit.
        double t = (distance - orig.innerProduct( (Vector3D) getNormal() ))/dnt;
        if( t < ray.getMinT() || t > ray.getMaxT() )
            return null;

        return orig.translate( dir.scale(t) );
    }

    /** Callers name intersectRay also intersect, intersectSegment and pickPoint. */
    public Point3D intersect( BoundedLine line ){ return intersectRay(line); }
    public Point3D intersectSegment( BoundedLine line ){ return intersectRay(line); }
    public Point3D pickPoint( BoundedLine line ){ return intersectRay(line); }

    public Vector3 getNormal(){return normal;}
    public double getDistance(){return distance;}
    /** The normal and the distance, as the split pieces name them (normal.distance(p) - offset is p's signed distance). */
    public Vector3 getFirst(){return normal;}
    /** The z at which the plane crosses the z axis: a horizontal plane's depth. */
    public double getDepth(){return distance / normal.z;}
    public double getOffset(){return distance;}
    public Point3D getPoint()
    {
        // With a unit normal, d·n is the plane point closest to the origin.
        Vector3 norm = normal.scale( distance );
        return new Point3D( norm.getX(), norm.getY(), norm.getZ() );
    }

    public Point3D[] getSamplePoints()
    {
        Point3D[] points = new Point3D[3];
        // The fixed (0,0), (1000,0), (1000,1000) pairs feed the two free coordinates. The
        // remaining one is solved from the plane equation, and later axis branches overwrite
        // earlier ones.
        double[] xs = new double[] { 0,  1000, 1000 };
        double[] ys = new double[] { 0,     0, 1000 };

        for( int i = 0; i < points.length; ++i )
        {
            if( normal.z != 0 )
                points[i] = new Point3D( xs[i], ys[i], (distance - xs[i] * normal.x - ys[i] * normal.y) / normal.z );

            if( normal.x != 0 )
                points[i] = new Point3D((distance - xs[i] * normal.y - ys[i] * normal.z) / normal.x, xs[i], ys[i] );

            if( normal.y != 0 )
                points[i] = new Point3D( xs[i], (distance - xs[i] * normal.x - ys[i] * normal.z) / normal.y, ys[i] );

            assert MathUtil.nearlyEqual(normal.innerProduct( points[i] ), distance);
        }

        return points;
    }
    
    public double signedDistance( Point3D point )
    {
        Point3D projected = projectPoint( point );
        // Computed as the length from the point to its projection onto the plane.
        return point.distance( projected );
    }
    
    public Point3D projectPoint( Point3D point )
    {
        // Moves the point along n by t. For plane z=5 and point (1,2,9), t = (5-9)/1 = -4, giving
        // (1,2,5).
        double t = (distance - normal.innerProduct(point)) / (normal.dotProduct(normal));
        return point.translate( normal.scale(t) );
    }
    
    /** Intersect this plane with another
     * @param plane - other plane
     * @return - line of intersection, null if planes are coincident or parallel  
     */
    public UnboundedInterval intersectPlane( Plane plane )
    {
        // The line runs perpendicular to both normals. A zero cross product means the planes are
        // parallel or coincident.
        Vector3 dir = normal.cross(plane.normal);
        
        if( dir.length3() == 0 )
            return null;
        
        double nn1 = normal.dotProduct(normal);
        double nn2 = normal.dotProduct(plane.normal);
        double n2n2 = plane.normal.dotProduct(plane.normal);
        
        double det =  nn1*n2n2 - nn2*nn2;
        if( det == 0 )
            return null;
                
        // Finds p = c1·n1 + c2·n2 satisfying both plane equations. For z=2 and x=3, det=1, c1=2
        // and c2=3, so p=(3,0,2) and the direction is (0,1,0).
        double c1 = ( n2n2 * distance +  -nn2 * plane.distance ) / det;
        double c2 = ( -nn2 * distance +  nn1 * plane.distance ) / det;

        Point3D point = Point3D.ORIGIN.translate( normal.scale(c1) ).translate( plane.normal.scale(c2) ); 
        return new UnboundedInterval( point, dir );
    }

    @Override
    public String toString(){ return strings[6] +normal+strings[4]+distance+strings[5]; }

    private static String[] strings = {
        decodeString(decodeChars("" ) ),
        decodeString(decodeChars("" ) ),
        decodeString(decodeChars("" ) ),
        decodeString(decodeChars("" ) ),
        decodeString(decodeChars("" ) ),
        decodeString(decodeChars("" ) ),
        decodeString(decodeChars("" ) )
    };

    private static char[] decodeChars( String str )
    {
        char[] chars = str.toCharArray();
        if( chars.length == 1 )
            chars[0] ^= 52;
        return chars;
    }

    private static String decodeString( char[] chars )
    {
        int l = chars.length;
        // Each character is XORed with the key character at position i modulo 5.
        for( int i=0; i<l; i++ )
            chars[i] = (char) (chars[i] ^ "%~h\u00114".charAt( i%5 ));

        return new String(chars).intern();
    }
}
