/*
 * Token whose text is set from a string constant at construction and can never be changed
 * afterwards. Cloning copies only the offset and length, because the text always comes from the
 * constant.
 */
package com.valrinix.skippy;

public final class Constants extends Token {
	
	private static String[] strings = {decode(prepare("")), decode(prepare(""))};

    /**
     * Calls the superclass setter directly, since this class's own setText always throws.
     */
    public Constants() { super.setText(strings[1]); }
    
    public Constants(int _startpos, int _length) {
        super.setText(strings[1]);
        setOffset(_startpos);
        setLength(_length);
    }

    @Override
    public Object clone() {
        return new Constants (getOffset(), getLength());
    }

    @Override
    public void visit(Visitable _visitor) {
        ((Visitor)_visitor).visit(this);
    }

    // The text of this token is fixed.
    @Override
    public void setText(String _text) {
        // Every later attempt to change the text fails, which keeps the token's text fixed.
        throw new RuntimeException(strings[0]);
    }
    
    // Single-character strings get an extra XOR before decoding.
    private static char[] prepare(String str) {
    	char[] chars = str.toCharArray();
    	// Only a one-character input gets the extra XOR with 0x77 before the positional pass.
    	if (chars.length == 1) {
        	chars[0] ^= 0x77;
        }
    	return chars;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decode(char[] che) {
    	for (int i = 0, len = che.length; len > i; i++) {
        	// Index mod 5 selects the key 75, 85, 74, 50 or 119 in turn.
        	che[i] ^= (char) (i % 5 == 0 ? 75 : i % 5 == 1 ? 85 : i % 5 == 2 ? 74 : i % 5 == 3 ? 50 : 119);
        }
    	return (new String(che)).intern();
    }
}
