/*
 * Lvalue that reads and writes one fixed position of an IndexedList. exists checks the index
 * against the list's current size, so a slot can stop existing if the list shrinks.
 */
package com.valrinix.skippy;

public class BoundSlot extends AbstractLvalue
{
    private IndexedList target;
    private int index;
	
    public BoundSlot (IndexedList target,
                      int index)
    {
        this.target = target;
        this.index = index;
    }
    @Override
    public void setValue (Value value)
    {
        target.set (index, value);
    }
    @Override
    public void remove ()
    {
        target.getAt (index);
    }
    @Override
    public Value getValue ()
    {
        return target.get (index);
    }
    @Override
    public boolean exists ()
    {
        return index >= 0 && index < target.size();
    }
}
