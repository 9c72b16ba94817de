/*
 * Runs a script file. The string argument names a file, which is opened, parsed by the interpreter
 * into a PairNode5 record and evaluated with evalWithCallback; the call returns a NullValue. A
 * missing file raises a SkippyException. Parse failures are rethrown as ExpressionException
 * carrying text read separately by readFileContents. Exceptions from parsing or evaluation end up
 * wrapped in a WrappedException that names the file.
 */
package com.valrinix.skippy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PushbackReader;
import java.io.Reader;

public class ReadFileFunction extends AbstractFunction {
    
    private static String[] strings = {
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
        decodeString(prepareChars(""))
    };
    
    @Override
    public String getName() {
        return strings[1];
    }
    
    public ReadFileFunction() {
        super(ValueType.none, new ParamSpec[] {ParamSpec.ofString(strings[0])});
    }
    
    /**
     * Makes a single read call into a 65536-char buffer. The returned String is always 65536
     * characters long, with unread positions left as '\0'. Any exception returns an empty string
     * instead.
     */
    private static String readFileContents(File file) {
        final char[] buf = new char[65536];
        try {
            final Reader r = new BufferedReader(new FileReader(file));
            r.read(buf);
        } catch (Exception x) {
            return "";
        }
        return new String(buf);
    }
    
    @Override
    public Value invoke(
        Interpreter interpreter,
        Value[] args
    ) {
        final StringValue fileName = interpreter.evalString(args[0]);
        final File file = new File(fileName.value);
        PushbackReader stream;
        try {
            stream = new PushbackReader(new BufferedReader(new FileReader(file)));
        } catch (FileNotFoundException x) {
            // fileName here is the StringValue itself, so the message uses its toString form.
            throw new SkippyException(fileName + strings[3], x);
        }
        try {
            PairNode5 record;
            try {
                // Parses from the PushbackReader opened above.
                record = interpreter.parseStream(stream);
            } catch (EvalException x0) {
                // Both parse exception types are converted the same way, so the file's text
                // travels with the error.
                throw new ExpressionException(readFileContents(file), x0);
            } catch (ValidationException2 x1) {
                throw new ExpressionException(readFileContents(file), x1);
            }
            // Runs only after parsing succeeded.
            interpreter.evalWithCallback(record);
        } catch (Exception x) {
            // This catch also receives the ExpressionException thrown above, so a parse error
            // reaches the caller inside a WrappedException.
            throw new WrappedException(strings[2] + fileName, x);
        }
        return new NullValue();
    }
    
    private static char[] prepareChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 108 here and again with 125 by decodeString at index
        // 0.
        if (chars.length == 1)
            chars[0] ^= 108;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 125, 1 → 76, 2 → 52, 3 → 28, 4 → 108.
            switch (i % 5) {
                default:
                    key = 108;
                    break;
                
                case 3:
                    key = 28;
                    break;
                
                case 2:
                    key = 52;
                    break;
                
                case 1:
                    key = 76;
                    break;
                
                case 0:
                    key = 125;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
