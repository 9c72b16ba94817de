package com.valrinix.romulus.enterraindexer.index;

/** Callback that receives either a pair of conditions or a single condition */
public interface RowVisitor
{
    void visitPair(Condition min, Condition max);
    
    void visit(Condition condition);
}
