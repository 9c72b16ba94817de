/*
 * An ActionBase built on the given change sources whose compute step returns a data slice of the
 * horizon. The slice is chosen by the viewer's current display mode, cast to a seismic unit, and
 * by the horizon's selected sample, unboxed from a Float.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ActionBase;

class HorizonSampleSetSupplier extends ActionBase {
   final SeismicViewerModel context;
   final AbstractHorizonModel owner;

   HorizonSampleSetSupplier(AbstractHorizonModel model, ChangeSource[] sources, SeismicViewerModel context) {
      super(sources);
      this.owner = model;
      this.context = context;
   }

   protected DataVolume createSampleSet() {
      return this.owner.getSliceOf((SeismicUnit)this.context.displayMode.getValue(), ((Float)this.owner.selectedSample.getValue()).floatValue());
   }

   @Override
   protected Object compute() {
      return this.createSampleSet();
   }
}
