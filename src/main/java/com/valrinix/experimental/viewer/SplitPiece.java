package com.valrinix.experimental.viewer;


import com.valrinix.util.math.MathUtil;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.Range2;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.math.Vector2D;

import fj.P;
import fj.P2;
import fj.P3;

import java.awt.Shape;

public class SplitPiece extends AbstractFrame {

  private final LineSegment2 splitter;
  public final boolean flipped;
  private static String decodedName = decodeString(toXorChars(""));

  public SplitPiece(String label, double x0, double x1, double y0, double y1, double z0, double z1,
                    Matrix4Transform data, AbstractModelController controller, AbstractFrame root) {
    this(label, x0, x1, y0, y1, z0, z1, data, controller, root, false);
  }

  private SplitPiece(String label, double x0, double x1, double y0, double y1, double z0, double z1,
                     Matrix4Transform data, AbstractModelController controller, AbstractFrame root, boolean flip) {
    this(label, new Point3D(x0, y0, z0), new Point3D(x0, y0, z1),
            new Point3D(x1, y1, z1), new Point3D(x1, y1, z0), data, controller, root, flip);
  }

  protected SplitPiece(String label, Point3D p0, Point3D p1, Point3D p2, Point3D p3,
                       Matrix4Transform data, AbstractModelController controller, AbstractFrame root) {
    this(label, p0, p1, p2, p3, data, controller, root, false);
  }

  private SplitPiece(String label, Point3D p0, Point3D p1, Point3D p2, Point3D p3,
                     Matrix4Transform data, AbstractModelController controller, AbstractFrame root, boolean flip) {
    super(label, p0, p1, p2, p3, data, controller, root);
    splitter = new LineSegment2(p0, p3);
    this.flipped = flip;
  }

  @Override
  public boolean isDegenerate() {
    return false;
  }

  public UnboundedInterval getPath() {
    return splitter.toQuery();
  }

  public SplitPiece clipToShape2(SeismicPositionModel spm, LocationBox bx, AxisSpec axisTest) {
    double maxDepth = Math.max(getFirstZ(), bx.getMaxValue());
    double minDepth = Math.min(getSecondZ(), bx.getMinValue());
    if (maxDepth >= minDepth) {
      return null;
    }
    Shape shape = axisTest.apply((Shape) spm.shapeProperty.getValue());
    Segment[] ss = ShapeUtils.toSegmentArray(shape);
    if (ss == null) {
      return null;
    }
    Segment inner = new Segment(new Vector2D(new double[]{getFirstX(), getFirstY()}),
            new Vector2D(new double[]{getSecondX(), getSecondY()}));
    double[] parameters = ShapeUtils.clipSegment(inner, shape, ss);
    if (parameters == null) {
      return null;
    }
    Point3D minP = splitter.pointAt(parameters[0]);
    Point3D maxP = splitter.pointAt(parameters[1]);
    double minx = minP.getX(), miny = minP.getY(), maxx = maxP.getX(), maxy = maxP.getY();
    if (minx == maxx || miny == maxy) {
      return null;
    }
    String tail = spm.getLabel();
    return new SplitPiece(name + decodedName + tail, minx, maxx, miny, maxy, maxDepth, minDepth, data, context,
            null);
  }

  public P2<SplitPiece, SplitPiece> splitByCurve(SurfaceTile tile) {
    double dist0 = signedDistance(tile, origin);
    double dist1 = signedDistance(tile, vEnd);
    if (bothNonNegative(dist0, dist1)) {
      return P.p(this, null);
    }
    if (bothNonPositive(dist0, dist1)) {
      return P.p(null, this);
    }
    double val = tile.getDistance();
    SplitPiece s2 = createPiece(getFirstX(), getSecondX(), getFirstY(), getSecondY(), getFirstZ(), val);
    SplitPiece s3 = createPiece(getFirstX(), getSecondX(), getFirstY(), getSecondY(), val, getSecondZ());
    return isPositive(dist0) ? P.p(s2, s3) : P.p(s3, s2);
  }

