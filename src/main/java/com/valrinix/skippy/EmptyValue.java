package com.valrinix.skippy;

public final class EmptyValue extends Token {
	
	private static String label = decode(prepare(""));

    public EmptyValue() { super.setText(""); }
    
    public EmptyValue(int _startpos, int _length) {
    	super.setText("");
        setOffset(_startpos);
        setLength(_length);
    }

    @Override
	public Object clone() {
        return new EmptyValue (getOffset(), getLength());
    }

    @Override
	public void visit(Visitable _visitor) {
        ((Visitor)_visitor).visit(this);
    }

    // The text of this token is fixed.
    @Override
    public void setText(String _text) {
        throw new RuntimeException(label);
    }
    
    // Single-character strings get an extra XOR before decoding.
    private static char[] prepare(String str) {
    	char[] chars = str.toCharArray();
    	if (chars.length == 1) {
        	chars[0] ^= 0x6;
        }
    	return chars;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decode(char[] chars) {
    	for (int i = 0, len = chars.length; len > i; i++) {
    		chars[i] ^= (char) (i % 5 == 0 ? 64 : i % 5 == 1 ? 55 : i % 5 == 2 ? 97 : 
    			i % 5 == 3 ? 22 : 6);
        }
    	return (new String(chars)).intern();
    }
}
