/*
 * Package-private type with no members besides its no-argument constructor.
 */
package com.valrinix.romulus.enterraindexer.index;

class AccessMarker
{

    AccessMarker()
    {
    }
}
