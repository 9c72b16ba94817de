/*
 * Mouse input adapter that holds a reference to a volume layer. It overrides no handler, so every
 * mouse event reaches the adapter's empty methods.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.MouseInputAdapter;

/********************************************************************************************************
 *  Mouse handler bound to a volume layer.
 *******************************************************************************************************/
class MouseHandler2 extends MouseInputAdapter
{
   final VolumeLayer owner;




   MouseHandler2( VolumeLayer volumeLayer1 )
   {
      super();
      owner = volumeLayer1;
   }

}