  public P2<SplitPiece, SplitPiece> splitAgainst(SplitPiece segment) {
    double dist0 = signedDistance(segment, origin);
    double dist1 = signedDistance(segment, vEnd);
    boolean bothPossitive = bothNonNegative(dist0, dist1);
    if (bothPossitive) {
      return P.p(this, null);
    } else if (bothNonPositive(dist0, dist1)) {
      return P.p(null, this);
    }
    Point3D intersect = segment.getBounds().intersect(splitter);
    if (intersect == null) {
      if (!isPositive(dist0) && !isPositive(dist1)) {
        return P.p(null, this);
      }
      return P.p(this, null);
    }
    SplitPiece s2 = createPiece(getFirstX(), intersect.getX(), getFirstY(), intersect.getY(), getFirstZ(), getSecondZ());
    SplitPiece s3 = createPiece(intersect.getX(), getSecondX(), intersect.getY(), getSecondY(), getFirstZ(), getSecondZ());
    return isPositive(dist0) ? P.p(s2, s3) : P.p(s3, s2);
  }

  public P3<SplitPiece, SplitPiece, SplitPiece> splitAtRange(double start, double end) {
    Range2 range2 = getSampleBounds();
    Point3D p1 = splitter.pointAt((start - range2.getOffset()) / range2.getScale()),
            p2 = splitter.pointAt((end - range2.getOffset()) / range2.getScale());
    SplitPiece a1 = createPiece(getFirstX(), p1.getX(), getFirstY(), p1.getY(), getFirstZ(), getSecondZ());
    SplitPiece a2 = createPieceWithFlag(p1.getX(), p2.getX(), p1.getY(), p2.getY(), getFirstZ(), getSecondZ(), true);
    SplitPiece a3 = createPiece(p2.getX(), getSecondX(), p2.getY(), getSecondY(), getFirstZ(), getSecondZ());
    return P.p(a1, a2, a3);
  }

  private boolean isPositive(double val) {
    return val > 0.0;
  }

  private boolean bothNonNegative(double a, double b) {
    return a >= 0.0 && b >= 0.0;
  }

  private boolean bothNonPositive(double a, double b) {
    return a <= 0.0 && b <= 0.0;
  }

  private double signedDistance(AbstractFrame splitPiece, Point3D corner) {
    return splitPiece.getBounds().getFirst().distance(corner) - splitPiece.getBounds().getOffset();
  }

  private SplitPiece createPieceWithFlag(double left, double right, double greaterOne, double lessOne,
                                         double flip, double secondZ, boolean flip2) {
    if ((MathUtil.isClose(left, right) && MathUtil.isClose(greaterOne, lessOne)) ||
            MathUtil.isClose(flip, secondZ)) {
      return null;
    }
    return new SplitPiece(name, left, right, greaterOne, lessOne, flip, secondZ,
            data, context, root, flip2);
  }

  private SplitPiece createPiece(double left, double right, double greaterOne, double lessOne,
                                 double flip, double secondZ) {
    return createPieceWithFlag(left, right, greaterOne, lessOne, flip, secondZ, flipped);
  }

  private double getFirstX() {
    return origin.getX();
  }

  private double getFirstY() {
    return origin.getY();
  }

  private double getFirstZ() {
    return origin.getDepth();
  }

  private double getSecondX() {
    return vEnd.getX();
  }

  private double getSecondY() {
    return vEnd.getY();
  }

  private double getSecondZ() {
    return vEnd.getDepth();
  }

  @Override
  public Range2 getSampleBounds() {
    Point3D start = data.map(origin);
    Point3D end = data.map(vEnd);
    return new Range2(start.getX(), end.getX());
  }

  @Override
  public Range2 getSampleBoundsAlt() {
    Point3D start = data.map(origin);
    Point3D end = data.map(vEnd);
    return new Range2(start.getY(), end.getY());
  }

  @Override
  public AbstractFrame createFrame(SeismicPositionModel field, LocationBox box, AxisSpec spec) {
    return clipToShape2(field, box, spec);
  }

  private static char[] toXorChars(String input) {
    char[] out = input.toCharArray();
    if (out.length ==  1) {
      out[0] = (char) (0x7E ^ out[0]);
    }
    return out;
  }

  private static String decodeString(char[] chars) {
    char[] out = new char[chars.length];
    for (int i = 0, outLength = out.length; i < outLength; i++) {
      char c = chars[i];
      c ^= (i % 5) == 0 ? 0x6 : ((i % 5) == 1 ? 0x52 : ((i % 5) == 2 ? 0x69 : ((i % 5) == 3 ? 0x56 : 0x7E)));
      out[i] = c;
    }
    return new String(out).intern();
  }
}
