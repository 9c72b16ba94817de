/*
 * Criterion that narrows the owning legend panel's primary filter: a node passes only if that
 * filter accepts it and the node reports ready.
 */
package com.valrinix.proto.rock;

class ReadyNodeFilter implements com.valrinix.util.filter.Criterion {
            
    final LegendPanel filterOwner;

    ReadyNodeFilter( LegendPanel filterOwner )
    {
        this.filterOwner = filterOwner;
    }
    
    
    public boolean accepts( RockNode node )
    {
        // Because of short-circuit evaluation, isReady is called only for nodes the primary filter
        // has already accepted.
        return LegendPanel.getPrimaryFilter( filterOwner ).accepts( node ) && node.isReady();
    }


    @Override
    public boolean accepts( Object o )
    {
        return accepts( ( RockNode )o );
    }
}
