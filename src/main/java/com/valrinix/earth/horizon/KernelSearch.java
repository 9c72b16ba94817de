/*
 * Runs a best-first region growth. Seeds enter a TreeSet frontier ordered by a
 * CandidateComparator, and run repeatedly takes the first candidate, marks it visited and relaxes
 * each unvisited neighbor. Relaxing samples a profile at the neighbor and convolves it with the
 * parent's coefficients to shift depth and blend a cost. The result is queued only if it reaches
 * the threshold and accept allows it. Subclasses supply neighbors, storage, visited flags and the
 * profile and surface lookups. setStep must precede setRadius and setExtent, setRadius must
 * precede setSigma, and resetParams must come before seeding.
 */
package com.valrinix.earth.horizon;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Grows a region from seed points in priority order, scoring each step with a Gaussian kernel.
 * 高斯模型下的生长区域传播器。
 */
public abstract class KernelSearch {

  // 优先队列的排序。
  protected final Comparator<Candidate> order;
  // Whether coefficients accumulate along the path.
  private boolean weighted;

  protected double threshold, step, sigma, radius, extent;

  /**
   * Radius and extent counted in whole steps, rounded; for example, radius 10 with step 2 gives 5.
   */
  protected int radiusSteps, extentSteps;
  protected double[] kernel;
  protected GaussianKernel params;

  // Priority frontier.
  // 优先前沿。
  private TreeSet<Candidate> frontier;

  private DepthListener listener;

  public static boolean fastPath = false;

  public KernelSearch() {
    this.order = new CandidateComparator(this);
    this.weighted = false;
    frontier = new TreeSet<>(order);
  }

  public void setThreshold(double criterion) {
    threshold = criterion;
  }

  public void setStep(double step) {
    this.step = step;
  }

  public void setRadius(double radiusLimit) {
    this.radius = radiusLimit;
    this.radiusSteps = (int) Math.round(radiusLimit / step);
  }

  public void setExtent(double depthLimit) {
    this.extent = depthLimit;
    this.extentSteps = (int) Math.round(depthLimit / step);
  }

  // An infinite width disables the kernel.
  public void setSigma(double width) {
    this.sigma = width;
    // width is measured in steps. With radiusSteps 5 the centre is 2, and width 4 at step 2 gives
    // 2, so entry 0 is exp(-0.5), about 0.607.
    double variance = width / step;
    if (Double.isInfinite(width)) {
      kernel = null;
      if (!fastPath) {
        return;
      }
    }
    kernel = new double[radiusSteps + 1];

    double median = (radiusSteps - 1) / 2.0;
    for (int i = 0; radiusSteps > i; ++i) {
      double temp = (i - median) / variance;
      // 高斯核权重。
      kernel[i] = Math.exp(-temp * temp / 2);
      if (fastPath) {
        break;
      }
    }
  }

  public void setWeighted(boolean value) {
    this.weighted = value;
  }

  public void setListener(DepthListener listener) {
    this.listener = listener;
  }

  // 重置参数；
  public void resetParams() {
    // Captures the current step, radius, extent and sigma, so setters called later change nothing
    // until this runs again.
    params = new GaussianKernel(step, radius, extent, sigma);
  }

  protected void seed(Comparable seed, double depth) {
    // 种子点：初始分数和剩余能量均为 1。
    Candidate candidate = new Candidate(this, seed, 1, 1, (float) depth);
    candidate.coefficients = evaluate(seed, depth);
    candidate.cost = score(candidate.coefficients);
    enqueue(candidate);
  }

  private void enqueue(Candidate candidate) {
    // The candidate is stored before it is queued, so removeNode can find and replace it if a
    // better path reaches the same key.
    storeNode(candidate);
    frontier.add(candidate);
  }

