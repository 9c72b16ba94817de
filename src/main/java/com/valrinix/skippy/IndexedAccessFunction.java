/*
 * Turns a matrix plus a 1-based row and column into an ElementRef naming one element. The
 * constructor declares a matrix parameter, an integer row and an integer column; the column's
 * ParamSpec is built with an IntegerValue of 1 as an extra argument. invoke checks each index
 * against the matrix's row and column counts before creating the reference. Out-of-range indexes
 * throw a message containing the bad index and the matrix's brief form.
 */
package com.valrinix.skippy;

public class IndexedAccessFunction extends AbstractFunction {
    
    /**
     * Filled at class load: entry 5 is the function name, entries 3 and 4 are the row and column
     * labels, and entries 2, 1 and 0 are pieces of the range messages.
     */
    private static String[] strings = {
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
    };
    
    @Override
    public String getName() {
        return strings[5];
    }
    
    public IndexedAccessFunction() {
        super(ValueType.lval, new ParamSpec[] {
            ParamSpec.ofMatrix(""), ParamSpec.ofInteger(strings[3]),
            new ParamSpec(ValueType.integer, strings[4], new IntegerValue(1))
        });
    }
    
    @Override
    public Value invoke(
        Interpreter interpreter,
        Value[] args
    ) {
        final Matrix matrix = (Matrix) args[0];
        final IntegerValue row = (IntegerValue) args[1];
        final IntegerValue col = (IntegerValue) args[2];
        // Rows are valid from 1 to getRows inclusive. For a 3-row matrix, 0 and 4 both throw,
        // while 1 and 3 pass.
        if (row.getIntValue() < 1 || row.getIntValue() > matrix.values.getRows()) {
            throw new SkippyException(
                strings[2] + row.getIntValue() + strings[1] + matrix.brief());
        }
        // Same rule for columns, against getCols. The row is checked first, so when both indexes
        // are bad only the row error is reported.
        if (col.getIntValue() < 1 || col.getIntValue() > matrix.values.getCols()) {
            throw new SkippyException(
                strings[0] + col.getIntValue() + strings[1] + matrix.brief());
        }
        // The indexes are passed on still 1-based.
        return new ElementRef(matrix, row.getIntValue(), col.getIntValue());
    }
    
    private static char[] prepareChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 39 here and again with 2 by decodeString at index 0.
        if (chars.length == 1)
            chars[0] ^= 39;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 2, 1 → 46, 2 → 28, 3 → 118, 4 → 39. For example,
            // index 8 gives 8 % 5 = 3, so key 118.
            switch (i % 5) {
                default:
                    key = 39;
                    break;
                
                case 3:
                    key = 118;
                    break;
                
                case 2:
                    key = 28;
                    break;
                
                case 1:
                    key = 46;
                    break;
                
                case 0:
                    key = 2;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
