/*
 * Presents several Iterables as one sequence. iterator() returns a ChainedIterator that walks the
 * sources in array order, reading the array through getIterables.
 */
package com.valrinix.earth;

import java.util.Collections;
import java.util.Iterator;

public class ChainedIterable implements Iterable
{
    private final Iterable[] iterables;

    public ChainedIterable(Iterable[] iterables)
    {
        // Cloning keeps later changes to the caller's array out of the chain, though the Iterables
        // themselves are shared.
        this.iterables = iterables.clone();
    }

    @Override
    public Iterator iterator()
    {
        if (iterables.length == 0)
        {
            return Collections.EMPTY_LIST.iterator();
        }
        return new ChainedIterator(this);
    }

    static Iterable[] getIterables(ChainedIterable chain)
    {
        return chain.iterables;
    }
}
