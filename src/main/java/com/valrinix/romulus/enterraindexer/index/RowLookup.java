package com.valrinix.romulus.enterraindexer.index;

/** Looks up an array of ints for a given int value */
public interface RowLookup
{
    int[] lookup(int value);
}
