/*
 * Selects the sample points around a query point. A k-d tree over 2D or 3D samples, shaped by the
 * subclass's buildNode, is searched for the nearest points under the distance held in tree. Each
 * octant (quadrant in 2D) around the query that is left with too few of them is then searched
 * again inside its own box. findNeighbors merges both results into a SamplePoints and, with
 * caching on, returns the last result again while later queries stay within a radius taken from
 * the gap to the next candidate. selectMedian, partitionByPivot and swapColumns reorder the
 * coordinate and value rows in place for tree building.
 */
package com.valrinix.lib.math.kriging;

import cern.colt.list.DoubleArrayList;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Random;

public abstract class NeighborhoodKriging implements KrigingPredictor2 {
   /**
    * When nonzero, most loops in this class stop after their first pass and several branches take
    * other paths; the comments here describe the zero case.
    */
   public static int debugFlag;
   DistanceMetric tree;
   /**
    * When true, each search takes one extra neighbour so the gap to it can set searchRadius, and
    * findNeighbors may hand back lastResult.
    */
   public boolean caching = false;
   /**
    * Stays -1 until a cached search sets it.
    */
   double searchRadius = -1.0D;
   double[] lastQuery = null;
   SamplePoints lastResult = null;
   KrigingNode root;
   /**
    * Holds totalPoints, the number of nearest neighbours sought, unlike dimensions, which is the
    * coordinate count 2 or 3 set by buildTree.
    */
   int dimension;
   /**
    * Octants holding fewer of the nearest neighbours than this get their own bounded search for up
    * to this many.
    */
   private int maxPerOctant;
   int dimensions;
   static int nodeCount;
   /**
    * Fixed seed, so quickSelect picks the same pivots, and builds the same tree, for the same
    * input and call order.
    */
   Random random = new Random(29292L);
   private static String[] messages;

   @Override
   public SamplePoints predict(double xx, double yy) {
      if(this.dimensions != 2) {
         throw new UnsupportedOperationException(messages[1] + this.dimensions + messages[3]);
      }
      return this.findNeighbors(new double[]{xx, yy});
   }

   @Override
   public SamplePoints predict3(double xx, double yy, double zz) {
      if(this.dimensions != 3) {
         throw new UnsupportedOperationException(messages[1] + this.dimensions + messages[0]);
      }
      return this.findNeighbors(new double[]{xx, yy, zz});
   }

   public DistanceMetric getTree() {
      return this.tree;
   }

   public DistanceMetric getTreeRef() {
      return this.getTree();
   }

   public void enableCaching() {
      this.caching = true;
   }

   public void disableCaching() {
      this.caching = false;
   }

   @Override
   public boolean isReady() {
      return false;
   }

   public double getSearchRadius() {
      // lastQuery is set only by a cached search, so this throws until findNeighbors has run with
      // caching on.
      if(this.lastQuery == null) {
         throw new IllegalStateException(messages[2]);
      }
      return this.searchRadius;
   }

