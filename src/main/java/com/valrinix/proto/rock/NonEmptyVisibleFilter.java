/*
 * Criterion that passes a rock node only when isVisible is true and getWidth is greater than zero.
 */
package com.valrinix.proto.rock;

class NonEmptyVisibleFilter implements com.valrinix.util.filter.Criterion {

    final LegendPanel filterOwner;
    
    NonEmptyVisibleFilter( LegendPanel filterOwner )
    {
        this.filterOwner = filterOwner;
    }
    
    
    public boolean accepts( RockNode node )
    {
        return node.isVisible() && node.getWidth() > 0;
    }


    @Override
    public boolean accepts( Object o )
    {
        // Arguments that are not RockNode instances throw ClassCastException.
        return accepts( ( RockNode )o );
    }
}
