/*
 * Computes, as an ActionBase value, an estimated export size for the current loader settings, or
 * null until both the wizard's trace count and the grid region are set. It picks a fallback offset
 * from the sample format and derives a default tile edge from the region size. It then passes
 * these, with any user-set offset and tile sizes, to SurveyExporter.estimateSizeWithTrailer.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.math.MathUtil;

class GridDefaults extends ActionBase {
   final DataLoaderModel wizardModel;

   final SurveyExporter item;

   GridDefaults(SurveyExporter loaderPanel, ChangeSource[] disparate, DataLoaderModel wizardModel) {
      super(disparate);
      this.item = loaderPanel;
      this.wizardModel = wizardModel;
   }

   protected Long computeParams() {
      if (this.wizardModel.extraState.getValue() != null && SurveyExporter.getGridSource(this.item).getValue() != null) {
         int traces = (Integer)this.wizardModel.extraState.getValue();
         SampleRegion sampling = (SampleRegion)SurveyExporter.getGridSource(this.item).getValue();
         int xTiles = sampling.getXRange().getLength();
         int yTiles = sampling.getYRange().getLength();
         int bytes = 10;
         // The format selects the value used when no offset is set: NONE gives 10, _16 gives 32,
         // and any other format gives 64.
         if (this.item.sampleFormat.getValue() == LoadSettings.NONE) {
            bytes = 10;
         } else if (this.item.sampleFormat.getValue() == LoadSettings._16) {
            bytes = 32;
         } else {
            bytes = 64;
         }

         // The default tile edge is the smaller region dimension, bounded to 10..50 by
         // MathUtil.clamp; e.g. 200 x 30 gives 30, 400 x 300 gives 50, and 5 x 8 gives 10.
         int depthTiles = MathUtil.clamp(Math.min(xTiles, yTiles), 10, 50);
         // An offset of 0 counts as unset and takes the format value; e.g. 0 with format _16 gives
         // 32.
         int offset = (Integer)this.item.offset.getValue() == 0 ? bytes : (Integer)this.item.offset.getValue();
         // A null or zero tile width or height falls back to the derived edge; e.g. width 0 on a
         // 200 x 30 region gives 30.
         int xTileSize = this.item.tileWidth.getValue() != null && (Integer)this.item.tileWidth.getValue() != 0 ? (Integer)this.item.tileWidth.getValue() : depthTiles;
         int yTileSize = this.item.tileHeight.getValue() != null && (Integer)this.item.tileHeight.getValue() != 0 ? (Integer)this.item.tileHeight.getValue() : depthTiles;
         return SurveyExporter.estimateSizeWithTrailer(this.item, traces, xTiles, yTiles, xTileSize, yTileSize, offset, (LoadSettings)this.item.sampleFormat.getValue(), true);
      } else {
         return null;
      }
   }

   @Override
   protected Object compute() {
      return this.computeParams();
   }
}
