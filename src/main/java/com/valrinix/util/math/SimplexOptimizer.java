package com.valrinix.util.math;

import com.valrinix.util.WrappedInterruptedException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * A Nelder-Mead style simplex optimizer.
 */
public class SimplexOptimizer extends Constants {

  private int sign;
  private final boolean useExpansion;
  private double sigma = 1.0;
  /** Centre of the first simplex; the origin unless set. */
  private double[] start;

  public SimplexOptimizer(boolean maximize) {
    this(maximize, true);
  }

  public SimplexOptimizer(boolean maximize, boolean expansion) {
    useExpansion = expansion;
    sign = maximize ? 1 : -1;
  }

  @Override
  public double[] optimize(Objective objective, double minSize) {
    int argCount = objective.getArgumentCount();

    double theta = Math.pow(2, 1.0 / argCount);

    TreeSet vertices = initialVertices(objective.getArgumentCount(), objective);
    double simplexSize = maxSpread(vertices);
    double[] bestPoint = centroid(vertices, argCount);
    int counter = 0;
    double lastBest1 = ((Solution) vertices.last()).getFitness();
    int sameValueCounter1 = 0;
    int cycleCounter = 0;

    while (true) {
      if (Thread.currentThread().isInterrupted()) {
        throw new WrappedInterruptedException();
      }

      // check for termination condition
      if (simplexSize < minSize) {
        simplexSize = maxSpread(vertices);
      }

      if (simplexSize < minSize && ++cycleCounter > 3) {
        return ((Solution) vertices.last()).getValues();
      }

      if (((Solution) vertices.last()).getFitness() == lastBest1) {
        if (sameValueCounter1 > (10 + 2 * argCount) * 50) {
          return ((Solution) vertices.last()).getValues();
        }

        sameValueCounter1++;
      } else {
        lastBest1 = ((Solution) vertices.last()).getFitness();
        sameValueCounter1 = 0;
      }

      // the solution to discard ( bad )

      Solution badSolution = (Solution) vertices.first();   // the one with the lowest value

      counter++;
      // Reflect the worst point through the centroid of the remaining points
      double[] badvalues = badSolution.getValues();
      double[] centroidVector = blend(badvalues, bestPoint, -1.0 / argCount, 1.0 + 1.0 / argCount);
      // Try that point
      double[] betterVector = blend(centroidVector, badvalues, 2.0, -1.0);
      double[] bigVector = useExpansion ? blend(betterVector, centroidVector, 2.0, -1.0) : null;
      Solution bigSolution = useExpansion ? new Solution(this, bigVector, objective) : null;
      Solution betterSolution = new Solution(this, betterVector, objective);

      // if the reflected point beats the worst one, try expanding farther still
      if (betterSolution.compareTo(badSolution) > 0) {
        if (useExpansion && bigSolution.compareTo(betterSolution) > 0) {
          // replace the bad solution with the expanded one
          vertices.remove(badSolution);
          vertices.add(bigSolution);
          bestPoint = extrapolate(bestPoint, bigVector, badvalues, argCount);
          simplexSize *= theta;
          continue;
        }

        // replace the bad solution with the reflected one
        vertices.remove(badSolution);
        vertices.add(betterSolution);
        bestPoint = extrapolate(bestPoint, betterVector, badvalues, argCount);
        continue;
      }

      // try contracting towards the bad point and towards the reflected point

      double[] contractVector1 = blend(centroidVector, badvalues, 0.5, 0.5);
      double[] contractVector2 = blend(centroidVector, betterVector, 0.5, 0.5);
      Solution contractSolution1 = new Solution(this, contractVector1, objective);
      Solution contractSolution2 = new Solution(this, contractVector2, objective);

      if (contractSolution2.compareTo(contractSolution1) > 0) {
        contractVector1 = contractVector2;
        contractSolution1 = contractSolution2;
      }

      if (contractSolution1.compareTo(badSolution) > 0) {
        vertices.remove(badSolution);
        vertices.add(contractSolution1);
        bestPoint = extrapolate(bestPoint, contractVector1, badvalues, argCount);
        simplexSize /= theta;
        continue;
      }

      // shrink the vector around the best point
      Solution bestSolution = (Solution) vertices.last();
      double[] values = bestSolution.getValues();
      TreeSet treeSet = new TreeSet();

      for (Iterator i = vertices.iterator(); i.hasNext();) {
        Solution sol = (Solution) i.next();
        if (sol == bestSolution) {
          treeSet.add(sol);
        } else {
          treeSet.add(new Solution(this, blend(sol.getValues(), values, 0.5, 0.5), objective));
        }
        if (Thread.currentThread().isInterrupted()) {
          throw new WrappedInterruptedException();
        }
      }
      bestPoint = centroid(treeSet, argCount);
      vertices = treeSet;
      simplexSize /= 2;
    }
  }

