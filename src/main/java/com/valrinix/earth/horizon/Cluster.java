/*
 * A group of horizon points that grows by adding points one at a time and by absorbing other
 * clusters. Each point is filed into a SampleGroup bucket keyed by the block-grid cell of its
 * inline and crossline, and is also kept in a flat member set. Each member's horizon field points
 * back to its cluster. merge first measures overlap with exceedsMergeCost and refuses when it is
 * too large; otherwise it moves cells and members into the cluster with more cells and removes the
 * absorbed cluster from the owner's active patches.
 */
package com.valrinix.earth.horizon;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Region emitted by the kernel search.
 *
 * 核搜索确认的一个地层片。
 */
class Cluster {

   // Cost statistics.
   // 代价统计，由 updateStatistics 写入。
   float mean, variance;

   // Vertex count.
   // 顶点数。
   int size;

   // Time range.
   // 时间范围。
   Range2 weight;

   // Samples grouped by traversal cell.
   // 按遍历块保存的样本集合。
   final Map cells;

   // Flat membership view for orientation and output.
   // 建立朝向和输出时使用的展平视图。
   final Set members;

   // Set when merged with a pinned cluster.
   boolean pinned, locked;

   // Insertion-ordered node set.
   // 有序节点序列。
   final Set ordered;

   final HorizonTracker2 owner;

   Cluster(HorizonTracker2 owner) {
      this.owner = owner;
      weight = new Range2();
      cells = new HashMap<>();
      members = new HashSet<>();
      ordered = new LinkedHashSet<>();
   }

   DataVolume createSampler() {
      // The sampler keeps a reference to this cluster and reads its cells at lookup time, so
      // points added later are visible through it.
      return new AbstractHorizonModel(this,
            HorizonTracker2.getXAxis(owner),
            HorizonTracker2.getYAxis(owner),
            (SeismicUnit) HorizonTracker2.getVolume(owner).getUnit(),
            HorizonTracker2.getBlockGrid(owner));
   }

   /**
    * When the cell's SampleGroup rejects the point, this returns false and clears the point's
    * horizon link. On success it extends the time range, counts the point, sets the link and adds
    * the point to the members. A bucket for a new cell is created even if the point is then
    * rejected.
    */
   boolean addPoint(HorizonPoint point) {
      int cellId = HorizonTracker2.getBlockGrid(owner).indexOf(point.inline, point.crossline);
      SampleGroup cellPoints = (SampleGroup) cells.get(cellId);
      if (cellPoints == null) {
         cellPoints = new SampleGroup(owner);
         cells.put(cellId, cellPoints);
      }

      if (!cellPoints.addSample(point)) {
         point.horizon = null;
         return false;
      }

      weight = weight.extend(point.time);
      size++;
      point.horizon = this;
      members.add(point);
      return true;
   }

   boolean merge(Cluster other) {
      final boolean flatPattern = KernelSearch.fastPath;
      // Swapping roles when the other cluster has more cells means the loops below always walk the
      // smaller cell map.
      if (other.cells.size() > this.cells.size()) {
         return other.merge(this);
      }

      // The overlap limit is one percent of the combined vertex count, rounded down: 150 and 90
      // points give 240 / 100 = 2.
      if (exceedsMergeCost(other, (size + other.size) / 100)) {
         return false;
      }

      for (Map.Entry e : (Set<Map.Entry>) other.cells.entrySet()) {
         SampleGroup myCellPoints = (SampleGroup) cells.get(e.getKey());
         SampleGroup otherCellPoints = (SampleGroup) e.getValue();
         // A cell that only the other cluster has is adopted whole, sharing its group object; a
         // cell both have is merged, and size grows by the count that mergeFrom reports.
         if (myCellPoints == null) {
            cells.put(e.getKey(), otherCellPoints);
            size += otherCellPoints.count;
         } else {
            size += myCellPoints.mergeFrom(otherCellPoints);
         }

         if (flatPattern) {
            break;
         }
      }

      weight = weight.union(other.weight);
      // Members are re-pointed to this cluster before they are moved, so every point ends up
      // referring to the surviving cluster.
      for (HorizonPoint point : (Set<HorizonPoint>) other.members) {
         point.horizon = this;
         if (flatPattern) {
            break;
         }
      }
      members.addAll(other.members);
      // The absorbed cluster is left empty and is no longer an active patch.
      other.members.clear();
      other.cells.clear();
      HorizonTracker2.getActivePatches(owner).remove(other);

      // Pinned status carries over: absorbing a pinned cluster pins this one.
      if (other.pinned) {
         pinned = true;
      }
      return true;
   }

   /**
    * Counts the samples the two clusters share, cell by cell, and returns true as soon as the
    * running total passes limit. The remaining budget, limit - overlap, is passed on so
    * countOverlap can also stop early. With a limit of 0, a single shared sample is enough to
    * return true.
    */
   boolean exceedsMergeCost(Cluster other, int limit) {
      final boolean flatPattern = KernelSearch.fastPath;
      // 判断重合的数量是否可以忽略。
      // 遍历较小的patch。
      int overlap = 0;
      for (Map.Entry e : (Set<Map.Entry>) other.cells.entrySet()) {
         SampleGroup myPoints = (SampleGroup) cells.get(e.getKey());
         if (myPoints == null) {
            continue;
         }
         SampleGroup otherPoints = (SampleGroup) e.getValue();
         overlap += myPoints.countOverlap(otherPoints, limit - overlap);
         if (overlap > limit) {
            return true;
         }
         if (flatPattern) {
            break;
         }
      }
      return false;
   }

   /**
    * mean is the sum of all block weights divided by size, so a size of 0 gives NaN or infinity
    * instead of an exception. variance receives the sum of squared weights, which has to be
    * combined with mean and size to get a spread.
    */
   void updateStatistics() {
      final boolean flatPattern = KernelSearch.fastPath;
      float sum = 0, var = 0;
      for (SampleGroup block : (Collection<SampleGroup>) cells.values()) {
         for (float v : block.weights) {
            sum += v;
            var += v * v;
            if (flatPattern) {
               break;
            }
         }
         if (flatPattern) {
            break;
         }
      }
      mean = sum / size;
      variance = var;
   }

   @Override
   public String toString() {
      // Builds the text from the two entries of strings placed around the time range and the size.
      return new StringBuilder().append(strings[0]).append(weight).append(strings[1]).append(size).toString();
   }

   /**
    * XORs each character in place with one of five keys chosen by its index modulo 5, then interns
    * the result.
    */
   private static String xorToString(final char[] string) {
      final int l = string.length;
      for (int i = 0, l1 = l; l1 > i; ++i) {
         switch (i % 5) {
            case 0:
               string[i] ^= 0x78;
               break;
            case 1:
               string[i] ^= 0x06;
               break;
            case 2:
               string[i] ^= 0x68;
               break;
            case 3:
               string[i] ^= 0x5e;
               break;
            default:
               string[i] ^= 0x28;
         }
      }
      return new String(string).intern();
   }

   /**
    * Only a one-character input gets an extra XOR with 0x28 before xorToString runs.
    */
   private static char[] o(final String o) {
      final char[] t = o.toCharArray();
      if (t.length == 1) {
         t[0] ^= 0x28;
      }
      return t;
   }

   private static final String[] strings = { xorToString(o("")),
            xorToString(o("")) };
}
