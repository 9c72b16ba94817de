package com.valrinix.experimental;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import fj.F;

/** The second product chosen for a seismic kind (as ModelMapper gives the first), as DataViewerLoader sets it. */
class MapFunction implements F {
   final SeismicViewerModel model;
   final DataViewerLoader owner;

   MapFunction(DataViewerLoader owner, SeismicViewerModel model) {
      this.owner = owner;
      this.model = model;
   }

   @Override
   public Object f(Object o) {
      return model.getSecondaryValueFor((SeismicKind) o);
   }
}
