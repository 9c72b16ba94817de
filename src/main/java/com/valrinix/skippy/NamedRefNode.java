/*
 * Token for a named reference; clone copies text, offset and length into a fresh node, and visit
 * dispatches to the Visitor overload for this type.
 */
package com.valrinix.skippy;

public final class NamedRefNode
        extends Token
{
    public NamedRefNode(String text)
    {
        this.setText(text);
    }

    public NamedRefNode(String text, int offset, int line)
    {
        this.setText(text);
        this.setOffset(offset);
        // The third argument is stored through setLength, and clone reads it back with getLength.
        this.setLength(line);
    }

    @Override
    public Object clone()
    {
        return new NamedRefNode(this.getText(), this.getOffset(), this.getLength());
    }

    @Override
    public void visit(Visitable v)
    {
        ((Visitor) v).visit(this);
    }
}
