/*
 * Adapts Gather3DProduct to ModelFactory: the Object overloads cast their argument and call the
 * typed ones, filter giving the product or null and getDataRefs a one-element list holding the
 * product's dataRef.
 */
package com.valrinix.experimental.viewer;

import java.util.Arrays;
import java.util.List;

import com.valrinix.experimental.seismic.process.GatherBrickVolume4D;
import com.valrinix.experimental.viewer.model.ModelFactory;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.util.ValueWrapper;

/********************************************************************************************************
 * Keeps only those Gather3DProduct instances whose working volume is a GatherBrickVolume4D.
 *******************************************************************************************************/
class VolumeFilter extends ModelFactory
{
   final DetailsPanel owner;

   VolumeFilter( DetailsPanel detailsPanel )
   {
      owner = detailsPanel;
   }

   public Gather3DProduct filter( Gather3DProduct product )
   {
      // A null current value fails instanceof, so such a product is filtered out as well.
      return product.getCurrentValue() instanceof GatherBrickVolume4D? product: null;
   }


   /** Returns the product's data reference as a list.  */
   protected List getDataRefs( Gather3DProduct product )
   {
      return Arrays.asList( new ValueWrapper[]{ product.dataRef } );
   }


   protected List getDataRefs( Object product )
   {
      // The cast selects the Gather3DProduct overload, so this is not a recursive call; any other
      // argument type throws ClassCastException.
      return getDataRefs( (Gather3DProduct) product );
   }


   public Object filter( Object product )
   {
      return filter( (Gather3DProduct) product );
   }

}
