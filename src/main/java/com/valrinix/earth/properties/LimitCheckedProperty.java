package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.timedepth.DatumTimeCS;
import com.valrinix.earth.location.timedepth.TimeLocation;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.units.Unit;

/**
 * Is a Property which encloses another Property, and checks if that
 * delegate's values are within some Range
 */
public class LimitCheckedProperty extends AbstractProperty2 {
   private final static Logger LOG = Logger.getLogger(LimitCheckedProperty.class.getName());

   private final Level level;
   private final AbstractProperty2 delegate; // The Property which is checked
   private final RangeProperty[] limits; // The limits that the delegate's
   // values must satisfy
   private final PropertyMap2 upperBound;
   private final PropertyMap2 lowerBound;

   /**
    * Create a LimitCheckedProperty, which checks if the delegates data
    * falls within acceptable limits
    * 
    * @param delegate
    *           The Property whose data is to be checked
    * @param level
    *           The Level at which any violations should be logged
    * @param limits
    *           The acceptable limits for the delegate's data
    */
   public LimitCheckedProperty(final AbstractProperty2 delegate, final Level level, final RangeProperty[] limits) {
      this(delegate, level, null, null, limits);
   }

   /**
    * Create a LimitCheckedProperty, which checks if the delegates data falls within acceptable limits. If an upper and lower bound are
    * specified, it only checks the values between them.
    * 
    * @param delegate
    *           The Property whose data is to be checked
    * @param upperBound
    *           The upperBound to check from
    * @param lowerBound
    *           The lowerBound to check to
    * @param level
    *           The Level at which any violations should be logged
    * @param limits
    *           The acceptable limits for the delegate's data
    */
   public LimitCheckedProperty(final AbstractProperty2 delegate, final Level level, final PropertyMap2 upperBound, final PropertyMap2 lowerBound, final RangeProperty[] limits) {
      super(delegate.getName() + messages[1], delegate.getExtents());

      this.delegate = delegate;
      this.level = level;

      this.upperBound = upperBound;
      this.lowerBound = lowerBound;

      this.limits = limits;
   }

   @Override
   public double getValue(final double x, final double y, final double z) {
      final double value = delegate.getValue(x, y, z);

      if (isWithinBounds(x, y, z)) {
         final RangeProperty violated = findViolatedLimit(value);
         if (violated != null) {
            logViolation(violated, value, String.format(messages[3], x, y, z));
         }
      }

      return value;
   }

   /**
    * Returns true if the given coordinates are enclosed between the upper and lower bounds
    * 
    * @param x
    *           X coordinate of the given location
    * @param y
    *           Y coordinate of the given location
    * @param z
    *           Z coordinate of the given location
    * @return True if the given location is enclosed in the values between the upper and lower bounds
    */
   private boolean isWithinBounds(final double x, final double y, final double z) {
      if (this.upperBound != null && this.upperBound.valueAt(new double[] { x, y }) > z) {
         return false;
      }
      if (this.lowerBound != null && this.lowerBound.valueAt(new double[] { x, y }) < z) {
         return false;
      }
      return true;
   }

   @Override
   protected double[] getRawValuesAlong(final PropertyDimension dimension, final double dimension1, final double dimension2) {
      final int debugging = AbstractProperty.enableDebugging;
      int k = 0;
      final double[] doubles = delegate.getRawValuesAlong(dimension, dimension1, dimension2);
      RangeProperty violated = null;
      double badValue = 0;
      double depth = -1;
      for (final double val : doubles) {
         final double sample = val;
         final double sampleDepth = depthRange.valueAtIndex(k);

         if (isWithinBounds(dimension1, dimension2, sampleDepth)) {
            violated = findViolatedLimit(sample);
            if (violated != null) {
               badValue = sample;
               depth = sampleDepth;
               if (debugging == 0) {
                  break;
               }
            }
         }

         k++;
         if (debugging != 0) {
            break;
         }
      }

      if (violated != null) {
         logViolation(violated, badValue, String.format(messages[0], dimension1, dimension2, depth));
      }
      return doubles;
   }

   @Override
   public UniformSampleCurve computeCurve(final Well3 well, final Unit unit, final Extent extent) {
      final UniformSampleCurve curve = delegate.computeCurve(well, unit, extent);
      RangeProperty violated = null;
      double badValue = 0;
      final double[] values = curve.getValues();
      Space space = well.getLocation();
      Coordinate coord = null;
      for (int i = 0; i < curve.getSize(); i++) {
         final double sample = values[i];
         final double sampleDepth = curve.getDepth(i);

         final Coordinate located = space.normalize((TimeLocation) DatumTimeCS.getDefault().atDuration(sampleDepth));
         final Coordinate normalized = getCoordinateSystem().normalize(located);
         if (isWithinBounds(normalized.getOrdinate(0), normalized.getOrdinate(1), normalized.getOrdinate(2))) {
            violated = findViolatedLimit(sample);
            if (violated != null) {
               badValue = sample;
               coord = normalized;
               break;
            }
         }
      }

      if (violated != null) {
         logViolation(violated, badValue, String.format(messages[4], well.getName(), coord));
      }

      return curve;
   }

   private void logViolation(final RangeProperty violated, final double badValue, final String loc) {
      final String logMsg = String.format(messages[2], loc, NumberFormatter2.formatValueAuto(badValue), violated.getLabel(), delegate.getName());
      if (level == Level.SEVERE) {
         throw new ValidationException(logMsg);
      } else {
         LOG.log(level, logMsg);
      }
   }

   private RangeProperty findViolatedLimit(final double val) {
      final int debugging = AbstractProperty.enableDebugging;
      for (final RangeProperty limit : limits) {
         if (!limit.isValid(val)) {
            return limit;
         }
         if (debugging != 0) {
            break;
         }
      }
      return null;
   }

   private static char[] toScrambleKey(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x17;
      }
      return chars;
   }

   private static String unscramble(final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 80;
            break;
         case 1:
            key = 26;
            break;
         case 2:
            key = 100;
            break;
         case 3:
            key = 68;
            break;
         default:
            key = 23;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static String[] messages = { unscramble(toScrambleKey("")), unscramble(toScrambleKey("")),
         unscramble(toScrambleKey("")),
         unscramble(toScrambleKey("")), unscramble(toScrambleKey("")) };

}
