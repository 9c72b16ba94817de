package com.valrinix.lib.math;

import cern.colt.list.DoubleArrayList;

/** 
 * Holds a separate DoubleArrayList for each thread.
 */
final class DoubleListLocal extends ThreadLocal
{
	protected DoubleArrayList newList()
    {
    	return new DoubleArrayList();
    }
    
	protected Object initialValue()
    {
    		return newList();
    }
}
