/*
 * Maps each Format2 constant's ordinal to a case number from 1 to 4 for switch dispatch; a slot
 * left at zero has no case. Each assignment is guarded, so a constant missing at run time leaves
 * its slot at zero instead of failing class loading.
 */
package com.valrinix.romulus.core.meta;

class SourceTypeSwitchMap
{
  static final int[] sourceTypeOrdinals = new int[Format2.values().length];

  static
  {
    try
    {
      sourceTypeOrdinals[Format2.SU.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      sourceTypeOrdinals[Format2.SYNTHETIC.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      sourceTypeOrdinals[Format2.CSV.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      sourceTypeOrdinals[Format2.DUGIO.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
