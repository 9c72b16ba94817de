/*
 * Builds a new HorizonLayer2 bound to the stored scene viewer for each Horizon it maps. The parent
 * group is kept but is not used when mapping.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.horizon.Horizon;

/**
 * Factory that creates horizon layers.
 */
class HorizonPanelFactory implements Mapper2 {

   final SceneViewer context;
   final HorizonLayerGroup parent;

   HorizonPanelFactory(HorizonLayerGroup parent0, SceneViewer context0) {
      parent = parent0;
      context = context0;
   }

   public AbstractGLViewer map(Horizon source) {

      return new HorizonLayer2(context, source);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public AbstractGLViewer map(Object source) {
      // Generic Mapper2 entry point: it casts and delegates, so a fresh layer is created on every
      // call.
      return map((Horizon)source);
   }
}
