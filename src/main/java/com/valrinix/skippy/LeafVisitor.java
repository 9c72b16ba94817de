package com.valrinix.skippy;

/** Extends visitor to support the visitor-pattern on leaf-node objects. */
public interface LeafVisitor extends Visitor {
    
    public void visit(NamedRef token);
}