  /**
   * @param vertices all vertices in the simplex.
   * @return the maximum "width" of the simplex.
   */
  private double maxSpread(TreeSet vertices) {
    double[] maxv = null;
    double[] minv = maxv;

    for (Iterator i = vertices.iterator(); i.hasNext();) {
      Solution thisSolution = (Solution) i.next();
      if (maxv == null) {
        maxv = new double[thisSolution.getValues().length];
        minv = new double[thisSolution.getValues().length];

        for (int j = 0; j < thisSolution.getValues().length; j++) {
          maxv[j] = minv[j] = thisSolution.getValues()[j];
        }
      } else {
        for (int k = 0; k < thisSolution.getValues().length; k++) {
          maxv[k] = maxv[k] < thisSolution.getValues()[k] ? thisSolution.getValues()[k] : maxv[k];
          minv[k] = minv[k] > thisSolution.getValues()[k] ? thisSolution.getValues()[k] : minv[k];
        }
      }
    }

    double result = -1;

    for (int dimension = 0; dimension < maxv.length; dimension++) {
      double width = maxv[dimension] - minv[dimension];
      if (width > result) {
        result = width;
      }
    }
    return result;
  }

  /**
   * @param v1 a vector in an n dimensional perceptual space.
   * @param v2 a vector in the same space.
   * @param c1 a constant by which to scale v1.
   * @param c2 a constant by which to scale v2.
   * @return a vector = c1*v1 + c2*v2
   */
  private double[] blend(double[] v1, double[] v2, double c1, double c2) {
    double[] result = new double[v1.length];
    for (int j = 0; j < v1.length; j++) {
      result[j] = c1 * v1[j] + c2 * v2[j];
    }

    return result;
  }

  /**
   * @param solutions a set of solutions from which to extract the centroid.
   * @param argCount  the number of dimensions used by the solutions.
   * @return the centroid, the unweighted mean of all solutions.
   */
  private double[] centroid(TreeSet solutions, int argCount) {
    double[] result = new double[argCount];

    for (Iterator i = solutions.iterator(); i.hasNext();) {
      Solution s = (Solution) i.next();
      for (int j = 0; j < argCount; j++) {
        result[j] += s.getValues()[j] / solutions.size();
      }
    }

    return result;
  }

  /**
   * @param v1       a vector in an n dimensional perceptual space.
   * @param v2       a vector in the same space.
   * @param v3       a vector in the same space.
   * @param argCount the number of dimensions, only for efficient division.
   * @return first multiplied by argCount + 1, plus second, minus third, divided by argCount + 1
   */
  private double[] extrapolate(double[] v1, double[] v2, double[] v3, int argCount) {
    double[] result = new double[v1.length];
    for (int j = 0; j < v1.length; j++) {
      result[j] = ((argCount + 1) * v1[j] + v2[j] - v3[j]) / (argCount + 1);
    }
    return result;
  }

  /**
   * @return a set of <b>n</b>+1 <code>Solutions</code>, representing a simplex in the space with dimension <b>n</b>.
   */
  protected TreeSet initialVertices(int n, Objective objective) {
    if (start == null || start.length != n) {
      start = new double[n];
    }

    TreeSet vertices = new TreeSet();
    for (boolean stay = true; vertices.size() <= n; stay = false) {
      double[] vertex = new double[n];
      for (int i = 0; i < n; i++) {
        vertex[i] = start[i] + (stay ? 0 : random.nextGaussian() * sigma);
      }

      vertices.add(new Solution(this, vertex, objective));
    }

    return vertices;
  }

  public void setSigma(double v) {
    this.sigma = v;
  }

  public void setInitialPoint(double[] point) {
    this.start = point.clone();
  }

  @Override
  public void setStart(double[] point) {
    setInitialPoint(point);
  }

  static int getSign(SimplexOptimizer that) {
    return that.sign;
  }
}
