package com.valrinix.experimental.viewer;

import fj.F;

/** Doubles the scale factor, never going below 1e6.  */
class DoubleScaleFunction implements F
{
   final SceneViewer owner;


   DoubleScaleFunction( SceneViewer sceneViewer )
   {
      owner = sceneViewer;
   }

   public Double scale( CameraState settings2 )
   {
      return Math.max( 1e6, settings2.distance * 2.0 );       // lower bound on scale
   }

   public Object f( Object o )
   {
      return scale( (CameraState) o );
   }
}