   public SamplePoints findNeighbors(double[] query) {
      int flag = debugFlag;
      // a query close enough to the previous one reuses its neighbours
      if(this.caching && this.lastQuery != null && this.tree.distance(query, this.lastQuery) < this.searchRadius) {
         return this.lastResult;
      }

      PriorityQueue<Neighbor> sets = new PriorityQueue<>();
      // With caching, dimension + 1 neighbours are gathered; when found, the extra one is polled
      // off below, leaving dimension.
      this.searchNode(this.root, query, this.caching?this.dimension + 1:this.dimension, sets);
      if(this.caching) {
         this.lastQuery = query;
         // If fewer than k + 1 were found, every point in the tree was taken, so the radius is
         // unbounded. Otherwise poll drops the extra candidate from the head, where the farthest
         // is kept, and peek reads the next one. For a distance obeying the triangle inequality,
         // half their range gap bounds how far a later query may move before the nearest set could
         // change; ranges 4.0 and 3.0 give 0.5.
         if(sets.size() <= this.dimension) {
            this.searchRadius = Double.MAX_VALUE;
            if(flag != 0) {
               this.searchRadius = (Neighbor.readRange(sets.poll()) - Neighbor.readRange(sets.peek())) / 2.0D;
            }
         } else {
            this.searchRadius = (Neighbor.readRange(sets.poll()) - Neighbor.readRange(sets.peek())) / 2.0D;
         }
      }

      DoubleArrayList xs = new DoubleArrayList();
      DoubleArrayList ys = new DoubleArrayList();
      DoubleArrayList zs = new DoubleArrayList();
      DoubleArrayList values = new DoubleArrayList();
      int[] cnt = new int[1 << this.dimensions];
      HashSet<Neighbor> selected = new HashSet<>();
      for(Neighbor obs : sets) {
         ++cnt[obs.getOrder()];
         selected.add(obs);
         if(flag != 0) {
            break;
         }
      }

      // octants with too few neighbours are searched separately
      int octant = 0;
      while(octant < cnt.length) {
         if(cnt[octant] < this.maxPerOctant) {
            PriorityQueue<Neighbor> octantSets = new PriorityQueue<>();
            // The bounded search gathers up to maxPerOctant nearest points inside the octant's box
            // (one more when caching) and merges them into selected. A point already chosen is
            // dropped only as far as Neighbor's equals and hashCode match it.
            this.searchNodeInBounds(this.root, query, this.caching?this.maxPerOctant + 1:this.maxPerOctant, octantSets, this.getChildBounds(octant, query));
            if(this.caching) {
               this.lastQuery = query;
               // Same radius rule as for the main search, applied per octant; the minimum over all
               // searches is kept, because moving past any one of them could change that octant's
               // set.
               if(octantSets.size() <= this.maxPerOctant) {
                  this.searchRadius = Math.min(this.searchRadius, Double.MAX_VALUE);
                  if(flag != 0) {
                     this.searchRadius = Math.min(this.searchRadius, (Neighbor.readRange(octantSets.poll()) - Neighbor.readRange(octantSets.peek())) / 2.0D);
                  }
               } else {
                  this.searchRadius = Math.min(this.searchRadius, (Neighbor.readRange(octantSets.poll()) - Neighbor.readRange(octantSets.peek())) / 2.0D);
               }
            }

            Iterator<Neighbor> iterator = octantSets.iterator();
            do {
               if(!iterator.hasNext()) {
                  break;
               }
               selected.add(iterator.next());
            } while(flag == 0);
         }

         ++octant;
         if(flag != 0) {
            break;
         }
      }

      // Coordinates and value come back through getNugget, getAnisotropy, getAngle (3D only) and
      // getSill, in the HashSet's iteration order, which is unspecified.
      for(Neighbor neighbor : selected) {
         xs.add(neighbor.getNugget());
         ys.add(neighbor.getAnisotropy());
         if(this.dimensions > 2) {
            zs.add(neighbor.getAngle());
         }

         values.add(neighbor.getSill());
         if(flag != 0) {
            break;
         }
      }

      return this.dimensions > 2?(this.lastResult = new SamplePoints(xs, ys, zs, values)):(this.lastResult = new SamplePoints(xs, ys, values));
   }

   /**
    * Builds the box of octant q around query. The bit of q for axis i (q % 2, q / 2 % 2, q / 4 %
    * 2) picks whether query[i] becomes the lower bound (0) or the upper bound (1), and the other
    * side stays unbounded. For example, q = 1 in 2D gives x ≤ query x and y ≥ query y, the box of
    * the nodes that searchNode codes as 1.
    */
   private double[][] getChildBounds(int q, double[] query) {
      int flag = debugFlag;
      double[][] bounds = this.createBounds(query.length);
      int i = 0;

      while(i < query.length) {
         int bit = q % 2;
         if(i == 1) {
            bit = q / 2 % 2;
         }

         if(i == 2) {
            bit = q / 4 % 2;
         }

         bounds[bit][i] = query[i];
         ++i;
         if(flag != 0) {
            break;
         }
      }

      return bounds;
   }

