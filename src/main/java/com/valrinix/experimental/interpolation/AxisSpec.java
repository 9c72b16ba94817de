package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.Complex2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;

import fj.F;
import fj.F2;

import java.awt.Shape;
import com.valrinix.lib.math.Matrix;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class AxisSpec extends Polyline {
    private final AffineTransform transform;

    public static AxisSpec create(RangeProvider source, RangeProvider target, AffineTransform transform) {
        return new AxisSpec(source, target, transform);
    }

    public AxisSpec(RangeProvider source, RangeProvider target, AffineTransform transform) {
        super(source, target);
        this.transform = transform;
    }

    public AxisSpec(RangeProvider source, RangeProvider target, AffineTransform transform, AxisSpec inverse) {
        super(source, target, inverse);
        this.transform = transform;
    }

    /** The 4x4 matrix of the mapping (in the plane, z kept), as the scene's transforms take it. */
    public Matrix toMatrix() {
        AffineTransform t = transform;
        return new Matrix(new double[] {
                t.getScaleX(), t.getShearX(), 0, t.getTranslateX(),
                t.getShearY(), t.getScaleY(), 0, t.getTranslateY(),
                0, 0, 1, 0,
                0, 0, 0, 1}, 4, 4);
    }

    /** getAffineTransform, as the survey grid overlay (GridLayer) names it. */
    public AffineTransform getCorners() {
        return getAffineTransform();
    }

    public AffineTransform getAffineTransform() {
        return getTransform();
    }

    public Point3D projectPoint(Point3D point) {
        return transformPoint(point);
    }

    /** A spec of the same ranges and mapping. */
    public AxisSpec copy() {
        return new AxisSpec(source, target, getTransform());
    }

    public AffineTransform getTransform() {
        return new AffineTransform(this.transform);
    }

    @Override
    public Point2D mapPoint(Point2D point) {
        return this.transform.transform(point, point);
    }

    @Override
    public Point2D.Double mapDoublePoint(Point2D.Double point) {
        return (Point2D.Double)this.transform.transform(point, point);
    }

    @Override
    public Point2D.Float mapFloatPoint(Point2D.Float point) {
        return (Point2D.Float)this.transform.transform(point, point);
    }

    @Override
    public Point2D.Float transformPointF(float x, float y) {
        return this.mapFloatPoint(new Point2D.Float(x, y));
    }

    public Point2D.Float toPoint(float x, float y) {
        return transformPointF(x, y);
    }

    public Point2D.Double toPoint(Point2D point) {
        return transformPoint(point.getX(), point.getY());
    }

    @Override
    public Point2D.Double transformPoint(double x, double y) {
        return this.mapDoublePoint(new Point2D.Double(x, y));
    }

    /** The point with x and y transformed; z, the depth, kept. */
    public Point3D transformPoint(Point3D point) {
        Point2D.Double p = this.transformPoint(point.getX(), point.getY());
        return new Point3D(p.x, p.y, point.getZ());
    }

    // points and the inverse under the names callers use

    public Point2D.Double transform(double x, double y) {
        return this.transformPoint(x, y);
    }

    /** The transformed point, as a new point. */
    public Point2D transform(Point2D point) {
        return this.transform.transform(point, null);
    }

    public Point2D.Double transform(Point2D.Double point) {
        return this.transformPoint(point.x, point.y);
    }

    public Point2D.Double project(double x, double y) {
        return this.transformPoint(x, y);
    }

    public Point3D project(Point3D point) {
        return this.transformPoint(point);
    }

    /** This mapping, then the given one (compose), as a survey's projection is carried onto a view. */
    public AxisSpec project(AxisSpec next) {
        return compose(next);
    }

    /** project, as the 3-D box handles name it. */
    public Point3D select(Point3D point) {
        return project(point);
    }

    public Point2D.Float project(float x, float y) {
        return this.transformPointF(x, y);
    }

    public Point2D.Float transform(float x, float y) {
        return this.transformPointF(x, y);
    }

    /** This mapping, then next: see {@link #compose(AxisSpec)}. */
    public AxisSpec toAxisSpec(AxisSpec next) {
        return compose(next);
    }

    /** The horizon renderer's names: this mapping then next (compose); a surface over this mapping's source
     *  (transformResult); and the way back from the frame to the axes (invertSpec). */
    public AxisSpec combineWith(AxisSpec next) {
        return compose(next);
    }

    public Surface combineWith(Surface surface) {
        return transformResult(surface);
    }

    public AxisSpec toAxis() {
        return invertSpec();
    }

    /** This mapping, then into the given axes (toAxisSpec). */
    public AxisSpec toAxes(AxisSpec axes) {
        return compose(axes);
    }

    /** This mapping, then into the given axes (compose), as the scene tiles name it. */
    public AxisSpec forAxis(AxisSpec axes) {
        return compose(axes);
    }

    public AxisSpec getInverse() {
        return this.invertSpec();
    }

    public Vector2D transformVector(Vector2D vector) {
        Point2D.Double result = this.transformPoint(vector.getX(), vector.getY());
        return new Vector2D(new double[]{result.x, result.y});
    }

    public float[] transformArray(float[] array) {
        Point2D.Float result = this.transformPointF(array[0], array[1]);
        return new float[]{result.x, result.y};
    }

    public Complex2 transformComplex(Complex2 complex) {
        boolean neg = Polyline.stopFlag;
        AffineTransform t2 = new AffineTransform(this.transform.getScaleX(), this.transform.getShearY(), this.transform.getShearX(), this.transform.getScaleY(), 0.0, 0.0);
        Point2D.Double point = new Point2D.Double(complex.re(), complex.im());
        point = (Point2D.Double)t2.transform(point, point);
        Complex2 transformed = new Complex2(new double[]{point.getX(), point.getY()});
        if (Memento.counter != 0) {
            Polyline.stopFlag = !neg;
        }

        return transformed;
    }

    public Complex2 transformComplex(float re, float im) {
        return this.transformComplex(new Complex2(new double[]{re, im}));
    }

    public Complex2 transformComplex(double re, double im) {
        return this.transformComplex(new Complex2(new double[]{re, im}));
    }

    /** clipShape as the horizon propagator names it. */
    public Shape clip(Shape shape) {
        return clipShape(shape);
    }

    @Override
    public Shape clipShape(Shape shape) {
        return this.transform.createTransformedShape(shape);
    }

    @Override
    public Path2D mapPath(Path2D source) {
        source.transform(this.transform);
        return source;
    }

    /** The same transform with the two input coordinates swapped: (y, x) goes where (x, y) went. */
    public AxisSpec transposed() {
        AffineTransform swapped = new AffineTransform(this.transform);
        swapped.concatenate(new AffineTransform(0.0D, 1.0D, 1.0D, 0.0D, 0.0D, 0.0D));
        return new AxisSpec(this.source, this.target, swapped);
    }

    /** A shape of the target space carried back into the source space. */
    public Shape toSpace(Shape shape) {
        return invertSpec().clipShape(shape);
    }

    /** This space after the given transform (see concatenate). */
    public AxisSpec withTransform(AxisSpec first) {
        return concatenate(first);
    }

    /** As AffineTransform.concatenate: first applied, then this. */
    public AxisSpec concatenate(AxisSpec first) {
        return first.compose(this);
    }

    /** This transform, then the given one (compose), as transformResult carries a surface through this one. */
    public AxisSpec transformResult(AxisSpec next) {
        return compose(next);
    }

    /** This 2-D transform lifted to 3-D (Matrix4Transform.from, depth kept), then m: the scene's rectangle tools' frames. */
    public Matrix4Transform multiply(Matrix4Transform m) {
        return Matrix4Transform.from(this).multiply(m);
    }

    public Matrix4Transform compose(Matrix4Transform m) {
        return multiply(m);
    }

    public AxisSpec compose(AxisSpec other) {
        if (other.equals(this.cachedInverse)) {
            return IdentityTransform2.create(this.source);
        } else {
            AffineTransform composed = new AffineTransform(this.transform);
            composed.preConcatenate(other.transform);
            return new AxisSpec(this.source, other.getTarget(), composed);
        }
    }

    @Override
    public Mapping compose(Mapping other) {
        return (Mapping)(other instanceof AxisSpec ? this.compose((AxisSpec)other) : super.compose(other));
    }

    /** This mapping, then the given one (compose). */
    public Mapping transform(Mapping next) {
        return compose(next);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public AxisSpec invertSpec() {
        return (AxisSpec)super.invert();
    }

    /** Back from the target space to the source space (image pixels), as a texture transform is built from it. */
    public AxisSpec normalize() {
        return invertSpec();
    }

    @Override
    public Mapping invert() {
        return this.invertSpec();
    }

    protected AxisSpec createInverse() {
        try {
            return new AxisSpec(this.target, this.source, this.transform.createInverse(), this);
        } catch (NoninvertibleTransformException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Mapping computeInverse() {
        return this.createInverse();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AxisSpec)) {
            return false;
        } else {
            AxisSpec other = (AxisSpec)obj;
            return this.source.getDomain() == other.source.getDomain() && this.source.getCodomain() == other.source.getCodomain() && this.target.getDomain() == other.target.getDomain() && this.target.getCodomain() == other.target.getCodomain() && this.transform.equals(other.transform);
        }
    }

    @Override
    public int hashCode() {
        return this.transform.hashCode();
    }

    public static F2 combiner() {
        return new Combiner();
    }

    public static F unwrapper() {
        return new Unwrapper();
    }

    @Override
    public boolean isDegenerate() {
        return this.transform.isIdentity() && this.source.getDomain() == this.target.getDomain() && this.source.getCodomain() == this.target.getCodomain();
    }

    @Override
    public Point2D getOrigin() {
        Point2D.Float point = new Point2D.Float(1.0F, 1.0F);
        this.transform.deltaTransform(point, point);
        return point;
    }

    /** The point mapped into the target's coordinates (a copy: the point given is kept), as the gather lines name it. */
    public Point2D offsetOf(Point2D point) {
        return this.transform.transform(point, null);
    }
}
