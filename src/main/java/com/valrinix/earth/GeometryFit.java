/*
 * Fits planes and principal axes to sets of 3D points and snaps a point onto the meeting point of
 * constraint planes. principalAxes copies points into arrays for eigenVectors, which builds the
 * scatter matrix, solves its characteristic cubic (bisection for one root, a quadratic for the
 * other two) and crosses rows of the shifted matrix to get unit eigenvectors. fitPlaneToPoints
 * pairs one of those axes with the centroid, fitPlaneAboutAxis does a 2D least-squares line fit
 * across a given axis, and bestFitPlane keeps whichever of a horizontal centroid plane or the
 * z-axis fit leaves the smaller summed squared residual. projectOntoPlane turns nodes into 2D
 * coordinates in an in-plane basis. Every loop reads the shared FaceTriangulator.singleStep flag
 * and, when it is true, stops after its first pass.
 */
package com.valrinix.earth;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class GeometryFit {

    /**
     * Exception messages thrown by eigenVectors, built once at class load by running each literal
     * through scrambleChars and then unscrambleString.
     */
    private static String[] strings = {
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars(""))
    };

    /**
     * Walks the planes in order: the first is kept, the second is intersected with it to give a
     * line, the third cuts that line to give a point, and every later plane must contain that
     * point within MathUtil.approxEquals or null is returned. With fewer planes it falls back: two
     * planes give the point on their line closest to node, one plane gives node projected onto it,
     * and an empty list gives node unchanged. For the planes x=1, y=2 and z=3 the first two meet
     * in a line parallel to z and the third cuts it at (1,2,3).
     */
    public static Point3D alignPoint(final Point3D node, final List targets)
    {
        final boolean singleStep = FaceTriangulator.singleStep;
        // Every element of targets must be a Plane; any other type makes toArray throw
        // ArrayStoreException.
        final Plane[] vecs = (Plane[])targets.toArray(new Plane[0]);
        if (vecs.length == 0) return node;
        Plane plane = null;
        UnboundedInterval l = null;
        Point3D pt = null;
        for (int i = 0; i < vecs.length; ++i)
        {
            final Plane plane2 = vecs[i];
            if (plane == null) {
                plane = vecs[i];
                if (!singleStep) continue;
            }
            if (l == null) {
                l = plane.intersectPlane(plane2);
                if (!singleStep) continue;
            }
            if (pt == null) {
                pt = plane2.intersectRay(l);
                if (!singleStep) continue;
            }
            // Tests the plane equation normal·p = distance for the fixed point against each plane
            // after the third.
            if (!MathUtil.approxEquals(pt.asVector().dotProduct(plane2.getNormal()), plane2.getDistance())) {
                return null;
            }
            if (singleStep) {
                break;
            }
        }
        if (pt != null) {
            return pt;
        }
        if (l != null) {
            return l.closestPoint(node);
        }
        if (plane != null) {
            return plane.projectPoint(node);
        }
        return node;
    }
    
    /**
     * Returns row 2 of principalAxes, the eigenvector paired with alpha[2], the larger root of the
     * quadratic in eigenVectors.
     */
    public static Vector3 minorAxis(final Point3D[] points) {
        final double[][] eigVecs = principalAxes(points);
        final double[] result = eigVecs[2];
        return new Vector3(result[0], result[1], result[2]);
    }
    
    /**
     * Returns row 0 of principalAxes, the eigenvector paired with the bisected root x.
     */
    public static Vector3 majorAxis(final Point3D[] points) {
        final double[][] eigVecs = principalAxes(points);
        final double[] result = eigVecs[0];
        return new Vector3(result[0], result[1], result[2]);
    }
    
    /**
     * Copies each point into a three-element row for eigenVectors, which throws
     * IllegalArgumentException for fewer than two points; the rows it returns are unit vectors in
     * the order of their eigenvalues alpha.
     */
    public static double[][] principalAxes(final Point3D[] points) {
        final boolean singleStep = FaceTriangulator.singleStep;
        final double[][] points2 = new double[points.length][];
        for (int i = 0; i < points.length; ++i) {
            points2[i] = new double[] { points[i].getX(), points[i].getY(), points[i].getZ() };
            if (singleStep) {
                break;
            }
        }
        return eigenVectors(points2);
    }
    
    /**
     * centroid first holds plain coordinate sums and is only divided by n inside the scatter loop;
     * C fills just its upper triangle (j >= i), and the six named entries read only those cells,
     * so the matrix is treated as symmetric. The entries are not divided by n, which scales every
     * eigenvalue but leaves the eigenvectors unchanged.
     */
    private static double[][] eigenVectors(final double[][] points) {
        final boolean singleStep = FaceTriangulator.singleStep;
        if (points == null || points.length < 2) {
            throw new IllegalArgumentException(GeometryFit.strings[0]);
        }
        final double[] centroid = new double[3];
        final double[][] C = new double[3][3];
        for (final double[] p : points) {
            if (p == null || p.length != 3) {
                throw new IllegalArgumentException(GeometryFit.strings[1]);
            }
            for (int i = 0; i < 3; ++i) {
                centroid[i] += p[i];
                if (singleStep) {
                    break;
                }
            }
            if (singleStep) {
                break;
            }
        }
        final int n = points.length;
        for (final double[] p : points) {
            for (int i = 0; i < 3; ++i) {
                for (int j = i; j < 3; ++j) {
                    C[i][j] += (p[i] - centroid[i] / n) * (p[j] - centroid[j] / n);
                    if (singleStep) {
                        break;
                    }
                }
                if (singleStep) {
                    break;
                }
            }
            if (singleStep) {
                break;
            }
        }
        double lambda = C[0][0];
        double lamda = C[0][1];
        double psi = C[0][2];
        double mu = C[1][1];
        double kappa = C[1][2];
        double nu = C[2][2];
        // cubicB, cubicC and cubicD are the trace, the sum of the principal 2x2 minors and the
        // determinant, giving the characteristic polynomial f(t) = t³ − B·t² + C·t − D.
        final double cubicB = lambda + mu + nu;
        final double cubicC = lambda * mu + mu * nu + nu * lambda - lamda * lamda - kappa * kappa - psi * psi;
        final double cubicD = lambda * mu * nu + 2 * lamda * kappa * psi - lambda * kappa * kappa - mu * psi * psi - nu * lamda * lamda;
        // Smallest root of the characteristic cubic, bisected between zero and its first turning point
        double low = -Double.MIN_VALUE;
        // mid starts at the smaller root of f'(t) = 3t² − 2B·t + C, the first turning point, and
        // high holds f(mid).
        double mid = (cubicB - Math.sqrt(cubicB * cubicB - 3.0 * cubicC)) / 3.0 + Double.MIN_VALUE;
        double high = ((mid - cubicB) * mid + cubicC) * mid - cubicD;
        // Fifty halvings of [low, mid]: if f at the midpoint has the opposite sign to f(mid), the
        // root lies above the midpoint and low moves up; otherwise mid moves down. For C =
        // diag(1,2,3): B=6, C=11, D=6, mid ≈ 1.423 with f ≈ 0.385; f(0.711) ≈ −0.853 moves low,
        // f(1.067) > 0 moves mid, and the bracket closes on 1.
        for (int j2 = 0; j2 < 50; ++j2) {
            final double newMid = 0.5 * (low + mid);
            final double newHigh = ((newMid - cubicB) * newMid + cubicC) * newMid - cubicD;
            if (newHigh * high < 0.0) {
                low = newMid;
                if (singleStep) {
                    high = newHigh;
                    mid = newMid;
                }
            }
            else {
                high = newHigh;
                mid = newMid;
            }
            if (singleStep) {
                break;
            }
        }
        final double x = 0.5 * (mid + low);
        // The other two roots come from the quadratic left after dividing out x
        final double quadB = x - cubicB;
        final double quadC = cubicC - x * (cubicB - x);
        final double[] alpha = {
                x,
                (-quadB - Math.sqrt(quadB * quadB - 4.0 * quadC)) / 2.0,
                (-quadB + Math.sqrt(quadB * quadB - 4.0 * quadC)) / 2.0
        };
        final double[][] u = new double[3][];
        for (int k = 0; k < 3; ++k) {
            // The three rows of C − alpha[k]·I, rebuilt from the upper triangle.
            final double[] u2 = new double[] { lambda - alpha[k], lamda, psi };
            final double[] u3 = new double[] { lamda, mu - alpha[k], kappa };
            final double[] u4 = new double[] { psi, kappa, nu - alpha[k] };
            final double[] uLength = new double[3];
            for (int j3 = 0; j3 < 3; ++j3) {
                uLength[0] += u2[j3] * u2[j3];
                uLength[1] += u3[j3] * u3[j3];
                uLength[2] += u4[j3] * u4[j3];
                if (singleStep) {
                    break;
                }
            }
            // An all-zero row i means column i of the symmetric shifted matrix is zero too, so
            // unit axis i is itself an eigenvector; in the diag(1,2,3) case with alpha = 1 row 0
            // vanishes and the x axis is returned.
            if (MathUtil.approxEquals(uLength[0], 0.0)) {
                u[k] = new double[] { 1.0, 0.0, 0.0 };
                if (!singleStep) continue;
            }
            if (MathUtil.approxEquals(uLength[1], 0.0)) {
                u[k] = new double[] { 0.0, 1.0, 0.0 };
                if (!singleStep) continue;
            }
            if (MathUtil.approxEquals(uLength[2], 0.0)) {
                u[k] = new double[] { 0.0, 0.0, 1.0 };
                if (!singleStep) continue;
            }
            // Normalises each row so that the pairwise dot products below are cosines in the range
            // [−1, 1].
            for (int j3 = 0; j3 < 3; ++j3) {
                uLength[j3] = Math.sqrt(uLength[j3]);
                if (singleStep) {
                    break;
                }
            }
            for (int j3 = 0; j3 < 3; ++j3) {
                u2[j3] /= uLength[0];
                u3[j3] /= uLength[1];
                u4[j3] /= uLength[2];
                if (singleStep) {
                    break;
                }
            }
            // Cross the two rows that are closest to orthogonal to get the eigenvector
            final double[][] D = { u2, u3, u4, u2 };
            // With u2 repeated at index 3, dProd holds the dot products of row pairs (0,1), (1,2)
            // and (2,0).
            final double[] dProd = new double[3];
            for (int j3 = 0; j3 < 3; ++j3) {
                for (int j2 = 0; j2 < 3; ++j2) {
                    dProd[j2] += D[j2][j3] * D[j2 + 1][j3];
                    if (singleStep) {
                        break;
                    }
                }
                if (singleStep) {
                    break;
                }
            }
            int minIndex = -1;
            // Starts above any possible |cosine| of 1 so the first pair always sets minIndex.
            double minProd = 2.0;
            for (int j4 = 0; j4 < 3; ++j4) {
                dProd[j4] = MathUtil.absValue(dProd[j4]);
                if (dProd[j4] < minProd) {
                    minProd = dProd[j4];
                    minIndex = j4;
                }
                if (singleStep) {
                    break;
                }
            }
            // Cross product of the least parallel pair of rows; being orthogonal to both, it lies
            // in the null space of C − alpha[k]·I, and picking the least parallel pair keeps it
            // from collapsing towards zero.
            u[k] = new double[] { D[minIndex][1] * D[minIndex + 1][2] - D[minIndex][2] * D[minIndex + 1][1], D[minIndex][2] * D[minIndex + 1][0] - D[minIndex][0] * D[minIndex + 1][2], D[minIndex][0] * D[minIndex + 1][1] - D[minIndex][1] * D[minIndex + 1][0] };
            double unitFactor = 0.0;
            for (int j5 = 0; j5 < 3; ++j5) {
                unitFactor += u[k][j5] * u[k][j5];
                if (singleStep) {
                    break;
                }
            }
            unitFactor = Math.sqrt(unitFactor);
            for (int j5 = 0; j5 < 3; ++j5) {
                u[k][j5] /= unitFactor;
                if (singleStep) {
                    break;
                }
            }
            if (singleStep) {
                break;
            }
        }
        return u;
    }
    
    /**
     * Collects getPoint() from every element, each of which must be a Node2 or the cast throws
     * ClassCastException, then fits a plane to those points.
     */
    public static Plane fitPlaneToItems(final Collection nodes) {
        final boolean singleStep = FaceTriangulator.singleStep;
        final ArrayList al = new ArrayList();
        for (final Node2 node : (Collection<Node2>) nodes) {
            al.add(node.getPoint());
            if (singleStep) {
                break;
            }
        }
        return fitPlaneToPoints(al);
    }
    
    /**
     * The normal is row 0 of principalAxes, the eigenvector for the bisected smallest root, i.e.
     * the direction in which the points spread least, and the plane is anchored at the centroid.
     * An empty or one-point list makes eigenVectors throw before the averages are divided.
     */
    public static Plane fitPlaneToPoints(final List points) {
        final boolean singleStep = FaceTriangulator.singleStep;
        final Point3D[] vertices = (Point3D[])points.toArray(new Point3D[points.size()]);
        final Vector3 minorAxis = majorAxis(vertices);
        double xavg = 0.0;
        double yavg = 0.0;
        double zavg = 0.0;
        for (final Point3D vertex : vertices) {
            xavg += vertex.getX();
            yavg += vertex.getY();
            zavg += vertex.getZ();
            if (singleStep) {
                break;
            }
        }
        final Point3D pt = new Point3D(xavg / vertices.length, yavg / vertices.length, zavg / vertices.length);
        return new Plane(minorAxis, pt);
    }
    
    /**
     * Maps each node to two coordinates along in-plane unit axes; the offset along the normal is
     * dropped, and the coordinates are measured from the origin rather than from a point on the
     * plane.
     */
    public static ArrayList projectOntoPlane(final Collection nodes, final Plane pl, final boolean jitter) {
        final boolean singleStep = FaceTriangulator.singleStep;
        final ArrayList proj = new ArrayList();
        final Vector3 nV = pl.getNormal().normalize();
        final Vector3 xAx = new Vector3(1.0, 0.0, 0.0);
        final Vector3 yAx = new Vector3(0.0, 1.0, 0.0);
        final Vector3 zAx = new Vector3(0.0, 0.0, 1.0);
        // Picks the coordinate axis least aligned with the normal so the cross product below stays
        // well away from zero. For normal (0,0,1), x is kept (|0| is not greater than |0|, nor
        // than 1), pProjFA = z × x = (0,1,0) and pProjSA = y × z = (1,0,0), so a node's first
        // coordinate is its x and its second its y.
        Vector3 compare = xAx;
        if (Math.abs(compare.dotProduct(nV)) > Math.abs(yAx.dotProduct(nV))) {
            compare = yAx;
        }
        if (Math.abs(compare.dotProduct(nV)) > Math.abs(zAx.dotProduct(nV))) {
            compare = zAx;
        }
        Vector3 pProjFA = nV.cross(compare);
        pProjFA = pProjFA.normalize();
        final Vector3 pProjSA = pProjFA.cross(nV).normalize();
        for (final Node2 node : (Collection<Node2>) nodes) {
            // Seeded from the node's hash code, so a node gets the same perturbation on every call
            // that returns the same hash.
            final Random rSource = new Random(node.hashCode());
            double fAxProj = pProjSA.innerProduct((node).getPoint());
            double sAxProj = pProjFA.innerProduct((node).getPoint());
            if (jitter) {
                // A relative change of about 1e-13 times a standard Gaussian sample, small enough
                // to leave the geometry intact while splitting exactly equal coordinates.
                fAxProj *= 1.0 + 1.0E-13 * rSource.nextGaussian();
                sAxProj *= 1.0 + 1.0E-13 * rSource.nextGaussian();
            }
            proj.add(new PositionedPoint(fAxProj, sAxProj, node));
            if (singleStep) {
                break;
            }
        }
        return proj;
    }
    
    /**
     * Scores both candidate planes by the sum of squared residuals normal·p − distance over all
     * points, which must be Point3D; on a tie the fitPlaneZ result wins.
     */
    public static Plane bestFitPlane(final List nodes) {
        final boolean singleStep = FaceTriangulator.singleStep;
        final Plane altFit = centroidPlane(nodes);
        final Plane standardFit = fitPlaneZ(nodes);
        double lDistAlt = 0.0;
        double lDistStand = 0.0;
        final Vector3 normAlt = altFit.getNormal();
        final Vector3 normStand = standardFit.getNormal();
        final double distAlt = altFit.getDistance();
        final double distStand = standardFit.getDistance();
        for (final Point3D pl : (List<Point3D>) nodes) {
            final double dA = normAlt.innerProduct(pl) - distAlt;
            final double dS = normStand.innerProduct(pl) - distStand;
            lDistAlt += dA * dA;
            lDistStand += dS * dS;
            if (singleStep) {
                break;
            }
        }
        if (lDistAlt < lDistStand) {
            return altFit;
        }
        return standardFit;
    }
    
    /**
     * A horizontal plane (normal +z) through the centroid; an empty list leaves n at 0 and makes
     * every coordinate NaN from 0.0/0.
     */
    public static Plane centroidPlane(final List nodes) {
        final boolean singleStep = FaceTriangulator.singleStep;
        int n = 0;
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        for (final Point3D pt : (List<Point3D>) nodes) {
            x += pt.getX();
            y += pt.getY();
            z += pt.getZ();
            ++n;
            if (singleStep) {
                break;
            }
        }
        final Point3D fitPl = new Point3D(x / n, y / n, z / n);
        return new Plane(new Vector3(0.0, 0.0, 1.0), fitPl);
    }
    
    /**
     * Because fitPlaneAboutAxis keeps its normal perpendicular to the axis, this fit always gives
     * a plane containing the z direction.
     */
    public static Plane fitPlaneZ(final List nodes) {
        return fitPlaneAboutAxis(new Vector3(0.0, 0.0, 1.0), nodes);
    }
    
    /**
     * p0 and p2 span the directions perpendicular to nV; the points are projected onto them, a 2D
     * line is fitted by least squares, and the line's normal, expressed back in p0 and p2, becomes
     * the plane normal. The plane therefore contains the nV direction. p2 is normalised here while
     * p0 is used as perpendicular() returns it.
     */
    public static Plane fitPlaneAboutAxis(final Vector3 nV, final Collection pts) {
        final boolean singleStep = FaceTriangulator.singleStep;
        int n = 0;
        double xA = 0.0;
        double yA = 0.0;
        double xxA = 0.0;
        double xyA = 0.0;
        double yyA = 0.0;
        final Vector3 p0 = nV.perpendicular();
        final Vector3 p2 = nV.cross(p0).normalize();
        for (final Point3D pt : (Collection<Point3D>) pts) {
            final double x = p0.innerProduct(pt);
            final double y = p2.innerProduct(pt);
            xA += x;
            yA += y;
            xxA += x * x;
            xyA += x * y;
            yyA += y * y;
            ++n;
            if (singleStep) {
                break;
            }
        }
        // Centred second moments: for example pxx is Σx² − (Σx)²/n.
        final double pxx = xxA - xA * xA / n;
        final double pyy = yyA - yA * yA / n;
        final double pxy = xyA - xA * yA / n;
        // Smaller eigenvalue of the 2x2 scatter matrix in the (p0, p2) basis
        final double eigVal = ((pxx + pyy) - Math.sqrt((pxx + pyy) * (pxx + pyy) - 4.0 * (pxx * pyy - pxy * pxy))) / 2.0;
        // Rows of the 2x2 matrix minus eigVal are (fV0, pxy) and (pxy, fV2); the vector
        // perpendicular to the longer row is the eigenvector, which avoids building it from a row
        // that is nearly zero.
        final double fV0 = pxx - eigVal;
        final double fV2 = pyy - eigVal;
        double eig0;
        double eig2;
        if (fV0 * fV0 + pxy * pxy > pxy * pxy + fV2 * fV2) {
            eig0 = pxy;
            eig2 = -fV0;
            if (singleStep) {
                eig0 = -fV2;
                eig2 = pxy;
            }
        }
        else {
            eig0 = -fV2;
            eig2 = pxy;
        }
        // If every projected point coincides, both components are zero and the division yields
        // NaN.
        final double eigDiv = Math.sqrt(eig0 * eig0 + eig2 * eig2);
        eig0 /= eigDiv;
        eig2 /= eigDiv;
        // Fixes the sign so eig0 is positive, or eig2 is when eig0 is zero, making the normal
        // direction repeatable. For 2D points on the line y = 2, pyy = pxy = 0 and eigVal = 0,
        // giving (0, −pxx) → (0, −1), flipped here to (0, 1).
        if (eig0 < 0.0 || (eig0 == 0.0 && eig2 < 0.0)) {
            eig0 = -eig0;
            eig2 = -eig2;
        }
        final Vector3 newNorm = p0.scale(eig0).add(p2.scale(eig2));
        // The normal dotted with the 2D centroid, so the plane passes through the centroid of the
        // projected points; in the y = 2 example this is 2.
        final double dist = eig0 * xA / n + eig2 * yA / n;
        final Plane fitPl = new Plane(newNorm, dist);
        if (Memento.counter != 0) {
            FaceTriangulator.singleStep = !singleStep;
        }
        return fitPl;
    }
    
    /**
     * Fits the same four points by principal axis and about two different axes and prints the
     * three planes.
     */
    public static void printExample(final String[] args) {
        final ArrayList pts = new ArrayList();
        pts.add(new Point3D(1.0, 1.0, 1.0));
        pts.add(new Point3D(2.0, 1.0, 0.0));
        pts.add(new Point3D(3.0, 0.0, 0.0));
        pts.add(new Point3D(2.0, -1.0, 2.0));
        final Plane pl0 = fitPlaneToPoints(pts);
        final Plane pl2 = fitPlaneAboutAxis(new Vector3(1.0, 1.0, 0.0), pts);
        final Plane pl3 = fitPlaneAboutAxis(new Vector3(0.0, 1.0, 0.0), pts);
        System.out.println(pl0 + "\n" + pl2 + "\n" + pl3);
    }
    
    /**
     * Copies the string's chars; a one-character string has its char XORed with '/', and longer
     * strings pass through unchanged.
     */
    private static char[] scrambleChars(final String s) {
        final char[] carrier = s.toCharArray();
        if (carrier.length == 1) {
            carrier[0] ^= '/';
        }
        return carrier;
    }
    
    // XOR with a repeating five-value key
    private static String unscrambleString(final char[] carrier) {
        // Rewrites the passed array in place, then interns the result so equal outputs share a
        // single String instance.
        for (int i = 0; i < carrier.length; ++i) {
            final char c = carrier[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 47;
                    break;
            }
            carrier[i] = (char)(c ^ key);
        }
        return new String(carrier).intern();
    }
}
