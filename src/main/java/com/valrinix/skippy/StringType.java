/*
 * Token whose text is set once at construction from a constant literal. Both constructors use
 * super.setText, because the class's own setText override always throws. clone rebuilds the token
 * from offset and length alone. visit dispatches to the Visitor overload for this type.
 */
package com.valrinix.skippy;

public final class StringType extends Token {
    
    private static String s1 = decode(prepare(""));
    
    public StringType() {
        // Calls super directly to get past the override that throws.
        super.setText("");
    }
    
    public StringType(
        int offset,
        int length
    ) {
        super.setText("");
        setOffset(offset);
        setLength(length);
    }
    
    public Object clone() {
        // Only position data is copied; the constructor restores the fixed text.
        return new StringType(getOffset(), getLength());
    }
    
    public void visit(Visitable visitor) {
        ((Visitor) visitor).visit(this);
    }
    
    /**
     * Rejects every text change, using s1 as the message.
     */
    public void setText(String text) {
        throw new RuntimeException(s1);
    }
    
    private static char[] prepare(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 102 here and again with 121 by decode at index 0.
        if (chars.length == 1)
            chars[0] ^= 102;
        return chars;
    }
    
    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 121, 1 → 86, 2 → 75, 3 → 101, 4 → 102.
            switch (i % 5) {
                default:
                    key = 102;
                    break;
                
                case 3:
                    key = 101;
                    break;
                
                case 2:
                    key = 75;
                    break;
                
                case 1:
                    key = 86;
                    break;
                
                case 0:
                    key = 121;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
