/*
 * Saves a LayerListOriginator as a list of per-layer mementos and rebuilds it from them. refresh
 * asks each Layer for its memento in list order, and buildOriginator asks each LayerMemento for
 * its originator and wraps the results in a new LayerListOriginator, so the layer order is kept.
 * With singleLayerMode only the first layer is carried in either direction.
 */
package com.valrinix.earth.seismic.workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * layer list memento returns a list that hosts layer
 * originators.
 */
public class SurfaceLayersEntryPanel$LayerListMemento extends com.valrinix.util.serialisation.Memento
{
   public SurfaceLayersEntryPanel$LayerListMemento( LayerListOriginator originator )
      throws com.valrinix.util.serialisation.SerialisationException
   {
      super(originator);
   }


   public void refresh()
      throws com.valrinix.util.serialisation.SerialisationException
   {
      final boolean REPEAT_ONCE = com.valrinix.earth.seismic.workflow.WorkflowFlags.singleLayerMode;
      List layersOriginators = ( (LayerListOriginator) getOriginator() ).layers;
      // A fresh list replaces the previous one on each refresh, so earlier mementos are dropped.
      layersM = new ArrayList( layersOriginators.size() );
      Iterator i = layersOriginators.iterator();
      while( i.hasNext() ) {
         layersM.add( ( (Layer) i.next() ).getMemento() );
         if( REPEAT_ONCE ) {
            break;
         }
      }
   }

   public LayerListOriginator buildOriginator()
   {
      final boolean REPEAT_ONCE = com.valrinix.earth.seismic.workflow.WorkflowFlags.singleLayerMode;
      // Needs refresh to have run first, since layersM is assigned only there.
      List layers = new ArrayList( layersM.size() );
      Iterator i = layersM.iterator();
      while( i.hasNext() ) {
         layers.add( ( (LayerMemento) i.next() ).getOriginator() );
         if( REPEAT_ONCE ) {
            break;
         }
      }
      LayerListOriginator lo = new LayerListOriginator( layers );
      return lo;
   }


   /**
    * Holds one LayerMemento per layer, in the originator's order.
    */
   List layersM;
}
