package com.valrinix.experimental.viewer;

import java.util.List;

/** Interaction tool over the owner's item list; active while that list is not empty.  */
class ItemInteractionTool extends AbstractInteractionTool
{
   final RenderedImageLayer owner;

   ItemInteractionTool( RenderedImageLayer renderedImageLayer )
   {
      super( );
      owner = renderedImageLayer;
   }


   public List getItems()
   {
      return (List) RenderedImageLayer.getItems( owner ).getValue();
   }


   protected boolean isActive()
   {
      return ! getItems().isEmpty();
   }

}
