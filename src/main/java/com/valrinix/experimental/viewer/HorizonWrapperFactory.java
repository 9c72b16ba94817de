/*
 * Mapper that turns a horizon into a HorizonView bound to the scene viewer. The horizon layer
 * group is kept but not used in creation.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

/** Creates the GL panel used by the horizon viewer.  */
class HorizonWrapperFactory implements Mapper2
{
   final SceneViewer owner;
   final HorizonLayerGroup source;


   HorizonWrapperFactory( HorizonLayerGroup horizonController, SceneViewer sceneViewer )
   {
      source = horizonController;
      owner = sceneViewer;
   }

   public AbstractGLViewer create( Horizon h )
   {
      return new HorizonView( owner, h );
   }

   public AbstractGLViewer map( Object o )
   {
      // Routes the untyped call through create(Object), which casts to Horizon. Any other type
      // throws ClassCastException.
      return create( o );
   }

   public AbstractGLViewer create( Object o )
   {
      return create( (Horizon) o );
   }
}
