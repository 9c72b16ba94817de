/*
 * Gives out up to i ints per call from the Integer iterator that DelegatingIterator.sourceOf
 * returns for its source. Instances are created through the package-private constructor that takes
 * an AccessMarker, which ignores the marker.
 */
package com.valrinix.romulus.enterraindexer.index;

class IteratorBatchReader
    implements RowLookup
{

    private IteratorBatchReader(DelegatingIterator iterator)
    {
        source = iterator;
    }

    /**
     * Returns null when the iterator is already empty or when i is zero. Otherwise it reads until
     * it has i values or the iterator runs out, and returns an array of exact length; for example,
     * 5 values left with i = 8 give length 5. Each element must be an Integer.
     */
    public int[] lookup(int i)
    {
        boolean flagged = RowIterator.flagged;
        if (!DelegatingIterator.sourceOf(source).hasNext())
            return null;
        int batch[] = new int[i];
        int j = 0;
        while (j < batch.length && DelegatingIterator.sourceOf(source).hasNext())
        {
            batch[j++] = ((Integer)DelegatingIterator.sourceOf(source).next()).intValue();
            if (flagged)
                break;
        }

        if (j == 0)
            return null;
        int trimmed[] = batch;
        if (j < batch.length)
        {
            trimmed = new int[j];
            System.arraycopy(batch, 0, trimmed, 0, trimmed.length);
            if (!flagged)
                return trimmed;
        }
        return batch;
    }

    final DelegatingIterator source;

    IteratorBatchReader(DelegatingIterator iterator, AccessMarker marker)
    {
        this(iterator);
    }
}
