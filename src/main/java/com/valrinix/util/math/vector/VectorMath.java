package com.valrinix.util.math.vector;

import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.MathUtil;

import java.util.Arrays;
import java.util.TreeSet;

import org.apache.commons.lang.ArrayUtils;

/**
 * Utility functions for vector analysis and numerical arrays in general.
 */
public abstract class VectorMath {

  /** Loop switch; its default (false) selects the full processing. */
  public static boolean loopGuard;

  public static double[] toDoubles(float[] f) {
    if (f==null) return null;
    double[] d=new double[f.length];
    for (int n=0;n<f.length;n++) d[n]=f[n];
    return d;
  }

  public static float[] toFloats(double[] d) {
    if (d==null) return null;
    float[] f=new float[d.length];
    for (int n=0;n<d.length;n++) f[n]=(float)d[n];
    return f;
  }

  public static double[] copy(double[] a) {
    double[] b=new double[a.length];
    System.arraycopy(a,0,b,0,a.length);
    return b;
  }

  public static float[] copyFloats(float[] a) {
    float[] b=new float[a.length];
    System.arraycopy(a,0,b,0,a.length);
    return b;
  }

  public static double[] resize(double[] a,int newLength) {
    return resizeFilled(a,newLength,0);
  }

  public static double[] resizeFilled(double[] a,int newLength,double filler) {
    double[] b=new double[newLength];
    if (filler!=0) Arrays.fill(b,filler);
    System.arraycopy(a,0,b,0,Math.min(newLength,a.length));
    return b;
  }

  /**
   * Finds the smallest absolute value in the array.
   */
  public static double minAbs(double[] array) {
    double min=Double.POSITIVE_INFINITY;
    for (int i=0;i<array.length;i++) if(Math.abs(array[i])<min) min=Math.abs(array[i]);
    return min;
  }

  /**
   * Finds the largest absolute value in the array.
   */
  public static double maxAbs(double[] array) {
    double max=0;
    for (int i=0;i<array.length;i++) if(Math.abs(array[i])>max) max=Math.abs(array[i]);
    return max;
  }

  public static double rms(double[] a) {
    return rmsRange(a,0,a.length-1);
  }

  public static double rmsRange(double[] a, int start, int end) {
    if (end<start) return rmsRange(a,end,start);
    if (start<0) return rmsRange(a,0,end);
    if (end>=a.length) return rmsRange(a,start,a.length-1);
    double sum=0;
    for (int i=start;i<=end;i++) sum+=a[i]*a[i]/(double)(end-start+1);
    return Math.sqrt(sum);
  }

  /**
   * Computes the p-norm of vector a.
   *
   * @param a vector to take the norm of
   * @param pNorm identifies the norm function
   * @return ||a||
   */
  public static double pNorm(double[] a,double pNorm) {
    if (pNorm==Double.POSITIVE_INFINITY) {
      return maxAbs(a);
    }//else
    double r=sumPowers(a,pNorm);
    //boost common cases to avoid use of Math.pow()
    if (pNorm==1) return r;
    if (pNorm==2) return Math.sqrt(r);
    if (pNorm==3) return MathUtil.cbrt(r);
    if (pNorm==4) return Math.sqrt(Math.sqrt(r));
    return Math.pow(r,1d/pNorm);
  }

  /**
   * Each value in a is raised to the power of pNorm and added into an accumulating sum.
   */
  public static double sumPowers(double[] a,double pNorm) {
    if (pNorm==Double.POSITIVE_INFINITY) return Double.NaN;
    double r=0;
    for (int i=0;i<a.length;i++) {
      //integer powers avoid Math.pow()
      if (pNorm==(int)pNorm) {
        r+=MathUtil.pow(Math.abs(a[i]),(int)pNorm);
      } else {
        r+=Math.pow(Math.abs(a[i]),pNorm);
      }
    }

    return r;
  }

  public static double min(double[] a) {
    //Set up 'min' to be positive infinity, then loop through the data, finding
    //whether a point is lower than the min.
    double min=Double.POSITIVE_INFINITY;
    for (int i=0;i<a.length;i++) {
      if (a[i]<min) min=a[i];
    }
    return min;
  }

