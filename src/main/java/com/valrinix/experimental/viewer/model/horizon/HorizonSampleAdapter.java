/*
 * Passes an inline/crossline horizon model to GridHorizonWriter and adds no behavior of its own.
 */
package com.valrinix.experimental.viewer.model.horizon;

class HorizonSampleAdapter extends GridHorizonWriter {

  HorizonSampleAdapter( InlineCrosslineHorizonModel horizon ) {
    super( horizon );
  }

}
