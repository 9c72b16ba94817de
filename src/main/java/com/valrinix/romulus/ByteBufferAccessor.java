package com.valrinix.romulus;

import java.nio.ByteBuffer;

/** 
 * Accessor that reads and writes int values of a ByteBuffer through the
 * static helpers of ByteOrderHelper.
 */
final class ByteBufferAccessor extends ByteOrderHelper
{
    /** Read the int value at the given position. */
    @Override
    public int getInt(ByteBuffer source, int position)
    {
        return ByteOrderHelper.readInt(source, position);
    }
    
    /** Write the int value at the given position. */
    @Override
    public void putInt(ByteBuffer source, int position, int number)
    {
        ByteOrderHelper.writeInt(source, position, number);
    }
}
