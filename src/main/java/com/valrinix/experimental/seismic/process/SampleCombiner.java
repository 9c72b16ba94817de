/*
 * Contract for combining samples one value at a time with an offset, or as whole arrays, and for
 * reshaping to inline and crossline expansion; two shared instances are provided.
 */
package com.valrinix.experimental.seismic.process;

public interface SampleCombiner
{
  public static final SampleCombiner NULL_COMBINER = 
    new NullCombiner();
  
  public static final SampleCombiner IDENTITY_COMBINER = new IdentityCombiner();

  public SampleCombiner reshape(int inexpansion, int crossexpansion);  
  
  public float apply(int offset, float a1);
  
  public float[] combine(float[] a1, float[] a2);
  
}
