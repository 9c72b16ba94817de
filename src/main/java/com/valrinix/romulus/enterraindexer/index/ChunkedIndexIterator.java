/*
 * Hands out row keys in batches, where a batch is a run of consecutive rows from the owner's
 * reader that are equal by isEqualTo. The first row of the next run is held in pending, and rows
 * move between that field and the owner's current row through KeyIterator's static accessors, so
 * this lookup and its owner share the read position.
 */
package com.valrinix.romulus.enterraindexer.index;

public class ChunkedIndexIterator
    implements RowLookup
{

    public ChunkedIndexIterator(KeyIterator owner, Row pending)
    {
        this.owner = owner;
        this.pending = pending;
    }

    // Collects the keys of consecutive equal rows, at most i of them.
    public int[] lookup(int i)
    {
        boolean flagged = RowIterator.flagged;
        if (pending == null)
            return null;
        int batch[] = new int[i];
        batch[0] = pending.getKey();
        int j = 1;
        Row row = pending;
        KeyIterator.setCurrent(owner, null);
        pending = null;
        while (j < batch.length && KeyIterator.getReader(owner).hasNext())
        {
            Row row2 = KeyIterator.getReader(owner).nextRecord();
            if (!row.isEqualTo(row2))
            {
                KeyIterator.setCurrent(owner, row2);
                return trimBatch(batch, j);
            }
            batch[j++] = row2.getKey();
            row = row2;
            if (flagged)
                break;
        }
        if (KeyIterator.getReader(owner).hasNext())
        {
            Row row1 = KeyIterator.getReader(owner).nextRecord();
            if (!row.isEqualTo(row1))
            {
                KeyIterator.setCurrent(owner, row1);
                if (flagged)
                    pending = row1;
            } else
            {
                pending = row1;
            }
        }
        return trimBatch(batch, j);
    }

    /**
     * When fewer keys than the capacity were stored, they are copied into an array of exactly that
     * length, so callers can use the length as the count.
     */
    private int[] trimBatch(int batch[], int count)
    {
        if (count == 0)
            return null;
        if (count < batch.length)
        {
            int trimmed[] = new int[count];
            System.arraycopy(batch, 0, trimmed, 0, trimmed.length);
            if (!RowIterator.flagged)
                return trimmed;
        }
        return batch;
    }

    private Row pending;
    final KeyIterator owner;
}
