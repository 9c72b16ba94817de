/*
 * Statistic for a SHORT column: after the Statistic2 fields the stream holds the minimum and then
 * the maximum value, as two shorts.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.IOException;

public class ShortStatistic extends Statistic2
{
    private final short minValue;
    private final short maxValue;
    
    public ShortStatistic(int rowCount, DataInput in) throws IOException
    {
        super(in, rowCount);
        this.minValue = in.readShort();
        this.maxValue = in.readShort();
    }
}