   protected double[][] createBounds(int dims) {
      return dims == 3?new double[][]{{-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE}, {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE}}:new double[][]{{-Double.MAX_VALUE, -Double.MAX_VALUE}, {Double.MAX_VALUE, Double.MAX_VALUE}};
   }

   /**
    * Recursive k-nearest search into sets, which holds at most limit neighbours and treats its
    * head as the farthest kept, so a closer node evicts it.
    */
   private void searchNode(KrigingNode node, double[] query, int limit, PriorityQueue<Neighbor> sets) {
      int flag = debugFlag;
      if(node == null) {
         return;
      }

      // Once the queue is full, a subtree is skipped when node.containsPoint returns false for the
      // query, the current farthest range and the metric's parameters.
      if(sets.size() == limit && !node.containsPoint(query, Neighbor.readRange(sets.peek()), this.tree.getParameters())) {
         return;
      }

      double d2 = this.tree.squaredDistance(query, node.getValues());
      if(sets.size() < limit || d2 < Neighbor.readRangeSquared(sets.peek())) {
         if(sets.size() == limit) {
            sets.poll();
         }

         // Octant code relative to the query: +1 if the node's x is smaller, +2 for y, +4 for z in
         // 3D; a node at (1, 5) against a query at (3, 2) gets 1.
         int q = 0;
         if(node.getValue(0) < query[0]) {
            ++q;
         }

         if(node.getValue(1) < query[1]) {
            q += 2;
         }

         if(this.dimensions > 2 && node.getValue(2) < query[2]) {
            q += 4;
         }

         sets.add(new Neighbor(Math.sqrt(d2), q, this.shiftCyclic(node.getValues())));
      }

      if(node.left == null && node.right == null) {
         return;
      }

      if(node.left == null) {
         this.searchNode(node.right, query, limit, sets);
         if(flag == 0) {
            return;
         }
      }

      if(node.right == null) {
         this.searchNode(node.left, query, limit, sets);
         if(flag == 0) {
            return;
         }
      }

      // The child whose bounds hold the query is searched first, so the queue fills with near
      // points early and the full-queue check prunes more of the other side.
      if(this.isInsideBounds(query, node.left.getMatrix())) {
         this.searchNode(node.left, query, limit, sets);
         this.searchNode(node.right, query, limit, sets);
         if(flag == 0) {
            return;
         }
      }

      this.searchNode(node.right, query, limit, sets);
      this.searchNode(node.left, query, limit, sets);
   }

   private void searchNodeInBounds(KrigingNode node, double[] query, int limit, PriorityQueue<Neighbor> sets, double[][] bounds) {
      int flag = debugFlag;
      // Subtrees that isValidSample rejects for these bounds are skipped whole, and a point is
      // queued only if it also lies inside them.
      if(!node.isValidSample(bounds)) {
         return;
      }

      if(sets.size() == limit && !node.containsPoint(query, Neighbor.readRange(sets.peek()), this.tree.getParameters())) {
         return;
      }

      double d2 = this.tree.squaredDistance(query, node.getValues());
      if((sets.size() < limit || d2 < Neighbor.readRangeSquared(sets.peek())) && this.isInsideBounds(node.getValues(), bounds)) {
         if(sets.size() == limit) {
            sets.poll();
         }

         int q = 0;
         if(node.getValue(0) < query[0]) {
            ++q;
         }

         if(node.getValue(1) < query[1]) {
            q += 2;
         }

         if(this.dimensions > 2 && node.getValue(2) < query[2]) {
            q += 4;
         }

         sets.add(new Neighbor(Math.sqrt(d2), q, this.shiftCyclic(node.getValues())));
      }

      if(node.left == null && node.right == null) {
         return;
      }

      if(node.left == null) {
         this.searchNodeInBounds(node.right, query, limit, sets, bounds);
         if(flag == 0) {
            return;
         }
      }

      if(node.right == null) {
         this.searchNodeInBounds(node.left, query, limit, sets, bounds);
         if(flag == 0) {
            return;
         }
      }

      if(this.isInsideBounds(query, node.left.getMatrix())) {
         this.searchNodeInBounds(node.left, query, limit, sets, bounds);
         this.searchNodeInBounds(node.right, query, limit, sets, bounds);
         if(flag == 0) {
            return;
         }
      }

      this.searchNodeInBounds(node.right, query, limit, sets, bounds);
      this.searchNodeInBounds(node.left, query, limit, sets, bounds);
   }