  public static double[] minMax(double[] a) {
    double[] range=new double[]{Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY};
    for (int i=0;i<a.length;i++)
      if (a[i]==a[i]) {
        range[0]=range[0]<a[i] ? range[0] : a[i];
        range[1]=range[1]>a[i] ? range[1] : a[i];
      }
    return range;
  }

  public static double max(double[] a) {
    //Set up 'max' to be negative infinity, then loop through the data, finding
    //whether a point is higher than the max.
    double max=Double.NEGATIVE_INFINITY;
    for (int i=0;i<a.length;i++) if (a[i]>max) max=a[i];
    return max;
  }

  public static double sum(double[] a) {
    double sum=0;
    for (int i=0;i<a.length;i++) sum+=a[i];
    return sum;
  }

  public static float sumFloats(float[] a) {
    float sum=0;
    for (int i=0;i<a.length;i++) sum+=a[i];
    return sum;
  }

  public static double mean(double[] a) {
    return sum(a)/a.length;
  }

  public static float meanFloats(float[] a) {
    return sumFloats(a)/a.length;
  }

  public static double stdDev(double[] a) {
    return stdDevAbout(a,mean(a));
  }

  private static double stdDevAbout(double[] a,double mean) {
    //work out variance
    double var=0;
    for (int n=0;n<a.length;n++) var+=(a[n]-mean)*(a[n]-mean);
    //result
    return Math.sqrt(var/(a.length-1));
  }

  /**
   * Rotate the values in 'a' by 'rx' places, modulo the array length.
   */
  public static void rotate(double[] a,int rx) {
    if (rx>0) {
      rx=rx%a.length;
      double[] g=new double[rx];
      int r=a.length-rx;
      for (int n=0,m=r;m<a.length;g[n++]=a[m++]);
      for (int n=a.length-1;n>=rx;a[n]=a[n-rx],n--);
      for (int n=rx-1;n>=0;a[n]=g[n],n--);

    }
    if (rx<0) {
      rx=-rx%a.length;
      double[] g=new double[rx];
      for (int n=0;n<rx;g[n]=a[n],n++);
      int r=a.length-rx;
      for (int n=0;n<r;a[n]=a[n+rx],n++);
      for (int n=0,m=r;m<a.length;a[m++]=g[n++]);
    }
  }

  public static float[] scaled(float[] a,float m) {
    float[] ret=copyFloats(a);
    scaleInPlaceFloats(ret,m);
    return ret;
  }

  public static double[] scaled(double[] a,double m) {
    double[] ret=copy(a);
    scaleInPlace(ret,m);
    return ret;
  }

  public static void scaleInPlaceFloats(float[] a,float m) {
    for (int n=0;n<a.length;a[n++]*=m);
  }

  public static void scaleInPlace(double[] a,double m) {
    for (int n=0;n<a.length;a[n++]*=m);
  }

