/*
 * Computes a residual between a value u and a density surface sampled at the same map position. It
 * compares them either directly or after passing both through a seismic transform. The
 * two-argument constructor does the work, and the three-argument one derives both inputs through
 * the geo reference's inverse projection.
 */
package com.valrinix.earth;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.TransformedCoordinates;
import com.valrinix.process.function.Function2;
import com.valrinix.util.serialisation.Memento;

import java.util.logging.Logger;

/**
 * Residual function evaluated at 3D points
 */
public class ResidualFunction implements Function2
{
  private static final Logger log = Logger.getLogger(ResidualFunction.class.getName());

  private final SeismicTransform seismicModel;
  private final Surface densityFunction;
  
  public ResidualFunction(Volume2 geologicalModel, GeoReference geoReference, Surface seismicTrace)
  {
    // The geological model is mapped through the inverse projection and wrapped as the seismic
    // transform. The seismic trace is transformed into the same frame and becomes the density
    // surface.
    this(new TransformedCoordinates(geoReference.getInverseProjection().mapSurface(geologicalModel)),
            geoReference.getInverseProjection().transformResult(seismicTrace));
  }
  
  public ResidualFunction(SeismicTransform seismicModel, Surface densityFunction)
  {
    this.seismicModel = seismicModel;
    this.densityFunction = densityFunction;
  }

  /**
   * evaluates f(x, y, u);
   * @param v the 3D point
   * @return the residual at the point
   */
  @Override
  public double evaluate(double[] v)
  {
    final boolean verbose = ProjectFileUtil.verbose;
    double x = v[0];
    double y = v[1];
    double u = v[2];
    double density = densityFunction.valueAt(x, y);

    // A NaN density is only logged at fine level and still flows into the result. In the direct
    // branch this makes the residual NaN.
    if (Double.isNaN(density)) log.fine(strings[0] + x + "" + y);
    // With a transform, both u and the density are mapped at (x, y) and then subtracted, so the
    // residual is measured in the transform's output. Without one it is plain u minus density; for
    // example, u 3.0 and density 2.5 give 0.5.
    if (seismicModel != null)
    {
      double wtw = evaluateSeismic(x, y, u);
      double wtd = evaluateSeismic(x, y, density);
      return wtw - wtd;
    }
    else
    {
      double result = u - density;
      if(Memento.counter != 0) ProjectFileUtil.verbose = !verbose;
      return result;
    }
  }

  private double evaluateSeismic(double x, double y, double v)
  {
    return seismicModel.applyAt(x, y, v);
  }

  @Override
  public String toString()
  {
    return (seismicModel == null? strings[3]: strings[2]) + strings[1];
  }
  private static String[] strings = { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };
  private static char[] toXorChars(String s)
  {
      char[] chars = s.toCharArray();
      if(chars.length == 1) chars[0] ^= 14;
      return chars;
  }
  /**
   * XORs each character in place with a key that repeats every five positions, then interns the
   * resulting string.
   */
  private static String decodeString(char[] chars)
  {
      for (int i = 0; i < chars.length; i++)
      {
          chars[i] ^= (i % 5 == 0 ? 0x3a : i % 5 == 1 ? 0x4b : i % 5 == 2 ? 0x46 : i % 5 == 3 ? 0x7a : 0x0e);
      }
      return new String(chars).intern();
  }

}
