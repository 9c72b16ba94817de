/*
 * Supplies an info row for a volume product: its value source maps the product's derived thunk
 * through a VolumeNameFunction, and getVolumeLabel describes a volume by its domain3, primary and
 * secondary axis series in that order.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.util.Thunk;

class VolumeLabelPanel extends AbstractInfoRowBuilder {
   VolumeLabelPanel(SeismicViewerModel model, AbstractVolumeProduct product) {
      super(model, product);
   }

   @Override
   protected Thunk createValueSource() {
      return ((AbstractVolumeProduct) product).derived.map(new VolumeNameFunction(this));
   }

   protected String getVolumeLabel(Volume volume) {
      return this.describeSamples(new Series[]{volume.getDomain3(), volume.getPrimaryAxis(), volume.getSecondaryAxis()});
   }
}
