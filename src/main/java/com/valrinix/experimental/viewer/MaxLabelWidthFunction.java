/*
 * Estimates a label width from the string forms of the last ten values of a series, or all of them
 * if there are fewer. It returns half the longest length, integer-divided, with a floor of 2
 * before halving.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;

import fj.F;

/**
 * Determines maximum label width required to fit in the widest tick label.
 *
 */
final class MaxLabelWidthFunction implements F {

   public Integer computeLabelWidth(Series source) {
      final boolean showHints = ViewerFlags.showHints;
      int maxWidth = 2;
      // Example: if the longest of those values prints as 12.375 (6 chars), the result is 3. An
      // empty series skips the loop and gives 1.
      for (int i = Math.max(0, source.size() - 10); i < source.size(); i++) {
         String text = Float.toString((float) source.valueAt(i));
         if (text.length() > maxWidth) {
            maxWidth = text.length();
         }
         // With hints on, only the first examined value, at index size-10 or 0, is measured.
         if (showHints) {
            break;
         }
      }
      return maxWidth / 2;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object f(Object o) {
      return computeLabelWidth((Series) o);
   }
}
