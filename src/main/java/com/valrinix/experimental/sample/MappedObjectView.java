/*
 * A view over source whose entry i is source entry i passed through mapper. Null entries stay null
 * and mapper is not called for them. The axis is the one given, not source's.
 */
package com.valrinix.experimental.sample;

import fj.F;

class MappedObjectView extends AbstractSamples {
    final F mapper;
    final AbstractSamples source;

    MappedObjectView(AbstractSamples source, SampledAxis depths, F mapper) {
        super(depths);
        this.source = source;
        this.mapper = mapper;
    }    @Override
    public Object get(int i) {
        Object raw = this.source.get(i);
        return raw == null ? null : this.mapper.f(raw);
    }
}
