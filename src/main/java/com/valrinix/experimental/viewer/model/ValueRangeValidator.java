package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Property;
import com.valrinix.util.Range2;

/**
 * Auto-adjusts axis extent when value ranges grow beyond representable limits.
 *
 */
class ValueRangeValidator extends Property{
    final AxisRangeModel owner;
    ValueRangeValidator(AxisRangeModel aThis, String name, Range2 range) {
        super(name, range);
        this.owner = aThis;
    }

     protected boolean checkValue( final Range2 value ){
         // A null or empty range is rejected and the extent is not touched.
         if( value==null || value.isEmpty() ) { return false; }
         final double extremum = Math.abs( value.getMax() );
         // half of Integer.MAX_VALUE, minus twice the margin
         final double limit  = 1073741823 - (((Integer) owner.margin.getValue()).intValue()*2);
         // When max divided by the extent exceeds the limit, the extent is set to max divided by limit,
         // then the range is accepted.
         if( extremum/(Double) owner.extent.getValue() > limit ){
             owner.extent .setValueNotify( Double.valueOf( extremum/limit ) );
         }
         return true;
     }

     @Override
     protected boolean isAcceptable( final Object value ){
         return checkValue( (Range2) value );
     }
 }
