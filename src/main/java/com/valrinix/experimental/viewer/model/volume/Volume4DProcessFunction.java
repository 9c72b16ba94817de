/*
 * Wraps a seismic process as an fj function so that applying it to a Volume4D returns that volume
 * processed by the process.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.F;

class Volume4DProcessFunction implements F
{
    final ProcessFunctionFactory owner;
    final SeismicProcess processor;

    Volume4DProcessFunction( ProcessFunctionFactory owner,
                             SeismicProcess processor )
    {
        this.owner = owner;
        this.processor = processor;
    }

    public @Override Object f( Object value )
    {
        //noinspection ConstantConditions
        return process( (Volume4D) value );
    }

    public Volume4D process( Volume4D item )
    {
        return item.process( processor );
    }
}
