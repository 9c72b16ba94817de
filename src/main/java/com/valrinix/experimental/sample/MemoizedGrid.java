package com.valrinix.experimental.sample;

import com.valrinix.experimental.ReferenceCache;

import fj.data.Option;

/**
 * Grid whose cells come from the subclass's compute(i, j), kept in a ReferenceCache. A null result
 * is stored as an empty Option, so it is not recomputed. clearMemo drops every entry.
 */
public abstract class MemoizedGrid extends AbstractSample2D
{
    private final ReferenceCache memo;


    public MemoizedGrid(Series samples, Series samples1)
    {
        super(samples, samples1);

        memo = new ReferenceCache();
    }

    @Override
    public Object valueAt(int i, int j)
    {
        // Row-major key: with 4 columns, cell (2, 1) maps to 9.
        int index = i * columnAxis.size() + j;

        Option value = (Option) memo.get(index);

        if (value == null)
        {
            value = Option.fromNull(compute(i, j));

            memo.put(index, value);
        }

        return value.orSome((Object) null);

    }
    protected abstract Object compute(int i, int j);

    public void clearMemo()
    {
        memo.clear();
    }
}
