/*
 * Gives callers a RowLookup that maps an int value to an int array.
 */
package com.valrinix.romulus.enterraindexer.index;

public interface LookupSource
{
    RowLookup getLookup();
}