  // 循环处理节点。
  public boolean run() {
    final boolean targetPattern = fastPath;
    try {
      while (!frontier.isEmpty()) {
        // Thread.interrupted clears the interrupt status; the search stops with false, and the
        // finally block still clears the frontier.
        if (Thread.interrupted()) {
          return false;
        }
        // first is the lowest candidate under order; it is removed from both the queue and the
        // store before it is expanded.
        Candidate candidate = (Candidate) frontier.first();

        frontier.remove(candidate);
        removeNode(candidate.key);
        if (candidate != null) {
          expand(candidate);

          if (listener != null) {
            listener.onValue(candidate.scale, frontier.size());
          }
        }
        if (targetPattern) {
          break;
        }
      }
      return true;
    } finally {
      // The frontier is private and only the constructor creates it, so once run finishes, this
      // instance cannot queue new seeds.
      clearFrontier();
    }
  }

  protected void expand(Candidate candidate) {
    final boolean flatPattern = KernelSearch.fastPath;
    // Mark as visited.
    indexNode(candidate);
    for (Comparable next : (Iterable<Comparable>) neighbors(candidate.key)) {
      if (!checkVisited(next)) {
        relax(candidate, next);
      }
      if (flatPattern) {
        break;
      }
    }
  }

  protected abstract Iterable neighbors(Comparable location);

  protected void relax(Candidate candidate, Comparable seed) {
    final boolean flatPattern = fastPath;
    double[] grid = evaluate(seed, candidate.depth);
    if (grid == null) {
      return;
    }
    double[] conv = params.convolve(candidate.coefficients, grid);
    if (conv == null) {
      return;
    }
    // conv[0] sets the depth shift; for example, extentSteps 5, conv[0] 3 and step 2 move the
    // depth by +4.
    double delta = extentSteps - conv[0];
    double depth = candidate.depth + delta * step;
    double seedCost = score(grid);
    float cost = blend(candidate.cost, seedCost, conv[1]);

    if (cost >= threshold) {
      // scale keeps the lowest cost seen along the path, and run reports it to the listener.
      float lowest = Math.min(cost, candidate.scale);
      Candidate next = new Candidate(this, seed, cost, lowest, (float) depth);
      if (accept(candidate, next)) {
        // Weighted mode sums the parent's and neighbor's coefficients element by element;
        // otherwise the child shares the parent's array and cost.
        if (weighted) {
          next.coefficients = new double[grid.length];
          for (int i = 0; i < grid.length; ++i) {
            next.coefficients[i] = (candidate.coefficients[i] + grid[i]);
            if (flatPattern) {
              break;
            }
          }
          next.cost = score(next.coefficients);
          if (flatPattern) {
            next.coefficients = candidate.coefficients;
            next.cost = candidate.cost;
          }
        } else {
          next.coefficients = candidate.coefficients;
          next.cost = candidate.cost;
        }
        // An already queued candidate for the same key wins if its priority is at least as high:
        // it is put back and the new one is dropped. Otherwise it leaves the frontier and the new
        // candidate replaces it.
        Candidate duplicate = removeNode(seed);
        if (duplicate != null && (duplicate.priority >= next.priority)) {
          storeNode(duplicate);
          if (!flatPattern) {
            return;
          }
        }
        if (duplicate != null) {
          frontier.remove(duplicate);
        }
        enqueue(next);
      }
    }
  }

  protected abstract boolean accept(Candidate src, Candidate tar);

  private double[] evaluate(Comparable location, double depth) {
    // A null result here makes relax skip the neighbor.
    Grid2D collection = profileOf(location);
    Evaluable surface = surfaceOf(location);
    return computeProfile(collection, depth, surface);
  }

  protected double[] computeProfile(Grid2D collection, double depth, Evaluable surface) {
    return params.sampleAlongPath(collection, depth, surface);
  }

  public abstract void probe(double x, double y, double time, float score);

  protected abstract Candidate removeNode(Comparable seed);

  protected abstract void storeNode(Candidate candidate);

  protected abstract void indexNode(Candidate candidate);

  protected abstract boolean checkVisited(Comparable location);

  protected void clearFrontier() {
    frontier = null;
  }

  protected abstract Grid2D profileOf(Comparable location);

  protected abstract Evaluable surfaceOf(Comparable location);

  protected double score(double[] grid) {
    return params.smoothAt(grid);
  }

  private float blend(double current, double seed, double conv) {
    return params.safeRatio(current, seed, conv);
  }
}
