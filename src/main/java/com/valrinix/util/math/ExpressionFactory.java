/*
 * Builds a Jep parser with real-number evaluation, declares a fixed set of variables plus the
 * caller's names, and parses the formula, so the parser it returns is ready to evaluate. Parse
 * errors become a ValidationException that quotes the formula, and other Jep errors become a
 * RuntimeException. The message and name strings are built once at class load.
 */
package com.valrinix.util.math;

import com.valrinix.util.ValidationException;
import com.singularsys.jep.Jep;
import com.singularsys.jep.JepComponent;
import com.singularsys.jep.JepException;
import com.singularsys.jep.ParseException;
import com.singularsys.jep.reals.RealEvaluator;

public class ExpressionFactory
{

    /**
     * Entries 2 to 4 are variable names, entries 5 and 1 wrap parse errors around the formula, and
     * entry 0 starts other error messages.
     */
    private static String[] strings =
    {
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars(""))
    };

    public static Jep createParser(String formula, String[] contextVars)
    {
        boolean stop = MathUtil.stopFlag;
        Jep ret = new Jep(new JepComponent[] { new RealEvaluator() });
        // Undeclared names make parsing fail, so every name the formula uses must be declared
        // below; implicit multiplication lets juxtaposed terms multiply.
        ret.setAllowUndeclared(false);
        ret.setImplicitMul(true);
        try
        {
            // These three start as NaN, so evaluating before they are set gives NaN.
            ret.addVariable(strings[2], Double.NaN);
            ret.addVariable(strings[3], Double.NaN);
            ret.addVariable(strings[4], Double.NaN);
            ret.addVariable("", 0.0);
            // Each caller name is declared with 0.0 before parsing; when MathUtil.stopFlag is set,
            // only the first one is declared.
            for (String s : contextVars)
            {
                ret.addVariable(s, 0.0);
                if (stop) break;
            }
            ret.parse(formula);
        }
        catch (ParseException pe)
        {
            throw new ValidationException(strings[5] + formula + strings[1] + pe.getMessage());
        }
        catch (JepException je)
        {
            throw new RuntimeException(strings[0] + je.getMessage());
        }
        return ret;
    }

    private static char[] toChars(String string)
    {
        char[] cache = string.toCharArray();
        // A single-character literal is XORed with one key before the main pass.
        if (cache.length == 1) cache[0] ^= 0x66;
        return cache;
    }

    private static String decodeString(char[] cache)
    {
        // XORs each char in place with one of five keys, chosen by index modulo 5, and interns the
        // result.
        char[] ret = cache;
        for (int i = 0, len = cache.length; i < len; ++i)
        {
            switch (i % 0x5)
            {
                case 0x0:
                    ret[i] ^= 0x3d;
                    break;
                case 0x1:
                    ret[i] ^= 0x4c;
                    break;
                case 0x2:
                    ret[i] ^= 0x1;
                    break;
                case 0x3:
                    ret[i] ^= 0xf;
                    break;
                default:
                    ret[i] ^= 0x66;
                    break;
            }
        }
        return new String(ret).intern();
    }
}
