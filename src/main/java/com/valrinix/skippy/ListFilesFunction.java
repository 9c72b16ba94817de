/*
 * Reads rows from the source named by a string argument into a list of RealCurve values. The
 * argument is evaluated to a string and opened with TraceFiles.openFile. Each ResultRow is then
 * wrapped as a RealCurve in iteration order, and the source is closed after the loop. A validation
 * failure on open becomes a SkippyException whose message includes the path.
 */
package com.valrinix.skippy;

import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.RomulusValidationException;
import com.valrinix.romulus.core.TraceFiles;
import java.io.File;

public class ListFilesFunction extends AbstractFunction {
    
    /**
     * Filled at class load: entry 0 is the function name, entry 1 the parameter label, and entry 2
     * the prefix of the open-failure message.
     */
    private static String[] strings = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};
    
    @Override
    public String getName() {
        return strings[0];
    }
    
    public ListFilesFunction() {
        super(ValueType.list, new ParamSpec[] {ParamSpec.ofString(strings[1])});
    }
    
    @Override
    public Value invoke(
        Interpreter interpreter,
        Value[] args
    ) {
        // Read once before the loop; when set, only the first row is taken.
        final boolean earlyExit = AbstractValue.earlyExit;
        final StringValue directory = interpreter.evalString(args[0]);
        final ListValue fileList = new ListValue();
        final DataSource source;
        try {
            source = TraceFiles.openFile(new File(directory.value));
        } catch (RomulusValidationException x0) {
            // The original RomulusValidationException is kept as the cause.
            throw new SkippyException(strings[2] + directory.value, x0);
        }
        // The source is cast to Iterable and each row becomes one list element, so a source with
        // no rows returns an empty list.
        for (ResultRow row : (Iterable<ResultRow>) source) {
            fileList.add((Value) new RealCurve(row));
            if (earlyExit)
                break;
        }
        source.close();
        return fileList;
    }
    
    private static char[] prepareChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 117 here and again with 20 by decodeString at index
        // 0.
        if (chars.length == 1)
            chars[0] ^= 117;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 20, 1 → 118, 2 → 70, 3 → 52, 4 → 117. For example,
            // index 6 gives 6 % 5 = 1, so key 118.
            switch (i % 5) {
                default:
                    key = 117;
                    break;
                
                case 3:
                    key = 52;
                    break;
                
                case 2:
                    key = 70;
                    break;
                
                case 1:
                    key = 118;
                    break;
                
                case 0:
                    key = 20;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
