/*
 * A LazyValue whose create() builds a ViewerLayerModel for the host viewer model. It also builds a
 * ViewerModelConfig from the same parent.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.LazyValue;

class ViewerModelFactory extends LazyValue {

    final SeismicViewerModel host;

    ViewerModelFactory(SeismicViewerModel parent) {
        super();
        host = parent;
        // The final config field is declared below this constructor but is still set here, once,
        // for each factory.
        config = new ViewerModelConfig(parent);
    }

    final ViewerModelConfig config;

     protected ViewerLayerModel createModel() {
       return new ViewerLayerModel(host) ;
    }

     @Override
     protected Object create() {
         return createModel ();
         }

}
