/*
 * Formats numbers for text fields, passes strings through unchanged, and shows null or NaN as an
 * empty string.
 */
package com.valrinix.util.swing;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

final class SafeNumberFormatter extends NumberFormatter {

   SafeNumberFormatter(NumberFormat format) {
      super(format);
   }

   @Override
   public String valueToString(Object value) throws ParseException {
      // Any other value that is not a Number fails the cast with ClassCastException.
      return value instanceof String?(String)value:(value != null && !Double.isNaN(((Number)value).doubleValue())?super.valueToString((Number)value):"");
   }
}
