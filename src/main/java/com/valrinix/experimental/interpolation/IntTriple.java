/*
 * Holds a stencil's first index, pivot and last index; successor() gives high + 1, which callers
 * use as the tap count.
 */
package com.valrinix.experimental.interpolation;

/**
 * A triple of indexes.
 */
public class IntTriple 
{
  public final int low; 
  public final int mid;
  public final int high;
  
  IntTriple(int low, int mid, int high)
  {
    this.low = low;
    this.mid = mid;
    this.high = high;
  }
  
  public int successor()
  {
    return high + 1;
  }
}
