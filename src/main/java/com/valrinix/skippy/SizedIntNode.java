/*
 * Token whose text is fixed at construction. Both constructors set it through super.setText,
 * because this class's setText override always throws. clone rebuilds the node from its offset and
 * length and gets the same text back from the constructor.
 */
package com.valrinix.skippy;

public final class SizedIntNode
        extends Token
{
    public SizedIntNode()
    {
        // super bypasses the overriding setText below, which would throw.
        super.setText(strings[1]);
    }

    public SizedIntNode(int offset, int line)
    {
        super.setText(strings[1]);
        this.setOffset(offset);
        this.setLength(line);
    }

    @Override
    public Object clone()
    {
        return new SizedIntNode(this.getOffset(), this.getLength());
    }

    @Override
    public void visit(Visitable v)
    {
        ((Visitor) v).visit(this);
    }

    @Override
    public void setText(String text)
    {
        // Any later attempt to change the text fails with a RuntimeException carrying the decoded
        // message.
        throw new RuntimeException(strings[0]);
    }

    private static String[] strings = {
        decodeString(xorStrg("")),
        decodeString(xorStrg(""))};
    private static char[] xorStrg(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] ^= (char) 103;
        return ca;
    }
    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i<l; i++)
        {
            ca[i] ^= (char)(i%5==1?121:i%5==2?28:i%5==3?124:i%5==4?103:93);
        }
        return new String(ca).intern();
    }
}
