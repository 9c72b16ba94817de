/*
 * Script function that writes curves to a file named by its first argument. The constructor
 * declares a string, a repeated curve parameter and two list parameters defaulting to NullValue.
 * invoke opens a record writer for that path, writes each curve through it, closes it, and returns
 * NullValue.
 */
package com.valrinix.skippy;

import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;

import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.meta.Format2;

public class ExportCurveFunction extends AbstractFunction {

    public String getName() {
        return strings[3];
    }
    
    public ExportCurveFunction() {
        super(ValueType.none, new ParamSpec[] {
                ParamSpec.ofString(strings[0]),
                ParamSpec.asRepeated(ParamSpec.ofCurve("")),
                new ParamSpec(ValueType.list, 
                        strings[2], new NullValue()),
                new ParamSpec(ValueType.list, 
                        strings[1], new NullValue())
            });
    } 
    
    public Value invoke(Interpreter ctx, Value[] args) {
        boolean exitEarly = AbstractValue.earlyExit;
        // The repeated curve arguments are read as one IndexedList in args[1].
        StringValue sval = ctx.evalString(args[0]);
        IndexedList vals = (IndexedList) args[1];
        AbstractRecordWriter ldw = null;
        try {
            // The writer uses the platform's native byte order and the SU format, with bands
            // cleared; an IOException from opening is rethrown with the path appended.
            ResetAction ropts = ReadOptions.create(
                    new File(sval.value), 
                    ByteOrder.nativeOrder());
            ropts.setFormat(Format2.SU);
            ropts.setEnabled(false);
            ropts.setBands(null);
            ldw = TraceFiles.wrapWriter(ropts);
        } catch (IOException e) {
            throw new WrappedException(strings[4] + sval.value, e);
        }
        for (int i=0; i<vals.size(); i++) {
            // Each argument is narrowed to a pure curve, then converted to the writer's own curve
            // type.
            ldw.write(ValueType.asPureCurve(vals.get(i)).toRomulusCurve());
            if (exitEarly) break;
        }
        ldw.close();
        return new NullValue();
    } 
    
    /**
     * Text built once at class load through xorChars and xorString.
     */
    private static String[] strings = new String[] {
	    xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   };

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x1c;
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by position mod 5, then interns the result.
     */
    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 15;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 58;
                break;
            case 3:
                key = 57;
                break;
            default:
                key = 28;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

} // end class ExportCurveFunction
