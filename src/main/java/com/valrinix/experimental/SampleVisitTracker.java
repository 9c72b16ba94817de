/*
 * Tracks which of eight numbered slots have already produced output, so results for the same slots
 * reach the sink once. applyAt emits through the interpolator when its value passes the threshold
 * and marks the slots; addFace emits one triangle unless any listed slot is already marked.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;

class SampleVisitTracker
{

   final SampleVisitor sink;

   final float threshold;

   final DataVolume sample;

   final boolean[] visited;

   final AdaptiveQuadTree owner;

   private SampleVisitTracker(AdaptiveQuadTree powner, float pthreshold, DataVolume psample, SampleVisitor psink)
   {
      owner = powner;
      // Indexes passed to the methods must be 0 to 7; anything else throws
      // ArrayIndexOutOfBoundsException.
      visited = new boolean[8];
      sink = psink;
      threshold = pthreshold;
      sample = psample;
   }

   void applyAt(Interpolator pinterpolator, DataVolume psample, int[] pidxs)
   {
      if (pinterpolator == null)
      {
         return;
      }
      // A value equal to the threshold is skipped too; only strictly greater values are applied,
      // and visited slots are not checked first.
      if (pinterpolator.computeValue(psample) <= threshold)
      {
         return;
      }
      pinterpolator.apply(threshold, psample, sink);
      markVisited(pidxs);
   }

   void addFace(Point3D pa, Point3D pb, Point3D pc, int... pidxs)
   {
      if (isVisited(pidxs))
      {
         // E.g. after addFace(a, b, c, 0, 1, 2), a call addFace(d, e, f, 2, 3) returns here
         // because slot 2 is marked.
         return;
      }
      Triangle triangle = AdaptiveQuadTree.triangleOf(pa, pb, pc);
      // A null triangle emits nothing and leaves the slots unmarked, so a later face may still
      // claim them.
      if (triangle != null)
      {
         sink.accept(triangle);
         markVisited(pidxs);
      }
   }

   private boolean isVisited(int[] pidxs)
   {
      boolean flag = SeismicClusterBuilder.abortRequested;
      int[] arr = pidxs;
      for (int i = 0, ln = arr.length; i < ln; i++)
      {
         int idx = arr[i];
         if (visited[idx])
         {
            return true;
         }
         if (flag)
         {
            break;
         }
      }
      return false;
   }

   private void markVisited(int[] pidxs)
   {
      boolean flag = SeismicClusterBuilder.abortRequested;
      int[] arr = pidxs;
      for (int i = 0, ln = arr.length; i < ln; i++)
      {
         int idx = arr[i];
         visited[idx] = true;
         if (flag)
         {
            break;
         }
      }
   }

   SampleVisitTracker(AdaptiveQuadTree powner, float pthreshold, DataVolume psample, SampleVisitor psink, ResultCollector pcollector)
   {
      this(powner, pthreshold, psample, psink);
   }

}
