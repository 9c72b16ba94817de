/*
 * Answers grid-sampling requests for one axis of a property field. sample rebases a simplex onto
 * the field's domain and picks a sample count from its edge length and grid resolution. It then
 * reads a single trace, interpolates along a line in a 3-axis domain, or interpolates over two
 * free axes of a 4-axis domain with one axis held fixed. normalize prepares a simplex for
 * sampling: it projects it to the domain's dimensions, maps its first ordinate onto arbline
 * distances when present, and rotates it so its second edge points forward along the sampled axis.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.arbline.ArblinePath;
import com.valrinix.earth.location.arbline.CommonMidpointCS;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.properties.PropertyField;
import com.valrinix.earth.properties.process.interp.Interpolator;
import com.valrinix.lib.math.ColumnVector;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.vector.VectorMath;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Implementation of {@link GridSource} that forwards data reading requests to a {@link PropertyField}.
 *
 */
public class HeaderIndexHolder implements GridSource {
   /**
    * Read from a system property whose name xorDecode produces; when true, refineCoordinates
    * returns before doing any work.
    */
   private static final boolean debug = Boolean.getBoolean(xorDecode(prepareKey("")));

   private static Logger logger = Logger.getLogger(HeaderIndexHolder.class.getName());

   private final PropertyField properties;
   /**
    * Index of the sampled axis; its samples form each row of a sample result.
    */
   private final int dimension;

   public HeaderIndexHolder(PropertyField p, int dim) {
      properties = p;
      dimension = dim;
   }

   @Override
   public double[][] sample(Simplex s) {
      Simplex sx = s.rebase(properties.getDomain().getCentre());

      // A zero first edge means a single point, so one row is read straight from the field at
      // vertex0.
      if (sx.getEdge1().norm() == 0.0)
         return new double[][] { properties.getValuesFor(dimension, sx.getVertex0().toProperties()) };

      // Counted on the simplex before rebasing; never below 2, so the per-row parameter in both
      // sampling methods never divides by zero.
      int nS = estimateSampleCount(s);

      // A 3-axis domain is sampled after dropping the sampled axis; otherwise four axes are
      // assumed, as interpolateBetween loops over indices 0 to 3.
      if (properties.getDomain().size() == 3) {
         return sampleGrid(sx, nS);
      }

      return interpolateBetween(sx, nS);
   }

   @Override
   public Simplex normalize(Simplex s) {
      Space originalFrame = s.getFrame();

      // Drop extra frame axes so the simplex has no more dimensions than the domain.
      if (s.getFrame().size() > properties.getDomain().size()) {
         int projectedDims = properties.getDomain().size();
         Simplex proj = s.rebase(s.getFrame().subspace(projectedDims));
         s = proj;
      }

      ArbLine arbline = s.getFrame().getArbLine();

      if ((arbline != null) && (!MathUtil.approxEquals(s.getVertex0().getOrdinate(0), s.getVertex1().getOrdinate(0)))) {
         // replace the first ordinate of the vertices by their positions along the arbline geometry,
         // clamped to its length
         ArblinePath alp = arbline.getGeometry();
         double st = alp.segmentStartAt(s.getVertex0().ordinateAt(0));
         double end = alp.cumulativeLengthAt(s.getVertex1().ordinateAt(0));

         // The plus and minus MAX_VALUE results are mapped to the path length and to 0, keeping
         // both ordinates within the path.
         st = st == Double.MAX_VALUE ? alp.getLength() : st;
         end = end == Double.MAX_VALUE ? alp.getLength() : end;

         st = st == -Double.MAX_VALUE ? 0.0D : st;
         end = end == -Double.MAX_VALUE ? 0.0D : end;

         Coordinate vert0 = (Coordinate) s.getVertex0().clone();
         vert0.setOrdinate(0, st);
         Coordinate vertN = (Coordinate) s.getVertex1().clone();
         vertN.setOrdinate(0, end);
         // Vertex2 gets the same end distance as vertex1, so both far vertices sit at one arbline
         // position.
         Coordinate vertNm1 = (Coordinate) s.getVertex2().clone();
         vertNm1.setOrdinate(0, end);

         // rebuild the simplex from the adjusted vertices
         s = new Simplex(properties, vert0, vertN, vertNm1);
      }
      int i = 0;

      Simplex sx = s.clipToAxis(properties.getDomain(), dimension);

      // Rotates at most four times until the second edge has a positive component along the
      // sampled axis; if none does, the last rotation is kept.
      while (i++ < 4) {
         double dot = sx.getEdge2().getDoubleData()[dimension];
         if (Math.signum(dot) == 1.0)
            break;

         sx = sx.rotate();
      }

      int projectedDims = properties.getDomain().size();
      // Express the result in the original frame, reduced to the domain's dimensions.
      Simplex sxx = sx.rebase(originalFrame.subspace(projectedDims));
      return sxx;
   }

