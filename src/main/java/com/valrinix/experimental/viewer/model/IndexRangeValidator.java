package com.valrinix.experimental.viewer.model;

import fj.F3;

/**
 * fj.F3 that checks an index against the span between start and end:
 * an empty span accepts any non-negative index, otherwise the index
 * must lie in [1, end - start].
 */
class IndexRangeValidator implements F3
{
    final SampleIndexModel owner;

    IndexRangeValidator(final SampleIndexModel owner)
    {
        this.owner = owner;
    }

    public Boolean isValidRange(final Integer start, final Integer end, final Integer index)
    {
        if(end.intValue() < start.intValue()) return false;
        if(index.intValue() < 0) return false;
        int range = end.intValue() - start.intValue();
        if(range == 0)
        {
            return index.intValue() >= 0;
        }
        return index.intValue() >= 1 && index.intValue() <= range;
    }

    @Override
    public Object f(final Object a, final Object b, final Object c)
    {
        return isValidRange((Integer) a, (Integer) b, (Integer) c);
    }
}
