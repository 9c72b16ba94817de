/*
 * Statistic for an INT column: after the Statistic2 fields the stream holds the minimum and then
 * the maximum value, as two ints.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.IOException;

public class IntStatistic extends Statistic2
{
    private final int minValue;
    private final int maxValue;
    
    public IntStatistic(int rowCount, DataInput in) throws IOException
    {
        super(in, rowCount);
        this.minValue = in.readInt();
        this.maxValue = in.readInt();
    }
}
