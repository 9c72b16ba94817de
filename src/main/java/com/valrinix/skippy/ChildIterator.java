/*
 * Iterates over the values of an AliasMap as Variable2 objects by walking its keys; remove is
 * unsupported.
 */
package com.valrinix.skippy;

import java.util.Iterator;

class ChildIterator implements Iterator
{
    Iterator iterator;
    final AliasMap aliasMap;
	
    ChildIterator (AliasMap map)
    {
        this.aliasMap = map;
        iterator = aliasMap.keys().iterator();
    }
    @Override
    public boolean hasNext ()
    {
        return iterator.hasNext();
    }
    public Variable2 nextChild ()
    {
        // Each key is looked up in getAll(), so a value that is not a Variable2 fails the cast.
        return (Variable2)aliasMap.getAll().get(iterator.next());
    }
    @Override
    public void remove ()
    {
        throw new UnsupportedOperationException();
    }
    @Override
    public Object next ()
    {
        return nextChild();
    }
}
