package com.valrinix.romulus.enterraindexer.index;

import java.util.List;

class IndexCandidate
{
    public int cost;

    public Index index;

    public List conditions; // the conditions implied by the use of a particular index
    
    public IndexCandidate(Index index, int cost, List conditions) {
        this.index = index;
        this.cost = cost;
        this.conditions = conditions;
    }

}
