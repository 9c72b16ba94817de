/*
 * Named variable slot holding a value and the ValueType it expects. check sets the value and the
 * expected type together with no test. setValue accepts only a value that matches approves and
 * otherwise throws, naming the variable, the expected type and the actual type. getValue throws
 * while the slot is empty, remove2 empties it, and exists reports whether a value is present.
 * brief and toString render the type, the name and any value.
 */
package com.valrinix.skippy;

public class Variable2 extends TypedValue {
    
    private String name;
    private Value value;
    /**
     * Filled at class load: entry 0 is the unbound-variable message, entries 1, 3 and 2 build the
     * type-mismatch message, and entry 4 separates the name from the value.
     */
    private static String[] strings = {
        decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")),
        decodeString(toChars("")), decodeString(toChars(""))
    };
    
    public Variable2(String name) {
        this.name = name;
    }
    
    @Override
    public void setValue(Value value) {
        // On a mismatch the stored value is left as it was.
        if (matches(value) == false) {
            throw new ProcessingException(
                strings[1] + name + strings[3] + expectedType.toString() +
                strings[2] + value.type().toString());
        }
        this.value = value;
    }
    
    @Override
    public void remove2() {
        this.value = null;
    }
    
    public String getName() {
        return name;
    }
    
    @Override
    public void check(
        Value value,
        ValueType expectedType
    ) {
        // Unlike setValue, this sets the value and the type without calling matches.
        this.value = value;
        this.expectedType = expectedType;
    }
    
    @Override
    public Value getValue() {
        // An unbound variable throws rather than returning null, so callers test exists first.
        if (value == null)
            throw new SkippyException(strings[0] + name);
        return value;
    }
    
    @Override
    public boolean exists() {
        return value != null;
    }
    
    @Override
    public String brief() {
        // The type is left out when it is ValueType.any, but the space before the name stays. For
        // an unbound x of type any, the result is " x".
        return ((expectedType == ValueType.any ? "" : expectedType.toString()) + " " + name +
            (value == null ? "" : strings[4] + value.brief()));
    }
    
    @Override
    public String toString() {
        // Same layout as brief, but the value is rendered with toString instead of brief.
        return ((expectedType == ValueType.any ? "" : expectedType.toString()) + " " + name +
            (value == null ? "" : strings[4] + value.toString()));
    }
    
    private static char[] toChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 94 here and again with 90 by decodeString at index
        // 0.
        if (chars.length == 1)
            chars[0] ^= 94;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 90, 1 → 91, 2 → 39, 3 → 5, 4 → 94.
            switch (i % 5) {
                default:
                    key = 94;
                    break;
                
                case 3:
                    key = 5;
                    break;
                
                case 2:
                    key = 39;
                    break;
                
                case 1:
                    key = 91;
                    break;
                
                case 0:
                    key = 90;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
