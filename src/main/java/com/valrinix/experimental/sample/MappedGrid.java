package com.valrinix.experimental.sample;

import fj.F;

/**
 * Grid view that applies the fj function mapper to each source cell on every read. Nothing is
 * cached. Null cells stay null and never reach mapper.
 */
class MappedGrid extends AbstractSample2D
{
    final F mapper;

    final AbstractSample2D source;

    MappedGrid(AbstractSample2D source, Series axis, Series axis1, F mapper)
    {
        super(axis, axis1);

        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Object valueAt(int i, int j)
    {
        Object value = source.valueAt(i, j);

		return (value==null) ? null : mapper.f(value);
    }
}
