/*
 * Fits candidate variogram models to two-dimensional empirical variogram samples and returns the
 * best one as AnisotropicVariogramParameters. The constructor keeps the samples at or below the
 * midpoint of the distance range and switches on a default set of models in a bit mask. The mask
 * methods and the scale, exponent and normalised setters then change that state. fitBest runs each
 * enabled fitter in a fixed order and keeps whichever has the highest score. The result arrays of
 * the fitters that ran stay in fields after it returns.
 */
package com.valrinix.util.math;

import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class VariogramFitter {

  private static Logger logger = Logger.getLogger(
    VariogramFitter.class.getName());
  // lag size, used as the range of the linear models
  private double lagSize;
  // distance
  private double[] distances;
  // semivariance for each distance
  private double[] semivariances;
  /**
   * Direction of each sample, index-aligned with distances and semivariances; only the anisotropic
   * fitters read it.
   */
  private double[] directions;
  /**
   * Enabled models as bits, tested in fitBest against the *_BIT constants below.
   */
  private int modelMask;
  private int dimensions;
  private static final int LINEAR_ONE_D_BIT = 8;
  private static final int BASIC_MODELS_MASK = 0x10200;
  /**
   * The sign bit, so ALL_BITS_MASK (0x7FFFFFFF) leaves it out, while the constructor's starting
   * value of -1 includes it.
   */
  public static final int OMNI_LINEAR_BIT = 0x80000000;

  public static final int EXPONENTIAL_BIT = 0x1;
  public static final int SPHERICAL_BIT = 0x2;
  public static final int LINEAR_BIT = 0x8;
  public static final int ANISO_EXPONENTIAL_BIT = 0x100;
  public static final int ANISO_SPHERICAL_BIT = 0x200;
  public static final int ANISO_LINEAR_BIT = 0x800;
  public static final int GAUSSIAN_BIT = 0x10000;
  public static final int MATERN_BIT = 0x20000;
  public static final int CUBIC_BIT = 0x80000;
  public static final int ALL_BASIC_MASK = BASIC_MODELS_MASK;
  public static final int ALL_ANISO_MASK = 0x20400;
  public static final int ALL_EXTENDED_MASK = 0x81000;
  public static final int ALL_BITS_MASK = 0x7FFFFFFF;
  public static final int ALL_BUT_EXPONENTIAL_MASK = 0x800000FF;
  /**
   * Bits 8 to 15, covering ANISO_EXPONENTIAL_BIT, ANISO_SPHERICAL_BIT and ANISO_LINEAR_BIT.
   */
  public static final int ANISO_MODELS_MASK = 0xFF00;
  /**
   * Bits 16 to 23 (0xFF0000), covering GAUSSIAN_BIT, MATERN_BIT and CUBIC_BIT; the constructor
   * clears this whole range.
   */
  public static final int HIGH_BYTE_MASK = 255 << 16;
  /**
   * Bits 8 to 23: the anisotropic byte together with the high byte.
   */
  public static final int UPPER_MASK = 255 << 16 | 255 << 8;
  /**
   * Raw arrays returned by each fitter in the last fitBest call; index 0 is the score fitBest
   * compares.
   */
  private double[] linearOmniFit;
  private double[] linearFit;
  private double[] exponentialFit;
  private double[] sphericalFit;
  private double[] gaussianFit;
  private double[] anisoLinearFit;
  private double[] anisoExponentialFit;
  private double[] anisoSphericalFit;
  private double[] anisoGaussianFit;
  /**
   * These three settings are handed to every fitter that fitBest creates, so they take effect only
   * if set before fitBest is called.
   */
  private boolean normalised = false;
  private double scale = 1;
  private int exponent = 1;
  public static int callCount = 0;
  /**
   * Log and exception texts, looked up by index in fitBest and the constructor.
   */
  static private String[] strings = {
    VariogramFitter.decodeChars(toXorChars("")), // 0

    VariogramFitter.decodeChars(toXorChars("")), // 1

    VariogramFitter.decodeChars(toXorChars("")),  // 2

    VariogramFitter.decodeChars(toXorChars("")),

    VariogramFitter.decodeChars(toXorChars("")), // 4

    VariogramFitter.decodeChars(toXorChars("")), // 5

    VariogramFitter.decodeChars(toXorChars("")), // 6

    VariogramFitter.decodeChars(toXorChars("")), // 7

    VariogramFitter.decodeChars(toXorChars("")), // 8

    VariogramFitter.decodeChars(toXorChars("")), // 9

    VariogramFitter.decodeChars(toXorChars("")), // 10

    VariogramFitter.decodeChars(toXorChars("")), // 11

    VariogramFitter.decodeChars(toXorChars("")), // 12

    VariogramFitter.decodeChars(toXorChars("")), // 13

    VariogramFitter.decodeChars(toXorChars("")), // 14

    VariogramFitter.decodeChars(toXorChars("")), // 15

    VariogramFitter.decodeChars(toXorChars("")), // 16

    VariogramFitter.decodeChars(toXorChars("")), // 17

    VariogramFitter.decodeChars(toXorChars("")), // 18

    VariogramFitter.decodeChars(toXorChars("")), // 19

    VariogramFitter.decodeChars(toXorChars("")), // 20

    VariogramFitter.decodeChars(toXorChars("")), // 21

    VariogramFitter.decodeChars(toXorChars("")), // 22
  };

  /**
   * XOR with all ones gives the complement, so this clears just the given bits: mask 0x8 turns
   * 0xB0F into 0xB07.
   */
  public void disableModels(int mask) {
    this.modelMask &= 0xFFFFFFFF ^ mask;
  }
 
  /**
   * Sets the given bits and leaves the others as they are.
   */
  public void enableModels(int mask) {
    this.modelMask |= mask;
  }

  /**
   * Replaces the whole mask, including the default the constructor set.
   */
  public void setModelMask(int mask) {
    this.modelMask = mask;
  }
  /**
   * Create a new Variogram fitter object
   * @param sourceDistance lag size
   * @param distances array of distances between measurements
   * @param semivariances semivariance for each distance
   * @param directions directions between measurements
   * @param d number of dimensions, must be 2
   */
  public VariogramFitter(double sourceDistance, double[] distances,
                         double[] semivariances, double[] directions, int d) {
    // The bounds start at opposite infinities so the first distance sets both. With no distances
    // the cutoff becomes NaN, no sample passes the filter, and the empty arrays are copied whole.
    double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
    this.dimensions = d;
    // Rejects any d other than 2 before any array is read.
    if (d != 2){
        throw new IllegalArgumentException(VariogramFitter.strings[22]);
    }
    
    for (double v : distances) {
      if (v > max) {
        max = v;
      }
      if (v < min) {
        min = v;
      }
      if (callCount != 0) {
        Memento.counter++;
        break;
      }
    }
    // Keeps the nearer half of the distance range: with distances from 2 to 10 the cutoff is 6,
    // and samples at 6 or below are kept. semivariances and directions are read at the same
    // indices, so they must be at least as long as distances.
    double cutoff = (min + max) / 2.0d;
    List<Double> newDists = new ArrayList<Double>();
    List<Double> newVals = new ArrayList<Double>();
    List<Double> newHeights = new ArrayList<Double>();
    int size = 0;
    for (int i = 0; i < distances.length; i++) {
      if (distances[i] <= cutoff) {
        newDists.add(distances[i]);
        newVals.add(semivariances[i]);
        newHeights.add(directions[i]);
        size++;
      }
      if (callCount != 0) {
        break;
      }
    }
    // set original values if too few
    if (size <= 5) {

      this.distances = distances.clone();
      this.semivariances = semivariances.clone();
      this.directions = directions.clone();
      if (callCount == 0) {
        this.lagSize = sourceDistance;
        // Starts with every bit set and then clears bits 16 to 23. This leaves LINEAR,
        // EXPONENTIAL, SPHERICAL, the three anisotropic bits and OMNI_LINEAR_BIT on, and turns
        // GAUSSIAN, MATERN and CUBIC off.
        this.modelMask = -1;
        this.disableModels(HIGH_BYTE_MASK);
        return;
      }

    }

    // Copies the kept samples into arrays sized to the count that passed the cutoff, keeping the
    // three arrays aligned by index.
    this.distances = new double[size];
    this.semivariances = new double[size];
    this.directions = new double[size];
    for (int i = 0; i < size; i++) {
      this.distances[i] = newDists.get(i);
      this.semivariances[i] = newVals.get(i);
      this.directions[i] = newHeights.get(i);
      if (callCount != 0) {
        break;
      }
    }

    this.lagSize = sourceDistance;
    // Same default mask as on the early-return path above.
    this.modelMask = -1;
    this.disableModels(HIGH_BYTE_MASK);
  }

  /**
   * Determine the best fit variogram model for the given data.
   * Chooses the enabled model with the highest fit score.
   * @return AnisotropicVariogramParameters of best variogram model, or
   * null if no model fits.
   */
  public AnisotropicVariogramParameters fitBest() {
    double a, s, n, l1, l2;
    double rr;
    double rmsTheta;
    AnisotropicVariogramParameters variogram;
    VariogramType type;
    variogram = null;
    // Best score so far. Starting at negative infinity lets the first model that passes its checks
    // win. Each later model replaces it only with a strictly higher score, so ties go to the model
    // tried earlier.
    rr = Double.NEGATIVE_INFINITY;
    String fitName = VariogramFitter.strings[15];
    // The values later passed to create stay at these placeholders unless some model is chosen.
    a = -1.0;
    s = -1.0;
    n = -1.0;
    l1 = -1.0;
    l2 = -1.0;
    rmsTheta = 0.0;
    

    if ((this.modelMask & LINEAR_BIT) != 0) {
      AbstractWeighted fitter;
      fitter = new LinearFitEstimator(this.distances, this.semivariances);
      // Every fitter receives the same scale, exponent and normalised settings before its values
      // are read.
      fitter.setWeight(this.scale);
      fitter.setCount(this.exponent);
      fitter.warn(this.normalised);
      this.linearFit = fitter.getValues();
      logger.fine(VariogramFitter.strings[9] + this.linearFit[0]);
      if (this.linearFit[0] > rr) {
        // The linear model is accepted only with a positive slope at index 1.
        if (this.linearFit[1] > 0.0d) {
          rr = this.linearFit[0];
          s = this.linearFit[1];
          n = this.linearFit[2];
          // a is the line's value at one lag: slope 0.5, intercept 1 and lagSize 4 give a = 3.
          // Both ranges are set to the lag size.
          a = s * this.lagSize + n;
          rmsTheta = 0.0;
          l2 = this.lagSize;
          l1 = this.lagSize;
          type = VariogramType.Linear;
          if (this.dimensions == 2) {
            variogram = AnisotropicVariogramParameters.create(type, rmsTheta, l1,
              l2, a, n);
          } else {
            variogram = AnisotropicVariogramParameters.create(type, l1, l2,
              a, n);
          }
          fitName = VariogramFitter.strings[14];
        }
      }
    }
    if ((this.modelMask & EXPONENTIAL_BIT) != 0) {
      AbstractWeighted fitter;
      fitter = new ExponentialDistribution(this.distances,
              this.semivariances);
      fitter.setWeight(this.scale);
      fitter.setCount(this.exponent);
      fitter.warn(this.normalised);
      this.exponentialFit = fitter.getValues();
      logger.fine(VariogramFitter.strings[20] + this.exponentialFit[0]);
      // The fitted range at index 3 must stay below 10000 lag sizes as well as beat the score;
      // with lagSize 2, a range of 20000 or more is rejected.
      if (this.exponentialFit[3] < 10000 * this.lagSize && this.exponentialFit[0] > rr) {
        rr = this.exponentialFit[0];
        a = this.exponentialFit[1];
        n = this.exponentialFit[2];
        rmsTheta = 0.0;
        l2 = this.exponentialFit[3];
        // Isotropic fit, so both ranges take the single fitted range and the angle is 0.
        l1 = l2;
        type = VariogramType.Exponential;
        if (this.dimensions == 2) {
          variogram = AnisotropicVariogramParameters.create(type, rmsTheta, l1,
            l2, a, n);
        } else {
          variogram = AnisotropicVariogramParameters.create(type, l1, l2,
            a, n);
        }
        fitName = VariogramFitter.strings[5];
      }
    }
    if ((this.modelMask & SPHERICAL_BIT) != 0) {
      AbstractWeighted fitter;
      fitter = new SmoothStepCurve(this.distances, this.semivariances);
      fitter.setWeight(this.scale);
      fitter.setCount(this.exponent);
      fitter.warn(this.normalised);
      this.sphericalFit = fitter.getValues();
      logger.fine(VariogramFitter.strings[10] + this.sphericalFit[0]);
      // Same range limit and score test as the exponential model.
      if (this.sphericalFit[3] < 10000 * this.lagSize && this.sphericalFit[0] > rr) {
        rr = this.sphericalFit[0];
        a = this.sphericalFit[1];
        n = this.sphericalFit[2];
        rmsTheta = 0.0;
        l2 = this.sphericalFit[3];
        l1 = l2;
        type = VariogramType.Spherical;
        if (this.dimensions == 2) {
          variogram = AnisotropicVariogramParameters.create(type, rmsTheta, l1,
            l2, a, n);
        } else {
          variogram = AnisotropicVariogramParameters.create(type, l1, l2,
            a, n);
        }
        fitName = VariogramFitter.strings[4];
      }
    }
    
    if ((this.modelMask & ANISO_LINEAR_BIT) == ANISO_LINEAR_BIT) {
      AbstractWeighted anisoFitter2;
      anisoFitter2 = new AnisotropicLinearFitter(this.distances,
              this.semivariances, this.directions);
      anisoFitter2.setWeight(this.scale);
      anisoFitter2.setCount(this.exponent);
      anisoFitter2.warn(this.normalised);
      this.anisoLinearFit = anisoFitter2.getValues();
      logger.fine(VariogramFitter.strings[0] + this.anisoLinearFit[0]);
      // Same positive-slope rule as the isotropic linear fit.
      if (this.anisoLinearFit[0] > rr && this.anisoLinearFit[1] > 0.0d) {
        rr = this.anisoLinearFit[0];
        s = this.anisoLinearFit[1];
        n = this.anisoLinearFit[2];
        // The square root e of index 3 stretches one range and shrinks the other: 4 with lagSize
        // 10 gives e = 2, l1 = 20 and l2 = 5. Index 4 is in radians and is turned into degrees, so
        // π/4 gives 45.
        double eccentricity = Math.sqrt(this.anisoLinearFit[3]);
        rmsTheta = this.anisoLinearFit[4] * 180.0d / Math.PI;
        l1 = eccentricity * this.lagSize;
        l2 = this.lagSize / eccentricity;
        // Here a is the line's value at range l1 rather than at the lag size.
        a = s * l1 + n;
          type = VariogramType.Linear;
          if (this.dimensions == 2) {
            variogram = AnisotropicVariogramParameters.create(type, rmsTheta, l1,
              l2, a, n);
          } else {
            variogram = AnisotropicVariogramParameters.create(type, l1, l2,
              a, n);
          }
          fitName = VariogramFitter.strings[12];
      }
    }
    if ((this.modelMask & ANISO_EXPONENTIAL_BIT) == ANISO_EXPONENTIAL_BIT) {
      AbstractWeighted anisoFitter1;
      anisoFitter1 = new ExponentialKernel(this.distances,
              this.semivariances, this.directions);
      anisoFitter1.setWeight(this.scale);
      anisoFitter1.setCount(this.exponent);
      anisoFitter1.warn(this.normalised);
      this.anisoExponentialFit = anisoFitter1.getValues();
      logger.fine(VariogramFitter.strings[19] + this.anisoExponentialFit[0]);
      // Indices 3 and 4 hold the two ranges and index 5 holds the angle in radians; only index 3
      // is checked against the range limit.
      if (this.anisoExponentialFit[3] < 10000 * this.lagSize &&
          this.anisoExponentialFit[0] > rr) {
        rr = this.anisoExponentialFit[0];
        a = this.anisoExponentialFit[1];
        n = this.anisoExponentialFit[2];
        rmsTheta = this.anisoExponentialFit[5] * 180.0d / Math.PI;
        l2 = this.anisoExponentialFit[3];
        l1 = this.anisoExponentialFit[4];
          type = VariogramType.Exponential;
          if (this.dimensions == 2) {
            variogram = AnisotropicVariogramParameters.create(type, rmsTheta, l1,
              l2, a, n);
          } else {
            variogram = AnisotropicVariogramParameters.create(type, l1, l2,
              a, n);
          }
          fitName = VariogramFitter.strings[17];
      }
    }
    if ((this.modelMask & ANISO_SPHERICAL_BIT) == ANISO_SPHERICAL_BIT) {
      AbstractWeighted anisoFitter1;
      anisoFitter1 = new CubicKernel(this.distances,
              this.semivariances, this.directions);
      anisoFitter1.setWeight(this.scale);
      anisoFitter1.setCount(this.exponent);
      anisoFitter1.warn(this.normalised);
      this.anisoSphericalFit = anisoFitter1.getValues();
      logger.fine(VariogramFitter.strings[18] + this.anisoSphericalFit[0]);
      // Same checks and index layout as the anisotropic exponential block.
      if (this.anisoSphericalFit[3] < 10000 * this.lagSize
              && this.anisoSphericalFit[0] > rr) {
        rr = this.anisoSphericalFit[0];
        a = this.anisoSphericalFit[1];
        n = this.anisoSphericalFit[2];
        rmsTheta = this.anisoSphericalFit[5] * 180.0d / Math.PI;
        l2 = this.anisoSphericalFit[3];
        l1 = this.anisoSphericalFit[4];
          type = VariogramType.Spherical;
          if (this.dimensions == 2) {
            variogram = AnisotropicVariogramParameters.create(type, rmsTheta, l1,
              l2, a, n);
          } else {
            variogram = AnisotropicVariogramParameters.create(type, l1, l2,
              a, n);
          }
          fitName = VariogramFitter.strings[11];
      }
    }
   
    if ((this.modelMask & OMNI_LINEAR_BIT) == OMNI_LINEAR_BIT) {
      AbstractWeighted fitter;
      // This fitter reads only the semivariances. Its value at index 1 becomes both a and n, and
      // both ranges are set to the lag size.
      fitter = new MomentEstimator(this.semivariances);
      fitter.setWeight(this.scale);
      fitter.setCount(this.exponent);
      fitter.warn(this.normalised);
      this.linearOmniFit = fitter.getValues();
      logger.fine(VariogramFitter.strings[3] + this.linearOmniFit[0]);
      if (this.linearOmniFit[0] > rr) {
        rr = this.linearOmniFit[0];
        s = this.linearOmniFit[1];
        a = s;
        n = a;
        rmsTheta = 0.0;
        l1 = this.lagSize;
        l2 = this.lagSize;
        type = VariogramType.Linear;
        if (this.dimensions == 2) {
          variogram = AnisotropicVariogramParameters.create(type, rmsTheta, l1,
            l2, a, n);
        } else {
          variogram = AnisotropicVariogramParameters.create(type, l1, l2,
            a, n);
        }
        fitName = VariogramFitter.strings[16];
      }
    }
    // The method returns null when no enabled model passed its checks, so callers must handle that
    // case.
    if (variogram == null) {
      logger.warning(VariogramFitter.strings[21]);
    } else {
      logger.fine(VariogramFitter.strings[13] + fitName + VariogramFitter.strings[7] + rmsTheta
              + VariogramFitter.strings[1]
              + l1 + VariogramFitter.strings[6] + l2 + VariogramFitter.strings[2]
              + a + VariogramFitter.strings[8] + n);
      if (callCount != 0) {
        logger.warning(VariogramFitter.strings[21]);
      }
    }
    if (Memento.counter != 0) {
      callCount++;
    }
    return variogram;
  }

  /**
   * Passed to each fitter through warn in fitBest.
   */
  public void setNormalised(boolean normal) {
    this.normalised = normal;
  }

  /**
   * Passed to each fitter's setWeight in fitBest.
   */
  public void setScale(double weight) {
    this.scale = weight;
  }

  /**
   * Passed to each fitter's setCount in fitBest.
   */
  public void setExponent(int power) {
    this.exponent = power;
  }

  /**
   * Only a one-character string has its char XORed with a fixed char; strings of any other length
   * are returned unchanged.
   */
  private static char[] toXorChars(String v) {
    char[] c = v.toCharArray();
    if (c.length ==  1) {
      c[0] = (char)((int)c[0] ^ (int)'J');
    }
    return c;
  }

  /**
   * XORs each char with one of five keys chosen by position modulo 5, overwriting the given array,
   * and returns the interned result.
   */
  private static String decodeChars(char[] c) {
    char[] d = c;
    int i = 0;
    int limit = d.length;

    for (; i < limit; i++) {
      switch (i % 5) {
        case 0:
          d[i] = (char)(d[i] ^ 39);
          break;
        case 1:
          d[i] = (char)(d[i] ^ 56);
          break;
        case 2:
          d[i] = (char)(d[i] ^ 56);
          break;
        case 3:
          d[i] = (char)(d[i] ^ 57);
          break;
        default:
          d[i] = (char)(d[i] ^ 74);
          break;
      }
    }
    return new String(d).intern();
  }
      
}
