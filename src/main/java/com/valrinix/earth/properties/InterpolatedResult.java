package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.properties.process.interp.SlicedProperty;
import com.valrinix.lib.math.ListInterpolator;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.util.math.DoubleRange;

import java.util.logging.Logger;

/**
 * Wraps a {@link FixedDimensionResult}, interpolating it onto the sampling of the given extents
 * along the dimensions where their axes differ.
 *
 * <p>
 * Can be constructed with the use of {@link ResultFactory}.
 *
 */
public class InterpolatedResult extends AbstractProperty2 {
   /** Logger. */
   private static final Logger logger = Logger.getLogger(InterpolatedResult.class.getName());
   /** wrapped FixedDimensionResult. */
   private FixedDimensionResult result;

   /**
    * Extent defining sampling locations for the interpolated result,
    * this may differ from the position of the result.
    */
   private final Extent2 extents;

   /** extent has same cse as result. */
   private final boolean sameCse;

   /** unwrapped result. */
   private FixedDimensionResult rawResult;


   /**
    * Whether interpolation is required along each dimension.
    */
   boolean[] interpolatedDimensions;
   /** Per-dimension flag handed to the interpolating wrapper. */
   private final boolean[] dimensionFlags;

   /**
    * Constructor using the same flag for every dimension.
    *
    * @param rr1 result to interpolate
    * @param arb extents to sample on
    * @param interp1 interpolator for dimension 1
    * @param interp2 interpolator for dimension 2
    * @param interp3 interpolator for dimension 3
    * @param cubic flag for all dimensions
    * @param cse policy for differing coordinate systems
    */
   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, ListInterpolator interp1,
                              ListInterpolator interp2, ListInterpolator interp3, boolean cubic,
                              DifferingCsesPolicy cse) {
      this(rr1, arb, interp1, interp2, interp3, new boolean[] {cubic, cubic, cubic}, cse);
   }

   /**
    * Constructor.
    *
    * @param res {@link FixedDimensionResult}
    * @param arb {@link Extent2}
    * @param interp1 {@link ListInterpolator}
    * @param interp2 {@link ListInterpolator}
    * @param interp3 {@link ListInterpolator}
    * @param flags per-dimension flags
    * @param cses policy for differing coordinate systems
    */
   public InterpolatedResult(FixedDimensionResult res, Extent2 arb, ListInterpolator interp1,
                              ListInterpolator interp2, ListInterpolator interp3, boolean[] flags,
                              DifferingCsesPolicy cses) {
      super(arb);
      this.extents = arb;
      this.result = res;
      this.rawResult = res;
      this.dimensionFlags = flags;
      this.interpolatedDimensions = new boolean[3];
      this.interpolatedDimensions[PropertyDimension.DIMENSION1.ordinal()]   = dimensionDiffers(PropertyDimension.DIMENSION1);
      this.interpolatedDimensions[PropertyDimension.DIMENSION2.ordinal()]   = dimensionDiffers(PropertyDimension.DIMENSION2);
      this.interpolatedDimensions[PropertyDimension.DIMENSION3.ordinal()]   = dimensionDiffers(PropertyDimension.DIMENSION3);
      this.applyInterpolation(interp1, PropertyDimension.DIMENSION1);
      this.applyInterpolation(interp2, PropertyDimension.DIMENSION2);
      this.applyInterpolation(interp3, PropertyDimension.DIMENSION3);
      sameCse = SpatialCS.of(result.getExtents().getCentre()).equals(SpatialCS.of(arb.getCentre()));
      if (!sameCse && cses == DifferingCsesPolicy.DO_NOT_ALLOW_DIFFERING_CSES) {
         throw new IllegalArgumentException(formatStrings[3]);
      }
      setName(result.getName() + formatStrings[2]);
   }

   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, ListInterpolator interp1,
                              ListInterpolator interp2, ListInterpolator interp3, boolean cubic) {
      this(rr1, arb, interp1, interp2, interp3, new boolean[] {cubic, cubic, cubic});
   }

   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, ListInterpolator interp1,
      ListInterpolator interp2, ListInterpolator interp3) { this(rr1, arb, interp1, interp2, interp3, false); }

   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, ListInterpolator interp1,
         ListInterpolator interp2, ListInterpolator interp3, boolean[] flags) {
      this(rr1, arb, interp1, interp2, interp3, flags, DifferingCsesPolicy.DO_NOT_ALLOW_DIFFERING_CSES);
   }

   /**
    * @param interp {@link ListInterpolator}
    * @param rr1 FixedDimensionResult
    * @param arb Extent2
    */
   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, ListInterpolator interp) {
      this(rr1, arb, interp, interp, interp);
   }

   public InterpolatedResult(FixedDimensionResult res, Space nd) { this(res, nd.expand(res.getExtents())); }

   /**
    * Constructor.
    */
   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb) {
      this(rr1, arb, new LinearInterpolator(), new LinearInterpolator(), new LinearInterpolator(), false);
   }

   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, boolean cubic) {
      this(rr1, arb, new LinearInterpolator(), new LinearInterpolator(), new LinearInterpolator(), cubic);
   }

   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, DifferingCsesPolicy cse) {
      this(rr1, arb, new LinearInterpolator(), new LinearInterpolator(), new LinearInterpolator(), false, cse);
   }

   /**
    * Constructor.
    */
   public InterpolatedResult(FixedDimensionResult rr1, Extent2 arb, ListInterpolator interp,
                                 boolean cubic) {
      this(rr1, arb, interp, interp, interp, cubic);
   }

   /**
    * Returning underlying result values if we are not interpolated along this dimension.
    */
   @Override
   protected double[] getRawValuesAlong(PropertyDimension dim, double v1, double v2) {
    double[] z = null;
     if(!interpolatedDimensions[dim.ordinal()] && rawResult.containsPoint(dim, v1, v2)) {
       return rawResult.sampleAt(dim, v1, v2);
     }
     return super.getRawValuesAlong(dim, v1, v2);
   }

   @Override
   public double getValue(double c1, double c2, double c3) {
      if (sameCse) {
         return result.getValue(c1, c2, c3);
      }
      Coordinate coord = extents.getCentre().toPoint(new double[] {c1, c2, c3});
      if (extents.excludesLocation(coord)) {
         return getDefaultValue();
      }
      return result.getValueAt(coord);
   }

   private static String formatStrings[] = new String[]{
     xorToString(toXorChars("")),
     xorToString(toXorChars("")),
     xorToString(toXorChars("")),
     xorToString(toXorChars(""))
  };


   /**
    * Wraps the result with an interpolator along the given dimension when required.
    */
   private void applyInterpolation(ListInterpolator interp, PropertyDimension dim) {
      if (interpolatedDimensions[dim.ordinal()] && interp != null) {
         logger.fine(formatStrings[0] + dim + " " + interp);
         result = new SlicedProperty(result, interp, dim, dimensionFlags[dim.ordinal()]);
      } else {
        logger.fine(formatStrings[1] + dim);
      }
   }

   private boolean dimensionDiffers(PropertyDimension dim) {
      DoubleRange res = result.getExtents().get(dim.ordinal()).getSequence();
      if (res == null) {
         return false;
      }
      DoubleRange exts = extents.get(dim.ordinal()).getSequence();
      return exts == null ? true : !res.equals(exts);
   }

   /**
    * Convert from extents coordinates to the result's local coordinates.
    * @param c1 double
    * @param c2 double
    * @param c3 double
    * @return double[]
    */
   private double[] toLocalCoordinates(double c1, double c2, double c3) {
      return result.getExtents().getCentre().normalize(extents.getCentre().toPoint(new double[] {c1, c2, c3})).getCoordinates();
   }

   public FixedDimensionResult getRawResult() { return rawResult; }


   /** Decodes an XOR-obfuscated string literal. */
   private static char[] toXorChars(String input) {
       char[] q = input.toCharArray();
       if (q.length == 1) q[0] ^= 65;
       return q;
   }

   private static String xorToString(char[] c) {
       for(int i=0, len = c.length; i<len;i++) {
           switch(i%5) {
               case 0:
                   c[i]^=((char) 0x42);
                   break;
               case 1:
                   c[i]^=((char) 0x53);
                   break;
               case 2:
                   c[i]^=((char) 0x1F);
                   break;
               case 3:
                   c[i]^=((char) 0x7B);
                   break;
               case 4:
                   c[i]^=((char) 0x41);
                   break;
           }
       }
       return new String(c).intern();
   }
}
