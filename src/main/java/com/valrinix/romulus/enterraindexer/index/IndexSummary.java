package com.valrinix.romulus.enterraindexer.index;

/**
 * Just a wrapper for summarising some details of candidate indexes.
 * 
 */
class IndexSummary
{
    private Index index;
    
    private String name;

    private boolean primary;
    
    private IndexSummary() {
    }

    IndexSummary(Sentinel sentinel) {
        this();
    }
    
    Index setIndex(Index index) {
        return this.index = index;
    }
    
    Index getIndex() {
        return this.index;
    }
    
    String getName() {
        return this.name;
    }
}
