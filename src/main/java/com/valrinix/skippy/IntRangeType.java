/*
 * Token whose text is always one constant from its decoded table. Both constructors set that text
 * through super.setText, because the class's own setText override throws. clone rebuilds the token
 * from offset and length alone, since the text never varies. visit dispatches to the Visitor
 * overload for this type.
 */
package com.valrinix.skippy;

public final class IntRangeType extends Token {
    
    private static String[] strings = {decode(prepare("")), decode(prepare(""))};
    
    public IntRangeType() {
        // Goes through super.setText to get past the throwing override defined below.
        super.setText(strings[1]);
    }
    
    public IntRangeType(
        int offset,
        int length
    ) {
        super.setText(strings[1]);
        setOffset(offset);
        setLength(length);
    }
    
    public Object clone() {
        // Only position data is copied; the constructor restores the fixed text.
        return new IntRangeType(getOffset(), getLength());
    }
    
    public void visit(Visitable visitor) {
        ((Visitor) visitor).visit(this);
    }
    
    /**
     * Any attempt to change the text fails with entry 0 as its message, so the token text cannot
     * drift from its constant.
     */
    public void setText(String text) {
        throw new RuntimeException(strings[0]);
    }
    
    private static char[] prepare(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 54 here and again with 88 by decode at index 0.
        if (chars.length == 1)
            chars[0] ^= 54;
        return chars;
    }
    
    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 88, 1 → 48, 2 → 22, 3 → 2, 4 → 54.
            switch (i % 5) {
                default:
                    key = 54;
                    break;
                
                case 3:
                    key = 2;
                    break;
                
                case 2:
                    key = 22;
                    break;
                
                case 1:
                    key = 48;
                    break;
                
                case 0:
                    key = 88;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
