package com.valrinix.romulus.enterraindexer.index;

/**
 * Marker type taken by the accessible IndexSummary constructor.
 */
class Sentinel
{
}
