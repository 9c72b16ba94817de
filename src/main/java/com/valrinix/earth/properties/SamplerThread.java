/*
 * Fills a shared sample list by repeatedly choosing a random coordinate from points and appending
 * the whole profile that outer.evaluateProfile returns for it.
 */
package com.valrinix.earth.properties;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.location.core.Coordinate;

import java.util.List;
import java.util.Random;

class SamplerThread extends Thread {
   final DoubleArrayList samples;
   final List points;
   final AbstractProperty outer;

   SamplerThread(AbstractProperty outer, final String name, final DoubleArrayList samples, final List points) {
      super(name);
      this.outer = outer;
      this.samples = samples;
      this.points = points;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void run() {
      final int debugging = AbstractProperty.enableDebugging;
      final Random r = new Random();
      // The size is checked once per profile, so the final count can pass 10000 by up to one
      // profile's length. An empty points list makes nextInt throw IllegalArgumentException.
      while (samples.size() < 10000) {
         final Coordinate point = (Coordinate) points.get(r.nextInt(points.size()));
         samples.addAllOf(new DoubleArrayList(outer.evaluateProfile(2, point.toProperties())));

         // The loop stops after one profile when debugging is set, and otherwise stops when the
         // thread is interrupted.
         if (Thread.currentThread().isInterrupted() && debugging == 0 || debugging != 0) {
            break;
         }
      }
   }
}
