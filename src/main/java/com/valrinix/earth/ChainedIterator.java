/*
 * Walks the Iterables of a ChainedIterable one after another, moving to the next source only when
 * the current iterator has run out.
 */
package com.valrinix.earth;

import java.util.Iterator;

class ChainedIterator implements Iterator
{
    private int index;
    private Iterator current;

    final ChainedIterable chain;

    ChainedIterator(ChainedIterable achain)
    {
        chain = achain;
        index = 0;
        // Needs at least one source; ChainedIterable.iterator builds this only for a non-empty
        // array.
        current = ChainedIterable.getIterables(chain)[index].iterator();
    }

    public boolean hasNext()
    {
        // Loops so that empty sources anywhere in the chain are skipped.
        while (!current.hasNext())
        {
            ++index;
            if (index >= ChainedIterable.getIterables(chain).length)
            {
                return false;
            }

            current = ChainedIterable.getIterables(chain)[index].iterator();
        }
        return true;
    }

    public Object next()
    {
        return current.next();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
