/*
 * Returns two corner points, like the direct builder, but first shrinks each of the three ranges
 * towards its centre. The shrink ratio is the target mesh size divided by the extent's segment
 * count, rounded to a nice value. subdivide clamps a range to a centred window of that relative
 * width, then keeps stepping both ends inward until the interval ratio falls to the target or the
 * ends meet. The segment count and the ratio are printed to standard output.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;

/**
 * Creates a mesh from the given Extent, resampled towards a target mesh size
 */
final class RefinedMeshBuilder extends MeshBuilder {
   final int targetSize;

   RefinedMeshBuilder(final int targetSize) {
      super();
      this.targetSize = targetSize;
   }

   @Override
   public Point3D[] tessellate(final Extent2 extent) {
      final double segments = extent.getSegmentCount();
      System.out.printf(printFormats[1], "" + segments);

      // segments is a double, so this is floating-point division: a target of 50 over 200 segments
      // gives 0.25 rather than 0 before nearestNiceValue rounds it.
      double targetRatio = targetSize / segments;
      targetRatio = MathUtil.nearestNiceValue(targetRatio);
      System.out.printf(printFormats[0], "" + targetRatio);
      final DoubleRange dim1 = subdivide(extent.getRange(), targetRatio);
      final DoubleRange dim2 = subdivide(extent.getLowerBounds(), targetRatio);
      final DoubleRange dim3 = subdivide(extent.getUpperBounds(), targetRatio);
      final Point3D[] projected = new Point3D[] {
            new Point3D(dim1.getStart(), dim2.getStart(), dim3.getStart()),
            new Point3D(dim1.getLast(), dim2.getLast(), dim3.getLast())
      };
      return projected;
   }

   private DoubleRange subdivide(final DoubleRange range, double targetRatio) {
      // The window is the range's width times the ratio, centred on the range's centre: width 100,
      // centre 50 and ratio 0.25 give a halfWidth of 12.5, so low is 37.5 and high is 62.5.
      final double halfWidth = range.getExactBounds().getEffectiveWidth() * targetRatio / 2.0;
      final double low = range.getExactBounds().getCenter() - halfWidth;
      final double high = range.getExactBounds().getCenter() + halfWidth;
      // For a closed range, start is the smaller end and last the larger; otherwise the order is
      // flipped, and sign records the direction so the loop can detect the ends crossing.
      double start = (range.isClosed()) ? Math.min(low, high) : Math.max(low, high);
      double last = (range.isClosed()) ? Math.max(low, high) : Math.min(low, high);
      final double sign = Math.signum(start - last);
      DoubleRange mSet;
      // Shrink the range until the interval ratio reaches the target or the ends meet
      do {
         // Each pass clamps to the current ends and then moves them one index inward, so the
         // returned range is the one clamped at the start of the final pass.
         mSet = range.clampedRange(start, last);
         start = mSet.valueAtIndex(1);
         last = mSet.valueAtIndex(mSet.countIntervals() - 2);
      } while (Math.abs(mSet.countIntervals() / (double) range.countIntervals()) > targetRatio && ((start != last) && Math.signum(start - last) == sign));

      return mSet;
   }

   private static char[] toScrambleKey(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x7d;
      }
      return chars;
   }

   private static String unscramble(final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 3;
            break;
         case 1:
            key = 21;
            break;
         case 2:
            key = 77;
            break;
         case 3:
            key = 92;
            break;
         default:
            key = 125;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static String[] printFormats = { unscramble(toScrambleKey("")), unscramble(toScrambleKey("")) };
}
