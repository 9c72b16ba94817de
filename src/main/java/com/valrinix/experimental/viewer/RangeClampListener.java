package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.Range2;

/**
 * Clamps the depth range so that it lies within the range limit.
 */
class RangeClampListener implements ChangeListener
{
   final WellSelectionModel owner;

   RangeClampListener( WellSelectionModel wellSelectionModel )
   {
      owner = wellSelectionModel;
   }

   public void stateChanged( ChangeEvent e )
   {
      Range2 depthRange = (Range2) owner.depthRangeSetting.getValue();
      Range2 rangeLimit = (Range2) owner.rangeSetting.getValue();

      if( ! rangeLimit.containsRange( depthRange ) )        // Unless range contained, needs clipping
      {
         Range2 clippedRange;
//-------- Clip when at least one end lies inside the limit
         if( rangeLimit.contains( depthRange.getMin() ) ||
               rangeLimit.contains( depthRange.getMax() ) || ViewerFlags.instanceCount != 0  )
         {
            clippedRange = new Range2( Math.max( rangeLimit.getMin(), depthRange.getMin() ),
                                                Math.min( rangeLimit.getMax(), depthRange.getMax() ) );
         }
         else
            clippedRange = rangeLimit;                   // Both ends outside, use the whole limit

         if( ! clippedRange.isEmpty() && clippedRange.isValid() )           // Only stores a non-empty, valid range
            owner.depthRangeSetting.setValueNotify( clippedRange );
      }

   }
}
