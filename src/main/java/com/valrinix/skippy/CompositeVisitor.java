/*
 * Handles a NamedRef by calling enterNode and then exitNode on it. Each call sits in its own
 * public step, so a subclass can override either side alone.
 */
package com.valrinix.skippy;

public class CompositeVisitor extends RecursiveVisitor implements LeafVisitor {
    
    @Override
    public void visit(NamedRef node) {
        visitPrimary(node);
        visitSecondary(node);
    }
    
    public void visitPrimary(NamedRef nameRef) {
        enterNode(nameRef);
    }
    
    public void visitSecondary(NamedRef nameRef) {
        exitNode((Node2) nameRef);
    }
}