   // moves every entry one position to the right, the last one wrapping to the front
   public double[] shiftCyclic(double[] xs) {
      int flag = debugFlag;
      double[] shifted = new double[xs.length];
      int i = 0;

      while(i < shifted.length) {
         shifted[(i + 1) % shifted.length] = xs[i];
         ++i;
         if(flag != 0) {
            break;
         }
      }

      return shifted;
   }

   /**
    * Bounds are inclusive at both ends, and only the first dimensions entries are checked, so a
    * longer array passes on its coordinates alone.
    */
   public boolean isInsideBounds(float[] point, double[][] bounds) {
      int flag = debugFlag;
      int i = 0;

      while(i < this.dimensions) {
         if(point[i] < bounds[0][i] || point[i] > bounds[1][i]) {
            return false;
         }

         ++i;
         if(flag != 0) {
            break;
         }
      }

      return true;
   }

   public boolean isInsideBounds(double[] p, double[][] bounds) {
      int flag = debugFlag;
      int i = 0;

      while(i < this.dimensions) {
         if(p[i] < bounds[0][i] || p[i] > bounds[1][i]) {
            return false;
         }

         ++i;
         if(flag != 0) {
            break;
         }
      }

      return true;
   }

   public NeighborhoodKriging(SamplePoints input, VariogramModel model, int totalPoints, int ptsPerOctant) {
      this(input, model, totalPoints, ptsPerOctant, true);
   }

   public NeighborhoodKriging(SamplePoints input, VariogramModel model, int totalPoints, int ptsPerOctant, boolean deepCopy) {
      int flag = debugFlag;
      if(input.is2D()) {
         // The passed arrays become the rows buildNode works on, so cloning keeps any in-place
         // reordering, such as by partitionByPivot, out of the caller's SamplePoints; with
         // deepCopy false that reordering can reach the input.
         if(deepCopy) {
            this.buildTree((double[])input.xs.clone(), (double[])input.ys.clone(), (double[])input.values.clone());
            if(flag != 0) {
               this.buildTree(input.xs, input.ys, input.values);
            }
         } else {
            this.buildTree(input.xs, input.ys, input.values);
         }

         this.tree = RotatedVariogramMetric.create(model);
         if(flag == 0) {
            this.dimension = totalPoints;
            this.maxPerOctant = ptsPerOctant;
            return;
         }
      }

      if(deepCopy) {
         this.buildTree((double[])input.xs.clone(), (double[])input.ys.clone(), (double[])input.zs.clone(), (double[])input.values.clone());
         if(flag != 0) {
            this.buildTree(input.xs, input.ys, input.zs, input.values);
         }
      } else {
         this.buildTree(input.xs, input.ys, input.zs, input.values);
      }

      this.tree = RotatedVariogramMetric.create(model);
      this.dimension = totalPoints;
      this.maxPerOctant = ptsPerOctant;
   }

   public NeighborhoodKriging(SamplePoints samplePoints, int totalPoints, int maxPointsPerOctant) {
      if(samplePoints.is2D()) {
         this.buildTree((double[])samplePoints.xs.clone(), (double[])samplePoints.ys.clone(), (double[])samplePoints.values.clone());
         this.tree = new RotatedVariogramMetric(2);
         if(debugFlag == 0) {
            this.dimension = totalPoints;
            this.maxPerOctant = maxPointsPerOctant;
            return;
         }
      }

      this.buildTree((double[])samplePoints.xs.clone(), (double[])samplePoints.ys.clone(), (double[])samplePoints.zs.clone(), (double[])samplePoints.values.clone());
      this.tree = new RotatedVariogramMetric(3);
      this.dimension = totalPoints;
      this.maxPerOctant = maxPointsPerOctant;
   }

