/*
 * Token whose text and position are set by its constructors; clone builds a new TextLiteral from
 * the current text, offset and length, and visit dispatches to the Visitor.
 */
package com.valrinix.skippy;

/*
 * Token carrying the given text and its position.
 */

public final class TextLiteral extends Token
{
    public TextLiteral(String _text)
    {
        setText(_text);
    }

    public TextLiteral(String _text, int offset, int length)
    {
        setText(_text);
        setOffset(offset);
        setLength(length);
    }

    @Override
    public Object clone()
    {
        return new TextLiteral(getText(), getOffset(), getLength());
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }

}
