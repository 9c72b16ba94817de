/*
 * Presents one line of a synthetic line store as a 2D line whose traces are computed on request
 * from the store's volume provider instead of read from the wrapped line.
 */
package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLine;

class DerivedLine2D extends Volume2DLine {
   final int index;
   final SyntheticLineStore owner;

   DerivedLine2D(SyntheticLineStore owner, Volume2DLine line, int index) {
      super(line);
      this.owner = owner;
      this.index = index;
   }

   @Override
   public Grid2D getTrace(int traceIndex) {
      // Requests the traces at this trace index with the store's synth type, then keeps only the
      // row at the store's line index; a null result yields no trace.
      double[][] traces = SyntheticLineStore.getVolumeProvider(this.owner).getTraces(this.index, traceIndex, 0, SyntheticLineStore.getSynthType(this.owner));
      return traces == null?null: DoubleArraySample1D.of(this.sampleAxis, this.traceAxis, traces[SyntheticLineStore.getLineIndex(this.owner)]);
   }
}