   @Override
   public boolean covers(Simplex s) {
      // Simplices with at most one free index are covered even when they do not cross the sampled
      // axis.
      return (s.isCrossingAxis(dimension)) || (s.getFreeIndices().length <= 1);
   }

   /**
    * Walks nS evenly spaced points from origin to origin plus edge1; with nS = 5 the parameter
    * runs 0, 0.25, 0.5, 0.75, 1. Each point loses its sampled-axis ordinate, and the two remaining
    * ordinates go to the interpolator, whose returned array becomes that row.
    */
   public double[][] sampleGrid(Simplex s, int nS) {
      Extent rAxis = (Extent) this.properties.getDomain().get(this.dimension);
      ColumnVector edge1 = s.getEdge1();

      int nR = rAxis.getSampleCount();

      Interpolator interp = new Interpolator(properties, dimension);

      double[][] data = new double[nS][nR];
      for (int p = 0; p < data.length; p = p + 1) {
         double prm = data.length == 0 ? 0.0 : (double) p / (data.length - 1);
         double[] coords = dropDimension(s.getOrigin().scaledAddColumn(prm, edge1).getDoubleData());
         data[p] = interp.interpolate(coords[0], coords[1]);
      }

      return data;
   }

   /**
    * Copies coords without the entry at dimension, keeping order: with dimension 1, [x, y, z]
    * becomes [x, z].
    */
   private double[] dropDimension(double[] coords) {
      double[] res = new double[coords.length - 1];
      int i = 0;
      for (int ci = 0; ci < coords.length; ci = ci + 1) {
         if (ci == this.dimension)
            continue;
         res[(i++)] = coords[ci];
      }
      return res;
   }

   /**
    * Halves edge1 of the rebased simplex until the clipped region holds fewer than 100 cells per
    * sample of the sampled axis. It then walks the edge in that many equal steps, calling
    * applyStep for each. Synchronized because each step replaces the field's extents.
    */
   private synchronized void refineCoordinates(Simplex s) {
      ColumnVector edge;
      double[] edvals;
      boolean good;
      if (s.getFreeIndices().length <= 1) {
         return;
      }

      if (debug) {
         return;
      }

      edvals = s.getEdge2().getDoubleData();

      // Edge2 must either sum to zero or point forward along the sampled axis, the orientation
      // normalize produces.
      good = ((NumArrays.sum(edvals) == 0.0) || (Math.signum(edvals[this.dimension]) == 1.0));

      assert good : messages[0] + Arrays.toString(edvals);

      Simplex sx = s.rebase(properties.getDomain().getCentre());

      int maxCellCount = 100;
      int nSteps = 1;
      edge = sx.getEdge1();

      do {
         Extent2 currExt;
         double[] vec = VectorMath.add(sx.getOrigin().getDoubleData(), edge.getDoubleData());
         Coordinate v1 = sx.getFrame().toPoint(vec);
         currExt = properties.getDomain().clipExcept(sx.getFixedPoint(), v1);
         int total = currExt.getSegmentCount();

         // Integer division: 450 segments over 5 samples gives 90, below the limit. While the
         // bypass flag is nonzero this never breaks, and the while test ends the loop after one
         // halving.
         if ((total / ((Extent) currExt.get(this.dimension)).getSampleCount() < maxCellCount) && (AbstractTraceInterpolator.bypassFlag == 0))
            break;

         edge = edge.scaleColumn(0.5D);
         // nSteps doubles with each halving, so nSteps times edge still spans the original edge1;
         // two halvings give four quarter-length steps.
         nSteps *= 2;
      } while (AbstractTraceInterpolator.bypassFlag == 0);

      double[] steps = edge.getDoubleData();
      double[] oldp = sx.getOrigin().getDoubleData();
      for (int k = 0; k < nSteps; k = k + 1) {
         double[] newp = VectorMath.add(oldp, steps);
         applyStep(oldp, newp);
         oldp = newp;
      }
   }

   /**
    * Clips the domain to the box between two consecutive points, fills that extent with ones and
    * installs it as the field's extents, replacing the previous ones.
    */
   private void applyStep(double[] oldp, double[] newp) {
      Space domain = this.properties.getDomain().getCentre();
      Extent2 currExt = this.properties.getDomain().clipExcept(domain.toPoint(oldp), domain.toPoint(newp));
      Extent2 reduced = currExt.withValues(NumArrays.filledDoubleArray(currExt.size(), 1));
      this.properties.setExtents(reduced);
   }