   public void buildTree(double[] xs, double[] ys, double[] vs) {
      this.dimensions = 2;
      // Rows are x, y and values; buildNode gets the full column range at level 0 with no parent
      // and side -1.
      this.root = this.buildNode(new double[][]{xs, ys, vs}, 0, xs.length, 0, (KrigingNode)null, -1);
   }

   public void buildTree(double[] xs, double[] ys, double[] zs, double[] vs) {
      this.dimensions = 3;
      this.root = this.buildNode(new double[][]{xs, ys, zs, vs}, 0, xs.length, 0, (KrigingNode)null, -1);
   }

   protected abstract KrigingNode buildNode(double[][] points, int begin, int end, int level, KrigingNode parent, int side);

   protected int selectMedian(double[][] matrix, int begin, int end, int level) {
      // Middle index of the half-open range, for example 2 for begin 0 and end 5.
      return this.quickSelect(matrix, begin, end, (begin + end) / 2, level);
   }

   private int quickSelect(double[][] matrix, int begin, int end, int index, int level) {
      // index must lie in [begin, end), or the RuntimeException is thrown. Each pass partitions
      // around a random pivot and recurses into the part holding index until the pivot lands on
      // it, leaving the lower columns before it.
      if(begin <= index && end > index) {
         int pivot = this.partitionByPivot(matrix, begin, end, this.random.nextInt(end - begin) + begin, level);
         if(pivot == index) {
            return pivot;
         }
         return pivot < index?this.quickSelect(matrix, pivot + 1, end, index, level):this.quickSelect(matrix, begin, pivot, index, level);
      }
      throw new RuntimeException(messages[4]);
   }

   public int partitionByPivot(double[][] input, int start, int end, int pivot, int offset) {
      int flag = debugFlag;
      // Lomuto scheme: the pivot column is parked at end - 1, each column comparing lower is
      // swapped into the front block ending at s, and the pivot finally moves to s, which is
      // returned.
      this.swapColumns(input, pivot, end - 1);
      int s = start;
      int i = start;

      while(i < end - 1) {
         if(this.lessThanOnAxis(input, i, end - 1, offset)) {
            this.swapColumns(input, i, s);
            ++s;
         }

         ++i;
         if(flag != 0) {
            break;
         }
      }

      this.swapColumns(input, s, end - 1);
      return s;
   }

   public boolean lessThanOnAxis(double[][] input, int i1, int i2, int offset) {
      int flag = debugFlag;
      int i = 0;

      while(i < this.dimensions) {
         // Compares on axis offset % dimensions first and moves on only at a tie; for example,
         // offset 1 in 2D compares y, then x. The value row is never compared, and columns equal
         // on all axes give false.
         if(input[(i + offset) % this.dimensions][i1] < input[(i + offset) % this.dimensions][i2]) {
            return true;
         }

         if(input[(i + offset) % this.dimensions][i1] > input[(i + offset) % this.dimensions][i2]) {
            return false;
         }

         ++i;
         if(flag != 0) {
            break;
         }
      }

      return false;
   }

   // the matrix holds one row per coordinate plus a row of values, so all rows are swapped
   public void swapColumns(double[][] matrix, int col1, int col2) {
      int flag = debugFlag;
      if(col1 == col2) {
         return;
      }

      int i = 0;

      while(i <= this.dimensions) {
         double tmp = matrix[i][col1];
         matrix[i][col1] = matrix[i][col2];
         matrix[i][col2] = tmp;
         ++i;
         if(flag != 0) {
            break;
         }
      }
   }

   static {
      messages = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
   }

   /**
    * Each character is XORed in place with a key picked by its position modulo 5, and the string
    * is then interned.
    */
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 46;
            break;
         case 1:
            key = 58;
            break;
         case 2:
            key = 76;
            break;
         case 3:
            key = 3;
            break;
         default:
            key = 95;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 95;
      }

      return chars;
   }
}
