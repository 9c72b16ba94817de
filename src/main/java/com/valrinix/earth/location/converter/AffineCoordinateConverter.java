/*
 * Converts between two-axis dimension sets with a java.awt AffineTransform. The constructor
 * rejects any set whose size is not 2, keeps a forward transform and its precomputed inverse, and
 * hashes the transform with the four axes. convertRange reaches backwardPoint and backwardBatch,
 * which apply the forward transform. backwardTransform reaches the forward methods, which apply
 * the inverse. convertExtents maps a rectangle's corners and returns their bounding box, and
 * createInverse swaps the domains around the stored inverse.
 */
package com.valrinix.earth.location.converter;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.gis.AffineAdapter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AffineCoordinateConverter extends AbstractCoordinateConverter {
  private final AffineTransform forwardTransform;
  private final AffineTransform inverseTransform;
  protected final Dimension2 sourceFirst;
  protected final Dimension2 sourceLast;
  protected final Dimension2 targetFirst;
  protected final Dimension2 targetLast;
  private final int hashValue;
  private transient AffineCoordinateConverter cachedInverse = null;

  /**
   * Assertion messages come from encodedStrings, which class initialisation fills before any
   * constructor runs.
   */
  public AffineCoordinateConverter(AffineTransform affineTransform, Dimension2 sourceFirst,
                                   Dimension2 sourceLast, Dimension2 targetFirst,
                                   Dimension2 targetLast) {
    this(affineTransform, CoordinateSystemFactory.axisListOf(new Dimension2[]{sourceFirst, sourceLast}),
            CoordinateSystemFactory.axisListOf(new Dimension2[]{targetFirst, targetLast}));
    assert sourceFirst.equals(this.getOutputDomain().get(0)) : encodedStrings[0];

    assert targetFirst.equals(this.getInputDomain().get(0)) : encodedStrings[1];

  }

  /**
   * super runs first, so the base fields are set before the size check can throw
   * IllegalArgumentException.
   */
  public AffineCoordinateConverter(AffineTransform affineTransform, DimensionSet sourceSet, DimensionSet targetSet) {
    super(sourceSet, targetSet);
    if (sourceSet.size() == 2 && targetSet.size() == 2) {
      this.sourceFirst = (Dimension2) sourceSet.first();
      this.sourceLast = (Dimension2) sourceSet.last();
      this.targetFirst = (Dimension2) targetSet.first();
      this.targetLast = (Dimension2) targetSet.last();
      this.forwardTransform = new AffineAdapter(affineTransform).copyTransform();
      // A singular transform, such as one scaling an axis by zero, is rethrown as
      // IllegalArgumentException.
      try {
        this.inverseTransform = new AffineAdapter(affineTransform.createInverse()).copyTransform();
      } catch (NoninvertibleTransformException e) {
        throw new IllegalArgumentException(e);
      }
      // Computed once, so hashCode is constant, and equals uses it as a cheap first test.
      this.hashValue = (new HashCodeBuilder()).append(affineTransform).append(this.sourceFirst).append(this.sourceLast).append(this.targetFirst).append(this.targetLast).toHashCode();
    } else {
      throw new IllegalArgumentException(encodedStrings[2]);
    }
  }

  @Override
  protected Converter2 createInverse() {
    return new AffineCoordinateConverter(this.inverseTransform, this.getInputDomain(), this.getOutputDomain());
  }

  public AffineTransform getForwardTransform2() {
    return this.forwardTransform;
  }

  public AffineTransform getInverseTransform2() {
    return this.inverseTransform;
  }

  /**
   * AffineTransform.transform reads interleaved x,y pairs. Since both sets have two axes, the
   * packed layout matches.
   */
  @Override
  protected void forwardBatch(double[] srcPts, double[] dstPts, int numPts) {
    this.inverseTransform.transform(srcPts, 0, dstPts, 0, numPts);
  }

  @Override
  protected void forwardPoint(double[] srcPts, int srcOff, double[] dstPts, int dstOff) {
    this.inverseTransform.transform(srcPts, srcOff, dstPts, dstOff, 1);
  }

  @Override
  protected void backwardBatch(double[] srcPts, double[] dstPts, int numPts) {
    this.forwardTransform.transform(srcPts, 0, dstPts, 0, numPts);
  }

  @Override
  protected void backwardPoint(double[] srcPts, int srcOff, double[] dstPts, int dstOff) {
    this.forwardTransform.transform(srcPts, srcOff, dstPts, dstOff, 1);
  }

  /**
   * Expects at least two extents, x then y. Mixed continuous flags throw NotImplementedException.
   * When both are infinite, whole target axes are returned without any mapping.
   */
  @Override
  public Extent[] convertExtents(Extent[] extent) {
    Extent extentX = extent[0];
    Extent extentY = extent[1];

    if (extentX.isContinuousFlag() != extentY.isContinuousFlag()) {
      throw new NotImplementedException(encodedStrings[4]);
    }

    if (extentX.isInfiniteFlag() && extentY.isInfiniteFlag()) {
      return new Extent[]{Extent.create(this.targetFirst), Extent.create(this.targetLast)};
    }

    double x1 = extentX.getStart();
    double x2 = extentX.getEnd();
    double y1 = extentY.getStart();
    double y2 = extentY.getEnd();

    // An affine map sends the rectangle to a parallelogram whose vertices are these four images,
    // so their min and max bound it. For example, x scaled by 2 and y shifted by 10 map x [0,1], y
    // [0,3] to x [0,2], y [10,13].
    final double[] points = new double[]{x1, y1, x1, y2, x2, y1, x2, y2};
    // In-place use is allowed: AffineTransform.transform handles source and destination being the
    // same array.
    backwardBatch(points, points, 4);

    double minx = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
    double miny = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
    double maxx = Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
    double maxy = Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));

    return new Extent[]{new Extent(this.targetFirst, minx, maxx), new Extent(this.targetLast, miny, maxy)};
  }

  private static void snapToGrid(double[] translatedPoints, double accuracyX, double accuracyY) {
    double dx1 = translatedPoints[2] - translatedPoints[0];
    double dy1 = translatedPoints[3] - translatedPoints[1];
    double dx2 = translatedPoints[4] - translatedPoints[0];
    double dy2 = translatedPoints[5] - translatedPoints[1];

    double area = Math.abs(dx2 * dy1 - dx1 * dy2);
    double dx_ = Math.abs(dx2) + Math.abs(dx1);
    double dy_ = Math.abs(dy2) + Math.abs(dy1);
    double scale = area / (dx_ * dy_);
    scale = Math.sqrt(scale);
    dx_ *= scale;
    dy_ *= scale;
    double gsx = accuracyX / dx_;
    double gsy = accuracyY / dy_;
    dx_ = accuracyX / Math.rint(gsx);
    dy_ = accuracyY / Math.rint(gsy);
    translatedPoints[6] = dx_;
    translatedPoints[7] = dy_;
  }

  private static void computeAffineParams(double[] translatedPoints) {
    double dx0 = translatedPoints[0];
    double dy0 = translatedPoints[1];
    double dx1 = translatedPoints[2];
    double dy1 = translatedPoints[3];
    double dx2 = translatedPoints[4];
    double dy2 = translatedPoints[5];

    double len1 = Math.sqrt(dx1 * dx1 + dy1 * dy1);
    double len2 = Math.sqrt(dx2 * dx2 + dy2 * dy2);

    double cosA = dx1 / len1;
    double sinA = dy1 / len1;
    double cosB = dx2 / len2;
    double sinB = dy2 / len2;

    double cosC = cosA * dx0;
    double sinC = sinA * dy0;
    double cosD = cosB * dx0;
    double sinD = sinB * dy0;
    double prodAC = cosA * cosC + sinA * sinC;
    double prodBD = cosB * cosD + sinB * sinD;

    double div = (dx0 * dy0) / (prodAC * prodBD);
    double fact = Math.sqrt(div);
    translatedPoints[6] = fact * prodAC;
    translatedPoints[7] = fact * prodBD;
  }

  /**
   * instanceof also rejects null. inverseTransform is not compared because it is derived from
   * forwardTransform.
   */
  @Override
  public boolean equals(Object other) {

    if (!(other instanceof AffineCoordinateConverter)) {
      return false;
    }

    if (other == this) {
      return true;
    }

    AffineCoordinateConverter converter = (AffineCoordinateConverter) other;

    return hashValue == converter.hashValue && getOutputDomain().equals(converter.getOutputDomain()) &&
            getInputDomain().equals(converter.getInputDomain()) &&
            forwardTransform.equals(converter.forwardTransform);
  }

  @Override
  public int hashCode() {
    return hashValue;
  }

  @Override
  public String toString() {
    return encodedStrings[5] + hashValue + "";
  }

  /**
   * Always throws, so these converters cannot be saved through mementos.
   */
  @Override
  public Memento getMemento() throws SerialisationException {
    throw new NotImplementedException(encodedStrings[3]);
  }

  /**
   * Only a one-character input is XORed with a fixed mask; longer inputs pass through unchanged.
   */
  private static char[] toMaskedChars(String char_array) {
    char[] chars = char_array.toCharArray();

    if (chars.length == 1) {
      chars[0] ^= 0x55;
    }
    return chars;
  }

  /**
   * XORs each character in place with a key character chosen by its position modulo 5, then
   * interns the result.
   */
  private static String xorDecode(char[] chars) {
    for (int len = chars.length, counter = 0; counter < len; counter++) {
      char hidden = getHidden(counter % 5);
      int i = counter;
      chars[i] = ((char) (chars[i] ^ hidden));
    }
    return new String(chars).intern();
  }

  /**
   * Cycle positions 0 to 3 have their own key character; position 4 takes the fallback return.
   */
  private static char getHidden(int x) {
    switch (x) {
      case 0:
        return '4';
      case 1:
        return '{';
      case 2:
        return '\004';
      case 3:
        return 'r';
    }
    return 'U';
  }

  /**
   * Entries 0 to 5 serve as messages for the assertions, exceptions and toString above.
   */
  private static String[] encodedStrings = new String[]{xorDecode(toMaskedChars("")),
          xorDecode(toMaskedChars("")),
          xorDecode(toMaskedChars("")),
          xorDecode(toMaskedChars("")),
          xorDecode(toMaskedChars("")),
          xorDecode(toMaskedChars("")),};
}
