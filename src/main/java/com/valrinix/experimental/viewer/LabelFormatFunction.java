/*
 * Labels a series by formatting the absolute value of its step through the owner panel's
 * formatter, so steps of -0.5 and 0.5 get the same label. A null series gives an empty string.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;

import fj.F;

/**
 * Formats the absolute value of a series as a label.
 *
 */
class LabelFormatFunction implements F {

   final DisplaySettingsPanel owner;

   LabelFormatFunction(DisplaySettingsPanel owner0) {
      owner = owner0;
   }

   public String formatLabel(Series source) {
      if (source == null) {
         return "";
      }
      return DisplaySettingsPanel.formatFor(owner, Math.abs(source.getStep()));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object f(Object o) {
      return formatLabel((Series) o);
   }
}
