/*
 * Token with fixed text. Both constructors set the text from the first of two strings built in the
 * static block, and the overridden setter rejects any later change using the second. Cloning keeps
 * only the offset and length.
 */
package com.valrinix.skippy;

public final class Interval extends Token
{

    /**
     * Filled by the static block at the end of the class: index 0 is the token text and index 1
     * the error message. The block runs at class load, before any constructor can read the array.
     */
    private static String errorMessages[];

    public Interval()
    {
        // Calls the superclass setter directly, because this class's setText always throws.
        super.setText(errorMessages[0]);
    }

    public Interval(int offset, int length)
    {
        super.setText(errorMessages[0]);
        setOffset(offset);
        setLength(length);
    }

    @Override
    public Object clone()
    {
        return new Interval(getOffset(), getLength());
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((com.valrinix.skippy.Visitor)visitor).visit(this);
    }

    @Override
    public void setText(String s)
    {
        // Every call after construction fails, so the token text stays fixed.
        throw new RuntimeException(errorMessages[1]);
    }

    private static char[] prepare(String s)
    {
        char chars[] = s.toCharArray();
        // Only a single-character input gets the extra XOR with 0x73.
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x73);
        return chars;
    }

    // XORs each char with a repeating five-value key
    private static String decode(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Keys cycle with i mod 5 as 73, 45, 99, 76 and 115; for example, index 5 uses 73
            // again.
            switch(i % 5)
            {
            case 0:
                key = 73;
                break;

            case 1:
                key = 45;
                break;

            case 2:
                key = 99;
                break;

            case 3:
                key = 76;
                break;

            default:
                key = 115;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    static 
    {
        String values[] = new String[2];
        values[0] = decode(prepare(""));
        values[1] = decode(prepare(""));
        errorMessages = values;
    }
}
