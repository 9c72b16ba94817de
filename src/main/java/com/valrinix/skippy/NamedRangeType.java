/*
 * Token that carries text chosen by the caller, optionally with an offset and length. clone copies
 * all three values, and visit dispatches to the Visitor overload for this type.
 */
package com.valrinix.skippy;

public final class NamedRangeType extends Token {
    
    public NamedRangeType(String text) {
        setText(text);
    }
    
    public NamedRangeType(
        String text,
        int offset,
        int length
    ) {
        setText(text);
        setOffset(offset);
        setLength(length);
    }
    
    public Object clone() {
        return new NamedRangeType(getText(), getOffset(), getLength());
    }
    
    public void visit(Visitable visitor) {
        ((Visitor) visitor).visit(this);
    }
}