  public static void subtractInPlace(double[] a,double[] b) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]-=b[n];
  }

  public static void subtractInPlaceFloats(float[] a,float[] b) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]-=b[n];
  }

  public static double[] difference(double[] a,double[] b) {
    double[] ret=copy(a);
    subtractInPlace(ret,b);
    return ret;
  }

  public static float[] differenceFloats(float[] a,float[] b) {
    float[] ret=copyFloats(a);
    subtractInPlaceFloats(ret,b);
    return ret;
  }

  public static void addInPlace(double[] a,double[] b) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]+=b[n];
  }

  public static void addInPlaceFloats(float[] a,float[] b) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]+=b[n];
  }

  public static void addScaledInPlace(double[] a,double[] b,double scale) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]+=b[n]*scale;
  }

  public static void addScaledInPlaceFloats(float[] a,float[] b,float scale) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]+=b[n]*scale;
  }

  public static double[] add(double[] a,double[] b) {
    return linearCombination(a,b,1,1);
  }

  public static float[] addFloats(float[] a,float[] b) {
    return linearCombinationFloats(a,b,1,1);
  }

  public static double[] linearCombination(double[] a,double[] b,double scaleA,double scaleB) {
    double[] ret=scaled(a,scaleA);
    addScaledInPlace(ret,b,scaleB);
    return ret;
  }

  public static float[] linearCombinationFloats(float[] a,float[] b,float scaleA,float scaleB) {
    float[] ret=scaled(a,scaleA);
    addScaledInPlaceFloats(ret,b,scaleB);
    return ret;
  }

  public static void multiplyInPlace(double[] a,double[] b) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]*=b[n];
  }

  public static void multiplyInPlaceFloats(float[] a,float[] b) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]*=b[n];
  }

  public static double[] multiply(double[] a,double[] b) {
    double[] ret=copy(a);
    multiplyInPlace(ret,b);
    return ret;
  }

  public static float[] multiplyFloats(float[] a,float[] b) {
    float[] ret=copyFloats(a);
    multiplyInPlaceFloats(ret,b);
    return ret;
  }

  /**
   * Scale to unit vector. Assumes the vector is in the space defined by the
   * given norm.
   */
  public static void normalize(double[] a,double pNorm) {
    scaleInPlace(a,1/pNorm(a,pNorm));
  }

  public static double dot(double[] a,double[] b) {
    double sum=0;
    for (int n=0;n<a.length;sum+=a[n]*b[n],n++);
    return sum;
  }

  public static float dotFloats(float[] a,float[] b) {
    float sum=0;
    for (int n=0;n<a.length;sum+=a[n]*b[n],n++);
    return sum;
  }

  /**
   * Dot the two points, assuming each one is expressed as 3D-vectors.
   * Result is a scalar.
   * @param a first point
   * @param b second point
   * @return dot product as a single scalar
   */
  public static double dot3(final Point3D a, final Point3D b) {
    return a.getX()*b.getX()+a.getY()*b.getY()+a.getZ()*b.getZ();
  }

  public static Point3D cross(final Point3D a, final Point3D b) {
    return new Point3D(a.getY()*b.getZ()-a.getZ()*b.getY(),
                       a.getZ()*b.getX()-a.getX()*b.getZ(),
                       a.getX()*b.getY()-a.getY()*b.getX());
  }

  /**
   * Answers the question: are these two vectors parallel or antiparallel?
   * Compares each component so is inherently less efficient than normal dot
   * product <code>(a*b)/(|a||b|)</code>.
   */
  public static boolean areParallel(double[] a,double[] b) {
    double aSum=VectorMath.dot(a,a);
    double bSum=VectorMath.dot(b,b);
    if (aSum==0 || bSum==0) return true;
    aSum=Math.sqrt(aSum);
    bSum=Math.sqrt(bSum);

    //check each component
    int aIsParallel=0;//neither parallel nor antiparallel
    for (int n=0;n<a.length;n++) {
      double aNorm=a[n]/aSum;
      double bNorm=b[n]/bSum;

      //MathUtil.approxEquals(...) allows a reasonable comparison between
      //magnitudes very close to zero.
      boolean isPositive=MathUtil.approxEquals(aNorm,bNorm);
      boolean isNegative=MathUtil.approxEquals(aNorm,-bNorm);

      //both are issued when bNorm is just near zero.  this doesn't
      //help inferring parallelism.
      if (isPositive && isNegative) continue;

      if (isPositive) {
        if (aIsParallel==-1) return false;
        aIsParallel=1;
      } else if (isNegative) {
        if (aIsParallel==1) return false;
        aIsParallel=-1;
      } else return false;
    }

    return true;
  }

  /**
   * Interpolates NaN gaps linearly and extrapolates NaN edges with a quadratic
   * that levels off 'minGap' samples beyond the outermost valid value.
   * Throws if all values are NaN.
   */
  public static void interpolateGaps(double[] a,double minGap) {
    interpolateGapsFilled(a,minGap,false,Double.NaN);
  }

  /**
   * As interpolateGaps, but an all-NaN array is left unchanged when 'allNaNs' is set.
   */
  public static void interpolateGapsStrict(double[] a,double minGap,boolean allNaNs) {
    interpolateGapsFilled(a,minGap,allNaNs,Double.NaN);
  }

  /**
   * As interpolateGapsStrict; an all-NaN array is set to 'filler' when 'allNaNs'
   * is set and 'filler' is a number.
   */
  public static void interpolateGapsFilled(double[] a,double minGap,boolean allNaNs,double filler) {
    if (minGap<=0) throw new IllegalArgumentException(messages[1]);
    //count the NaNs at the start and at the end
    int start=-1,end=a.length;
    while (start<a.length-1 && Double.isNaN(a[start+1])) start++;
    //catch the all-NaN corner-case
    if (start==a.length-1) {
      if (allNaNs) {
        if (!Double.isNaN(filler)) Arrays.fill(a,filler);
        return;
      } else {
        throw new IllegalArgumentException(messages[2]);
      }
    }
    while (Double.isNaN(a[end-1])) end=end-1;
    //catch the all-NaN-apart-from-single-index corner-case
    if (start==end-2) {
      Arrays.fill(a,a[start+1]);
      return;
    }

    //interpolates the NaNs in the middle
    interpolateRange(a,start+1,end);

    //replace any NaN's at the start
    if (start>-1) {
      int origin=start+1;
      double slope=a[origin+1]-a[origin];//derivative at origin of equation should be diff (i.e. slope)
      double value=a[origin];//y at origin needs to be value
      double pin=origin-minGap;//point where the curve levels off
      double pinSlope=0;
      if (Double.isNaN(slope)) slope=0;
      double qa=(slope-pinSlope)/(origin-pin)/2.;
      double qb=(pinSlope*origin-slope*pin)/(origin-pin);
      double qc=(-(slope+pinSlope)*origin*origin+2*slope*pin*origin+2*value*origin-2*value*pin)/(origin-pin)/2.;
      assert(MathUtil.equalsWithin( MathUtil.difference((qa*origin*origin+qb*origin+qc),value),0,1e-6)):qa+""+qb+""+qc+""+value+""+(qa*origin*origin+qb*origin+qc)+""+MathUtil.difference((qa*origin*origin+qb*origin+qc),value);
      assert(MathUtil.equalsWithin( MathUtil.difference((2*qa*origin+qb),slope),0,1e-6)):qa+""+qb+""+qc+""+slope+""+(2*qa*origin+qb)+""+MathUtil.difference(2*qa*origin+qb,slope);
      assert(MathUtil.equalsWithin( (2*qa*pin+qb),pinSlope,1e-6)):qa+""+qb+""+qc+""+pinSlope+""+(2*qa*pin+qb)+""+MathUtil.difference(2*qa*pin+qb,pinSlope);

      for (int n=0;n<origin;n++) a[n]=n<pin ? qc+pin*(qb+pin*qa) : qc+n*(qb+n*qa);
    }
    //replace any NaN's at the end
    if (end<a.length) {
      int origin=end-1;
      double slope=a[origin]-a[origin-1];//derivative at origin of equation should be diff (i.e. slope)
      double value=a[origin];//y at origin needs to be value
      double pin=origin+minGap;//point where the curve levels off
      double pinSlope=0;
      if (Double.isNaN(slope)) slope=0;
      double qa=(slope-pinSlope)/(origin-pin)/2.;
      double qb=(pinSlope*origin-slope*pin)/(origin-pin);
      double qc=(-(slope+pinSlope)*origin*origin+2*slope*pin*origin+2*value*origin-2*value*pin)/(origin-pin)/2.;
      assert(MathUtil.equalsWithin( MathUtil.difference((qa*origin*origin+qb*origin+qc),value),0,1e-6)):qa+""+qb+""+qc+""+value+""+(qa*origin*origin+qb*origin+qc)+""+MathUtil.difference(qa*origin*origin+qb*origin+qc,value);
      assert(MathUtil.equalsWithin( MathUtil.difference((2*qa*origin+qb),slope),0,1e-6)):qa+""+qb+""+qc+""+slope+""+(2*qa*origin+qb)+""+MathUtil.difference(2*qa*origin+qb+qc,slope);
      assert(MathUtil.equalsWithin( (2*qa*pin+qb),pinSlope,1e-6)):qa+""+qb+""+qc+""+pinSlope+""+(2*qa*pin+qb)+""+MathUtil.difference(2*qa*pin+qb,pinSlope);

      for (int n=origin+1;n<a.length;n++) a[n]=n>pin ? qc+pin*(qb+pin*qa) : qc+n*(qb+n*qa);
    }
  }

  public static void fillEdges(double[] d) {
    int first=-1, last=-1;
    for (int n=0;n<d.length;n++) {
      if (!Double.isNaN(d[n])) {
        last=n;
        if (first==-1) first=n;
      }
    }
    if (first==-1) return;

    Arrays.fill(d,0,first,d[first]);
    Arrays.fill(d,last+1,d.length,d[last]);

    interpolateNaN(d);
  }

  public static void fillEdgesFloats(float[] d) {
    int first=-1, last=-1;
    for (int n=0;n<d.length;n++) {
      if (!Double.isNaN(d[n])) {
        last=n;
        if (first==-1) first=n;
      }
    }
    if (first==-1) return;

    Arrays.fill(d,0,first,d[first]);
    Arrays.fill(d,last+1,d.length,d[last]);

    interpolateNaNFloats(d);
  }

  public static void interpolateNaN(double[] a) {
    interpolateRange(a,0,a.length);
  }

  public static void interpolateRange(double[] a,int start,int end) {
    int last=-1;
    for (int n=Math.max(0,start);n<Math.min(a.length,end);n++) {
      if (!Double.isNaN(a[n])) {
        last=n;
      } else if (last>-1) {
        int next=-1;
        for (int m=n+1;next==-1 && m<Math.min(a.length,end);m++) if (!Double.isNaN(a[m])) next=m;
        if (next==-1) {
          n=end;
          break;
        }
        for (int m=last+1;m<next;m++) {
          a[m]=(a[last]*(next-m)+a[next]*(m-last))/(next-last);
        }
      }
    }

  }

  public static void interpolateNaNFloats(float[] a) {
    interpolateRangeFloats(a,0,a.length);
  }

  public static void interpolateRangeFloats(float[] a,int start,int end) {
    int last=-1;
    for (int n=Math.max(0,start);n<Math.min(a.length,end);n++) {
      if (!Float.isNaN(a[n])) {
        last=n;
      } else if (last>-1) {
        int next=-1;
        for (int m=n+1;next==-1 && m<Math.min(a.length,end);m++) if (!Float.isNaN(a[m])) next=m;
        if (next==-1) {
          n=end;
          break;
        }
        for (int m=last+1;m<next;m++) {
          a[m]=(a[last]*(next-m)+a[next]*(m-last))/(next-last);
        }
      }
    }

  }

  public static void zeroNaN(double[] a) {
    replaceNaN(a,0d);
  }

  /**
   * Replaces every NaN in a with c.
   */
  private static void replaceNaN(double[] a,double c) {
    if (a==null) return;
    for (int n=0;n<a.length;n++) if (Double.isNaN(a[n])) a[n]=c;
  }

  public static boolean containsNumber(float[] a) {
    if (a==null) return false;
    for (float f: a) if (!Float.isNaN(f)) return true;
    return false;
  }

  public static boolean containsNumberDoubles(double[] a) {
    if (a==null) return false;
    for (double f: a) if (!Double.isNaN(f)) return true;
    return false;
  }

  public static boolean allNaN(double[] a) {
    if (a==null) return false;
    for (int n=0;n<a.length;) if (a[n]==a[n]) return false;else n++;
    return true;
  }

  public static boolean allNaNFloats(float[] a) {
    if (a==null) return false;
    for (int n=0;n<a.length;) if (a[n]==a[n]) return false;else n++;
    return true;
  }

  public static boolean anyNaN(double[] a) {
    if (a==null) return false;
    for (int n=0;n<a.length;) if (a[n]!=a[n]) return true;else n++;
    return false;
  }

  /**
   * Reverses a double array in place.
   * @param a is reversed.
   */
  public static void reverse(double[] a) {
    ArrayUtils.reverse(a);
  }

  public static double[] padWithRamp(double[] a,double startMul,double endMul,int preLen,int postLen) {
    double[] ret=new double[a.length+preLen+postLen];
    for (int i=0;i<preLen;i++) {
      double ratio=(double)i/preLen;
      ret[i]=(startMul*(1-ratio)+ratio)*a[0];
    }
    for (int i=0;i<a.length;i++) {
      ret[preLen+i]=a[i];
    }
    for (int i=0;i<postLen;i++) {
      double ratio=(double)(postLen-1-i)/postLen;
      ret[preLen+a.length+i]=a[a.length-1]*(ratio+(1-ratio)*endMul);
    }
    return ret;
  }

  public static double[] padZeros(double[] a,int preLen,int postLen) {
    double[] ret=new double[a.length+preLen+postLen];
    for (int i=0;i<a.length;i++)
      if (preLen+i<ret.length) {
        if ((preLen+i>=0)&&(preLen+i<ret.length)) ret[preLen+i]=a[i];
      }
    return ret;
  }

  public static void divideInPlace(final double[] a,final double[] b) {
    if (a.length!=b.length) throw new IllegalArgumentException(messages[0]);
    for (int n=0;n<a.length;n++) a[n]/=b[n];
  }

  public static double[] divide(final double[] a,final double[] b) {
    double[] ac=a.clone();
    VectorMath.divideInPlace(ac,b);
    return ac;
  }

  public static double[] log(final double[] a) {
    double[] ret=new double[a.length];
    for (int i=0;i<ret.length;i++) ret[i]=Math.log(a[i]);
    return ret;
  }

  public static double[] exp(final double[] a) {
    double[] ret=new double[a.length];
    for (int i=0;i<ret.length;i++) ret[i]=Math.exp(a[i]);
    return ret;
  }

  public static void subtractScalarInPlace(double[] b,double amount) {
    for (int n=0;n<b.length;n++) b[n]-=amount;
  }

  /**
   * Integrates a sampled array between two indices: the sum of the samples with
   * half-weighted end points and corrections from the neighbouring samples,
   * scaled by the interval width. Reversed bounds give the negated result.
   */
  public static double integrate(double[] b,double intervalWidth,int lowerPairedIndex,int upperPairedIndex) {
    if (lowerPairedIndex==upperPairedIndex) return 0;
    if (lowerPairedIndex>upperPairedIndex) return -integrate(b,intervalWidth,upperPairedIndex,lowerPairedIndex);
    double sum=0;
    for (int n=lowerPairedIndex;n<=upperPairedIndex;n++) sum+=b[n];
    sum+=(b[lowerPairedIndex+1]+b[upperPairedIndex-1])/24.;
    sum-=(b[lowerPairedIndex]+b[upperPairedIndex])/2.;
    sum-=(b[lowerPairedIndex==0?lowerPairedIndex:lowerPairedIndex-1]
          +b[upperPairedIndex==b.length-1?upperPairedIndex:upperPairedIndex+1])/24.;
    return sum*intervalWidth;
  }

  public static void sqrtInPlace(double[] b) {
    for (int n=0;n<b.length;n++) b[n]=Math.sqrt(b[n]);
  }

  public static void fillRows(double[][] matrix) {
    for (double[] row : matrix) {
      VectorMath.interpolateRange(row,0,row.length);
      VectorMath.interpolateGaps(row,5.);
    }
  }

  public static double[] selectValid(final double[] valid,final double[] base) {
    TreeSet<Integer> indicies=new TreeSet<Integer>();
    for (int i=0;i<base.length;i++)
      if (i<valid.length) if (!Double.isNaN(base[i])) indicies.add(i);
    double[] out=new double[indicies.size()];
    int i=0;
    for (int n:indicies) out[i++]=valid[n];
    return out;
  }

  public static double[][] toDoubleMatrix(float[][] ret) {
    double[][] dRet=new double[ret.length][];
    for (int i=0;i<dRet.length;i++) {
      dRet[i]=toDoubles(ret[i]);
    }
    return dRet;
  }

  public static double[] offset(double[] offsets,double amount) {
    double[] ret=offsets.clone();
    addScalarInPlace(ret,amount);
    return ret;
  }

  private static void addScalarInPlace(double[] b,double amount) {
    for (int n=0;n<b.length;n++) b[n]+=amount;
  }

  private static String[] messages={decodeString(prepareChars("")),
                                    decodeString(prepareChars("")),
                                    decodeString(prepareChars("")),
                                    decodeString(prepareChars(""))};

  /**
   * Converts an encoded message to characters, flipping a bit of a message shorter than two characters.
   */
  private static char[] prepareChars(String s) {
    char[] a=s.toCharArray();
    if (a.length== 1) a[0]^=0x8;
    return a;
  }

  /**
   * Decrypt obfuscated text message.
   */
  private static String decodeString(char[] a) {
    for (int n=0,c=a.length;n<c;n++) {
      int b=0;
      switch (n%5) {
        case 0:b=0xf;break;
        case 1:b=0x73;break;
        case 2:b=0x6a;break;
        case 3:b=0x15;break;
        case 4:b=0x8;break;
      }
      a[n]^=b;
    }
    return new String(a).intern();
  }

  public static boolean anyNonZero(double[] a) {
    for (int n=0;n<a.length;n++) {
      if (a[n]!=0.) return true;
    }

    return false;
  }

  public static double[] runDirection(double[] a) {
    double[] dir=new double[a.length];
    for (int n=0;n<a.length;) {
      while (Double.isNaN(a[n])) {
        dir[n]=Double.NaN;
        n++;
        if (n>=a.length) return dir;
      }
      //if it was valid, then the next index will reveal the slope
      int start=n;
      double thisDir=0;
      n++;
      if (n>=a.length) return dir;
      double change=Math.signum(a[n]-a[n-1]);
      while ((n<a.length) && !Double.isNaN(change)) {
        while (change==0) {
          n++;
          if (n>=a.length) break;
          change=Math.signum(a[n]-a[n-1]);
        }
        if (change==0) break;
        if (Double.isNaN(change)) break;

        //when the direction changes, the values since the run start are marked against the new direction
        if (change!=thisDir) {
          for (int m=start;m<n;) dir[m++]=-change;
          thisDir=change;
        }

        while (change==thisDir) {
          n++;
          if (n>=a.length) break;
          change=Math.signum(a[n]-a[n-1]);
        }
        start=n-1;
      }
      for (int m=start;m<Math.min(n,a.length);) dir[m++]=thisDir;
    }
    return dir;
  }

  public static String format(double[] carrierStrength) {
    StringBuilder sb=new StringBuilder("");
    if ((carrierStrength!=null)&&(carrierStrength.length>0)) {
      sb.append(carrierStrength[0]);
      for (int n=1;n<carrierStrength.length;n++) sb.append(messages[3]).append(carrierStrength[n]);
    }
    sb.append(']');
    return sb.toString();
  }

  /**
   * Returns the running sum of b.
   */
  public static double[] cumulativeSum(final double[] b) {
    double[] ret=new double[b.length];
    ret[0]=b[0];
    for (int i=1;i<b.length;i++) ret[i]=ret[i-1]+b[i];
    return ret;
  }

  public static void cumulativeSumInPlace(double[] b) {
    for (int i=1;i<b.length;i++) b[i]+=b[i-1];
  }

  public static double[] scale(double[] a, double m) {
    return scaled(a, m);
  }

  public static boolean isEmpty(double[] a) {
    return a == null || a.length == 0;
  }

  public static boolean isEmpty(float[] a) {
    return a == null || a.length == 0;
  }

  /** Fills the NaNs: between values by linear interpolation, at the ends with the nearest value. */
  public static void fillNaNs(double[] a) {
    fillEdges(a);
  }

  public static void fillNaNs(float[] a) {
    fillEdgesFloats(a);
  }

  /** Raises each value to at least the one before it, so that the values never decrease. */
  public static void makeMonotonic(double[] a) {
    for (int i = 1; i < a.length; i++) {
      if (a[i] < a[i - 1]) a[i] = a[i - 1];
    }
  }

  public static void makeMonotonic(float[] a) {
    for (int i = 1; i < a.length; i++) {
      if (a[i] < a[i - 1]) a[i] = a[i - 1];
    }
  }
}
