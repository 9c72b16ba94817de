/*
 * A token with fixed text that records an offset and a length. Its text is set once in the
 * constructor from a static table, and any later setText call throws. clone copies only the offset
 * and length, and visit dispatches to the Visitor overload for Position.
 */
package com.valrinix.skippy;

public final class Position extends Token
{

    private static String errorMessages[];

    public Position()
    {
        // Goes through super.setText because this class's own override always throws.
        super.setText(errorMessages[0]);
    }

    public Position(int offset, int length)
    {
        super.setText(errorMessages[0]);
        setOffset(offset);
        // The offset and length are stored as given, with no range check.
        setLength(length);
    }

    @Override
    public Object clone()
    {
        // The text needs no copying, since every constructor sets the same table entry.
        return new Position(getOffset(), getLength());
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((com.valrinix.skippy.Visitor)visitor).visit(this);
    }

    @Override
    public void setText(String s)
    {
        // Any attempt to change the text after construction fails, using the table's second
        // message.
        throw new RuntimeException(errorMessages[1]);
    }

    private static char[] prepare(String s)
    {
        // Only a one-character input has its first char XORed with 0x21.
        char chars[] = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x21);
        return chars;
    }

    // XORs each char with a repeating five-value key
    private static String decode(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 42;
                break;

            case 1:
                key = 19;
                break;

            case 2:
                key = 71;
                break;

            case 3:
                key = 12;
                break;

            default:
                key = 33;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    /**
     * Class initialisation finishes before any constructor runs, so errorMessages is filled before
     * the first setText call that reads it.
     */
    static 
    {
        String values[] = new String[2];
        values[0] = decode(prepare(""));
        values[1] = decode(prepare(""));
        errorMessages = values;
    }
}