   /**
    * The axis from findVaryingAxis is held at vertex0's ordinate, and the two indices other than
    * it and dimension become the interpolation axes, in increasing order. With dimension 3 and
    * fixed 0 they are 1 and 2. Rows are taken at nS evenly spaced points along edge1, as in
    * sampleGrid.
    */
   public double[][] interpolateBetween(Simplex s, int nS) {
      Extent rAxis = (Extent) this.properties.getDomain().get(this.dimension);
      ColumnVector inline = s.getEdge1();

      int nR = rAxis.getSampleCount();

      int varying2 = -1;
      int varying3 = -1;
      int fixed = findVaryingAxis(s);
      for (int i = 0; i < 4; i = i + 1) {
         if ((i == this.dimension) || (i == fixed))
            continue;
         if (varying2 == -1) {
            varying2 = i;
         } else {
            assert (varying3 == -1);
            varying3 = i;
         }
      }
      assert (varying2 != -1);
      assert (varying3 != -1);

      Interpolator interp = new Interpolator(this.properties, this.dimension, varying2, varying3, fixed, s.getVertex0().getOrdinate(fixed));

      double[][] data = new double[nS][nR];

      s.getOrigin().getDoubleData();
      for (int p = 0; p < data.length; p = p + 1) {

         double prm = data.length == 0 ? 0.0 : (double) p / (data.length - 1);

         double[] coords = s.getOrigin().scaledAddColumn(prm, inline).getDoubleData();

         data[p] = interp.interpolate(coords[varying2], coords[varying3]);
      }

      return data;
   }

   private int estimateSampleCount(Simplex s) {
      double dx1 = s.getVertex0().distanceTo(s.getVertex1());

      // Coincident vertex0 and vertex1: use the summed absolute components of edge1, so (1.2,
      // -0.5, 0) gives ceil(1.7) + 1 = 3.
      if (dx1 == 0.0) {
         double touched = 0.0;
         ColumnVector edge1 = s.getEdge1();
         double[] vec = edge1.getDoubleData();
         for (int i = 0; i < edge1.size(); i = i + 1)
            touched += Math.abs(vec[i]);
         return Math.max(2, (int) Math.ceil(touched) + 1);
      }

      FixedSurfaceCS grid;
      // A surface grid on the domain's own frame takes priority over one on the simplex frame.
      if ((grid = (FixedSurfaceCS) this.properties.getDomain().getCentre().ofType(FixedSurfaceCS.class)) != null) {
         return Math.max(2, countFromResolution(dx1, grid));
      }
      CommonMidpointCS cmp = s.getFrame().getArbLineInfo();

      if ((grid = (FixedSurfaceCS) s.getFrame().ofType(FixedSurfaceCS.class)) != null) {
         return Math.max(2, countFromResolution(dx1, grid));
      }

      // Without a surface grid, frames with arbline info take one sample per 2 units and others
      // one per 10, so a length of 25 gives 14 or 4.
      if (cmp != null) {
         return Math.max(2, (int) Math.ceil(dx1 / 2.0D) + 1);
      }

      assert (s.getFrame().getArbLineModel() != null) : messages[1];
      return Math.max(2, (int) Math.ceil(dx1 / 10.0D) + 1);
   }

   private int countFromResolution(double dstnc, FixedSurfaceCS grid) {
      double inresY = ((Extent) this.properties.getDomain().get(0)).getIncrement();
      double inresX = ((Extent) this.properties.getDomain().get(1)).getIncrement();

      // Uses the finer of the two grid steps, each an axis increment times a frame scale; distance
      // 100 with steps 12.5 and 25 gives 8, plus 1 = 9.
      int countX = (int) Math.ceil(dstnc / Math.min(grid.getXScale() * inresY, grid.getYScale() * inresX));

      return countX + 1;
   }

   /**
    * Scans axes 3 down to 0 and returns the highest one on which the lower and upper vertices
    * approximately agree; throws if they differ on all four.
    */
   private int findVaryingAxis(Simplex s) {
      Coordinate lv = s.getLowerVertex();
      Coordinate uv = s.getUpperVertex();
      for (int i = 3; i >= 0; i = i - 1) {
         if (MathUtil.approxEquals(lv.getOrdinate(i), uv.getOrdinate(i))) {
            return i;
         }
      }
      throw new IllegalArgumentException(messages[2] + s);
   }

   /**
    * Built at class load. Index 0 feeds the assertion in refineCoordinates, index 1 the one in
    * estimateSampleCount, and index 2 the exception in findVaryingAxis.
    */
   private static String[] messages = { xorDecode(prepareKey("")), xorDecode(prepareKey("")), xorDecode(prepareKey("")) };

   // BOILERPLATE BELOW
   private static char[] prepareKey(String key) {
      char[] kc = key.toCharArray();

      // A single-character key has that character XORed before decoding; longer or empty keys pass
      // through unchanged.
      if (kc.length ==  1)
         kc[0] = (char)(kc[0] ^ 1);

      return kc;
   }

   private static String xorDecode(char[] ca) {
      // XORs each character in place with one of five values chosen by its index modulo 5, then
      // interns the result.
      for (int i = 0, l = ca.length; i < l; i = i + 1)
         ca[i] = (char)(ca[i] ^ (((i % 5) == 0) ? 121 : (((i % 5) == 1) ? 99 : (((i % 5) == 2) ? 7 : (((i % 5) == 3) ? 120 : 1)))));

      return new String(ca).intern();
   }
}
