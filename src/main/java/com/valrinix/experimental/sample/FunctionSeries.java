package com.valrinix.experimental.sample;

import fj.F;

/**
 * The series containing elements obtained by converting elements of another series using a function.
 *
 */
class FunctionSeries extends AbstractSamples {

    final F mapper;

    final ObjectIndexedSample source;

    FunctionSeries( ObjectIndexedSample source, SampledAxis axis, F mapper ) {
        super(axis);
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public Object get( int index ) {
        DataVolume data = (DataVolume)source.get(index);
        return data==null ? null : mapper.f(data);
    }
}
