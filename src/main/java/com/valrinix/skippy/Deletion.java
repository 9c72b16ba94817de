/*
 * Token whose text is fixed at construction to the first decoded string. The offset/length
 * constructor and clone keep that text and copy the position. Any later setText call throws with
 * the second decoded string.
 */
package com.valrinix.skippy;

public final class Deletion extends Token
{
    // obfuscated string table, decoded when the class loads
    private static String[] strings = {decodeString(prepareChars("")),
                                       decodeString(prepareChars(""))};
    public Deletion ()
    {
        // super.setText is called directly because this class's own setText override always
        // throws.
        super.setText(strings[0]);
    }
    public Deletion (int offset,
                     int length)
    {
        super.setText(strings[0]);
        setOffset(offset);
        setLength(length);
    }
    @Override
    public Object clone ()
    {
        // Cloning rebuilds from offset and length only, since the text always comes from the
        // table.
        Deletion result = new Deletion(getOffset(),
                                       getLength());
        return result;
    }

    @Override
    public void visit (Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }
    @Override
    public void setText (String text)
    {
        // Rejects every change, so the token text never differs from the table entry.
        throw new RuntimeException(strings[1]);
    }
    private static char[] prepareChars (String instr)
    {
        char[] chars = instr.toCharArray();
        // Only a single-character input gets this extra XOR before decoding.
        if (chars.length == 1) chars[0] ^=  0x71;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        // result is the same array as chars, so each character is decoded in place.
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x18 :  //24
                                i % 5 == 1 ?  0x4c :  //76
                                i % 5 == 2 ?  0x10 :  //16
                                i % 5 == 3 ?  0x55 :  //85
                                /*i % 5 == 4*/  0x71    //113
                               ));
        }
        return new String(result).intern();
    }
}
