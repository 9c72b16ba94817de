/*
 * Wraps an evaluation or validation error in expression source code. Each of the two wrapping
 * constructors matches the cause's message against a pattern from the string table to get a line,
 * a column and the remaining text. It builds its own message from them and rebuilds the source
 * with '#' at that column of that line, as the StringValue detail that toValue returns. The
 * message-only constructor uses a NullValue detail.
 */
package com.valrinix.skippy;

import com.valrinix.util.serialisation.Memento;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//EXCEPTION FOR ERRORS IN EXPRESSION CODE, WITH THE ERROR POSITION MARKED BY '#'
public class ExpressionException extends SkippyException
{
    public ExpressionException(String code, EvalException ex)
    {
        boolean e = SkippyException.enabled;
        // Starting at -1 means an unmatched message never brings the countdown below to zero, so
        // no '#' is inserted and the code is copied as is.
        int line = -1, col = -1;
        Matcher m;
        m = Pattern.compile(strings[7]).matcher(ex.getMessage());
        if (m.matches())
        {
            line = Integer.valueOf(m.group(1));
            col = Integer.valueOf(m.group(2));
            this.message = strings[4] + line + strings[6] + col + strings[5] + this.describeNode(ex.source()) + strings[3] + m.group(3);
            if (e) this.message = ex.getMessage();
        }
        else
        {
            this.message = ex.getMessage();
        }
        StringBuilder sb = new StringBuilder();
        for (String s : code.split("\n"))
        {
            sb.append('\n');
            if (--line == 0)
            {
                // Clamps the column to the line length so an error reported past the end puts '#'
                // after the last character instead of throwing; column 5 on "abc" becomes 3.
                if (col >= s.length()) col = s.length();
                sb.append(s.substring(0,col));
                sb.append('#');
                sb.append(s.substring(col));
                if (e) sb.append(s);
            }
            else
                sb.append(s);
            if (e) break;
        }
        this.detail = new StringValue(sb.substring(1));
        this.initCause(ex);
        if (Memento.counter != 0) SkippyException.enabled = !e;
    }
    public ExpressionException(String code, ValidationException2 vex)
    {
        boolean e = SkippyException.enabled;
        int line = -1, col = -1;
        Matcher m;
        m = Pattern.compile(strings[8]).matcher(vex.getMessage());
        if (m.matches())
        {
            line = Integer.valueOf(m.group(1));
            col = Integer.valueOf(m.group(2));
            this.message = strings[4] + line + strings[6] + col + strings[9] + m.group(3) + "";
            if (e)
            {
                Memento.counter++;
                this.message = vex.getMessage();
            }
        }
        else
        {
            this.message = vex.getMessage();
        }
        StringBuilder sb = new StringBuilder();
        for (String s : code.split("\n"))
        {
            sb.append('\n');
            if (--line == 0)
            {
                // The column is not clamped here, so it must lie within the line's length or
                // substring throws.
                sb.append(s.substring(0,col));
                sb.append('#');
                sb.append(s.substring(col));
                if (e) sb.append(s);
            }
            else
                sb.append(s);
            if (e) break;
        }
        this.detail = new StringValue(sb.substring(1));
        this.initCause(vex);
    }
    public ExpressionException(String message)
    {
        this.message = message;
        this.detail = new NullValue();
    }
    @Override
    public Value toValue()
    {
        return this.detail;
    }
    @Override
    public String getMessage()
    {
        return this.message;
    }
    @Override
    public String getTypeName()
    {
        return strings[0];
    }
    public String describeNode(Token n)
    {
        // n must not be null: null fails both instanceof tests and reaches getText.
        if (n instanceof Sentinel) return strings[2];
        else if (n instanceof InvalidToken) return strings[1];
        else return "" + n.getText() + "";
    }
    private String message;
    private final Value detail;
    private static String[] strings = {
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg("")),
        decodeString(xorStrg(""))};
    /**
     * Single-character strings get an extra XOR with 7 before decodeString; longer ones pass
     * through unchanged.
     */
    private static char[] xorStrg(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] ^= (char)7;
        return ca;
    }
    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i<l; i++)
        {
            // The XOR key cycles by index modulo 5, and intern makes equal results share one
            // instance.
            ca[i] ^= (char)(i%5==1?103:i%5==2?10:i%5==3?'A':i%5==4?7:':');
        }
        return new String(ca).intern();
    }
}
