/*
 * Represents a solid ellipsoid as A·dx² + B·dx·dy + C·dx·dz + D·dy² + E·dy·dz + F·dz² ≤ 1, where
 * dx, dy and dz are offsets from the centre. fromPoints builds a sphere guess around a point set
 * and refines it by simplex optimization, and fromParameters then maps the optimizer's log-scale
 * parameters to coefficients. The query methods test containment, compute the volume, and
 * intersect the ellipsoid with planes and bounded lines. Volume and plane tests share cofactors
 * and a determinant that are computed lazily once and cached. Line tests instead solve a quadratic
 * for each line.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;

public class Ellipsoid
{
    private final double centerX;
    private final double centerY;
    private final double coefF;
    private final double coefE;
    private final double coefD;
    private final double coefC;
    private final double coefB;
    private final double coefA;
    /**
     * 4π/3, the volume of a unit sphere.
     */
    private final double fourThirdsPi = 4.1887902047863905;
    private final double centerZ;
    /**
     * The coefficients are final, so once the cache is filled it always matches them.
     */
    boolean invariantsReady = false;
    private double cofactor00;
    private double cofactor01;
    private double cofactor02;
    private double cofactor10;
    private double cofactor11;
    private double cofactor12;
    private double cofactor20;
    private double cofactor21;
    private double cofactor22;
    private double determinant;
    /**
     * True when assertions are disabled for this class, which skips the root-count check in
     * intersects.
     */
    static final boolean assertionsOff;

    /**
     * Requires nine entries: A through F, followed by the centre's x, y and z.
     */
    public Ellipsoid( double[] params )
    {
        coefA = params[0];
        coefB = params[1];
        coefC = params[2];
        coefD = params[3];
        coefE = params[4];
        coefF = params[5];
        centerX = params[6];
        centerY = params[7];
        centerZ = params[8];
    }

    public static Ellipsoid fromPoints( Point3D[] points )
    {
        int counter = Vector3D.counter;
        double[] center = new double[3];
        for ( int i = 0; i < points.length; i++ )
        {
            center[0] += points[i].getX();
            center[1] += points[i].getY();
            center[2] += points[i].getZ();
            if ( counter != 0 )
            {
                break;
            }
        }
        center[0] /= points.length;
        center[1] /= points.length;
        center[2] /= points.length;

        // Holds the squared distance of the farthest point. It stays at -1 only when points is
        // empty, in which case the centroid divisions above have produced NaN.
        double maxDistance = -1.0d;
        for ( int i = 0; i < points.length; i++ )
        {
            double dx = points[i].getX() - center[0];
            double dy = points[i].getY() - center[1];
            double dz = points[i].getZ() - center[2];
            double squaredDist = dx * dx + dy * dy + dz * dz;
            if ( maxDistance < squaredDist )
            {
                maxDistance = squaredDist;
            }
            if ( counter != 0 )
            {
                break;
            }
        }

        // For empty input, this returns a default sphere at the origin. A coefficient of 1000
        // gives a radius of sqrt(1/1000) ≈ 0.0316.
        if ( maxDistance < 0 )
        {
            return new Ellipsoid( new double[] { 1000, 0, 0, 1000, 0, 1000, 0, 0, 0 } );
        }
        // When every point lies within sqrt(0.001) ≈ 0.0316 of the centroid, the same small sphere
        // is centred there instead of optimizing.
        if ( maxDistance < 0.001 )
        {
            return new Ellipsoid( new double[] { 1000, 0, 0, 1000, 0, 1000, center[0], center[1], center[2] } );
        }

        // Example: a farthest point at distance 2 gives maxDistance 4, scale = sqrt(4.4) ≈ 2.098,
        // and logScale ≈ -0.741.
        double scale = Math.sqrt( ( maxDistance ) * 1.1 );
        double logScale = -Math.log( scale );

        // Slots 0, 3 and 5 hold log scales, slots 1, 2 and 4 hold cross-term factors, and slots 6
        // to 8 hold centre offsets. Through fromParameters, this start is a sphere of radius scale
        // centred on the centroid, since A = exp(logScale)² = 1/scale².
        double[] initialParams = { logScale, 0, 0, logScale, 0, logScale, 0, 0, 0 };

        ConstrainedObjective objective = new ConstrainedObjective( center, points );

        SimplexOptimizer optimizer = new SimplexOptimizer( true );
        optimizer.setInitialPoint( initialParams );
        optimizer.setSigma( 0.001 );
        double[] optimizedParams = optimizer.optimize( objective, 1.0E-7 );

        return fromParameters( optimizedParams, center );
    }

    public double getSize()
    {
        computeInvariants();
        // The determinant is four times that of the symmetric matrix M of the form, so the volume
        // (4π/3)/sqrt(det M) becomes 2·(4π/3)/sqrt(determinant). Example: a unit sphere has A = D
        // = F = 1 and determinant 4, giving 4π/3. A non-positive determinant yields infinity.
        return determinant <= 0 ? Double.POSITIVE_INFINITY : 2 * ( fourThirdsPi / Math.sqrt( determinant ) );
    }

    public boolean contains( Point3D point )
    {
        double dx = point.getX() - centerX;
        double dy = point.getY() - centerY;
        double dz = point.getZ() - centerZ;

        // Points exactly on the surface count as inside.
        return coefA * dx * dx + coefB * dx * dy + coefC * dx * dz +
            coefD * dy * dy + coefE * dy * dz +
            coefF * dz * dz <= 1;
    }

    public boolean intersectsPlane( Plane plane )
    {
        int counter = Vector3D.counter;
        computeInvariants();

        Vector3 normal = plane.getNormal();
        double nx = normal.getX();
        double ny = normal.getY();
        double nz = normal.getZ();

        // The plane's distance minus n·centre, so the test below works in coordinates relative to
        // the centre.
        double d = plane.getDistance() - nx * centerX - ny * centerY - nz * centerZ;

        double secondTerm = d * d * determinant;
        double firstTerm = nx * ( cofactor00 * nx + cofactor01 * ny + cofactor02 * nz ) +
            ny * ( cofactor10 * nx + cofactor11 * ny + cofactor12 * nz ) +
            nz * ( cofactor20 * nx + cofactor21 * ny + cofactor22 * nz );

        // For a positive firstTerm, the check is d²·det ≤ nᵀ·adj·n, which equals d² ≤ nᵀM⁻¹n when
        // the determinant is positive, without dividing by the determinant. Both terms carry the
        // same factor of 4 from the cofactor and determinant scaling, so the comparison is
        // unaffected.
        boolean result = firstTerm == 0 ||
            ( firstTerm > 0 && secondTerm <= firstTerm ) ||
            ( firstTerm < 0 && secondTerm >= firstTerm );
        if ( Memento.counter != 0 )
        {
            counter++;
            Vector3D.counter = counter;
        }
        return result;
    }

    // Caches the cofactors and determinant of the quadric's coefficient matrix
    private void computeInvariants()
    {
        if ( invariantsReady )
        {
            return;
        }

        // Each entry is four times the matching cofactor of M. The matrix is symmetric, so
        // mirrored entries such as 01 and 10 are equal.
        cofactor00 = 4 * coefD * coefF - coefE * coefE;
        cofactor01 = coefC * coefE - 2 * coefB * coefF;
        cofactor02 = coefB * coefE - 2 * coefC * coefD;
        cofactor10 = coefC * coefE - 2 * coefB * coefF;
        cofactor11 = 4 * coefA * coefF - coefC * coefC;
        cofactor12 = coefB * coefC - 2 * coefA * coefE;
        cofactor20 = coefB * coefE - 2 * coefC * coefD;
        cofactor21 = coefB * coefC - 2 * coefA * coefE;
        cofactor22 = 4 * coefA * coefD - coefB * coefB;

        // Equals four times det M, where M has A, D and F on the diagonal and half of B, C and E
        // off it.
        determinant = 4 * coefA * coefD * coefF -
            coefB * coefB * coefF -
            coefA * coefE * coefE +
            coefB * coefC * coefE -
            coefC * coefC * coefD;

        invariantsReady = true;
    }

    // Line parameters t where origin + t * direction lies on the surface
    private double[] solveQuadratic( Point3D origin, Vector3 direction )
    {
        double dx = direction.getX();
        double dy = direction.getY();
        double dz = direction.getZ();
        double ox = origin.getX() - centerX;
        double oy = origin.getY() - centerY;
        double oz = origin.getZ() - centerZ;

        // Here a is the constant term and c is the t² coefficient, so the equation solved is c·t²
        // + b·t + a = 0.
        double a = coefF * oz * oz +
            coefE * oy * oz +
            coefC * ox * oz +
            coefD * oy * oy +
            coefB * ox * oy +
            coefA * ox * ox - 1;

        double b = 2 * coefF * dz * oz +
            coefE * dy * oz +
            coefC * dx * oz +
            coefE * dz * oy +
            2 * coefD * dy * oy +
            coefB * dx * oy +
            coefC * dz * ox +
            coefB * dy * ox +
            2 * coefA * dx * ox;

        double c = coefF * dz * dz +
            coefE * dy * dz +
            coefC * dx * dz +
            coefD * dy * dy +
            coefB * dx * dy +
            coefA * dx * dx;

        // Negative gives no roots, zero gives one tangent root, and positive gives two.
        double discriminant = b * b - 4 * c * a;

        double[] result;
        if ( discriminant < 0 )
        {
            result = new double[0];
        }
        else if ( discriminant == 0 )
        {
            result = new double[] { -b / ( 2 * c ) };
        }
        else
        {
            double sqrtDisc = Math.sqrt( discriminant );
            // When c is positive the roots come out ascending. Example: a unit sphere at the
            // origin, origin (-2,0,0) and direction (1,0,0) give a = 3, b = -4, c = 1, so t = 1
            // and t = 3.
            result = new double[] { ( -b - sqrtDisc ) / ( 2 * c ),
                ( -b + sqrtDisc ) / ( 2 * c ) };
        }

        return result;
    }

    public Point3D[] intersect( BoundedLine line )
    {
        int counter = Vector3D.counter;
        Vector3 direction = line.getDirection();
        Point3D origin = line.getOrigin();
        double[] intersections = solveQuadratic( origin, direction );
        ArrayList results = new ArrayList();
        for ( int i = 0; i < intersections.length; i++ )
        {
            // Both ends of the line's t range are inclusive.
            if ( intersections[i] >= line.getMinT() && intersections[i] <= line.getMaxT() )
            {
                results.add( origin.translate( direction.scale( intersections[i] ) ) );
            }
            if ( counter != 0 )
            {
                break;
            }
        }
        // Points are returned in the order of their roots.
        return (Point3D[]) results.toArray( new Point3D[0] );
    }

    static Ellipsoid createFromParameters( double[] parameters, double[] center )
    {
        return fromParameters( parameters, center );
    }

    public boolean intersects( BoundedLine line )
    {
        Vector3 direction = line.getDirection();
        Point3D origin = line.getOrigin();
        double[] intersections = solveQuadratic( origin, direction );

        if ( intersections.length == 0 )
        {
            return false;
        }
        else if ( intersections.length == 1 )
        {
            return intersections[0] >= line.getMinT() && intersections[0] <= line.getMaxT();
        }
        else if ( !assertionsOff && intersections.length != 2 )
        {
            throw new AssertionError();
        }

        double tMax = intersections[1];
        double tMin = intersections[0];
        // Relies on tMin ≤ tMax and reports whether the segment's t range overlaps the interval
        // between the two roots.
        return line.getMaxT() >= tMin && line.getMinT() <= tMax;
    }

    private static Ellipsoid fromParameters( double[] params, double[] center )
    {
        // Taking exp of slots 0, 3 and 5 keeps every diagonal coefficient positive.
        double a = Math.exp( params[0] );
        double b = Math.exp( params[3] );
        double c = Math.exp( params[5] );

        double[] coefficients = new double[9];
        coefficients[0] = a * a;
        coefficients[1] = params[1] * a * b;
        coefficients[2] = params[2] * a * c;
        coefficients[3] = b * b;
        coefficients[4] = params[4] * b * c;
        coefficients[5] = c * c;
        // Centre offsets are divided by their axis scale and then added to the centroid.
        coefficients[6] = params[6] / a + center[0];
        coefficients[7] = params[7] / b + center[1];
        coefficients[8] = params[8] / c + center[2];

        return new Ellipsoid( coefficients );
    }

    static
    {
        // Read once at class load.
        assertionsOff = !Ellipsoid.class.desiredAssertionStatus();
    }
}
