/*
 * Statistic for a FLOAT column: after the Statistic2 fields the stream holds the minimum value and
 * then the maximum, as two floats.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.IOException;

public class FloatStatistic extends Statistic2
{
    private final float minValue;
    private final float maxValue;
    
    public FloatStatistic(int rowCount, DataInput in) throws IOException
    {
        super(in, rowCount);
        this.minValue = in.readFloat();
        this.maxValue = in.readFloat();
    }
}
