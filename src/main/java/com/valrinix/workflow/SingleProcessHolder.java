/*
 * Accepts a result list only when it holds exactly one TaskResult and that result has no error,
 * and gives access to that result. Each failure throws RuntimeException at construction, so any
 * holder that exists has a usable result.
 */
package com.valrinix.workflow;

import java.util.List;

public class SingleProcessHolder
{

    public SingleProcessHolder(List rs)
    {
        // An empty list fails here just like a list of two or more results.
        if (rs.size() != 1)
            throw new RuntimeException(strings[1]);
        result = (TaskResult)rs.get(0);
        // The result's error is passed on as the exception's cause.
        if (result.hasError())
            throw new RuntimeException(strings[0], result.getError());
        else
            return;
    }

    public TaskResult getResult()
    {
        return result;
    }

    private static char[] xorChars(java.lang.String str)
    {
        char result[] = str.toCharArray();
        if (result.length == 1)
            result[0] ^= 4 ^ '\000';
        return result;
    }

    /**
     * XORs each character in place with one of five position-based keys and interns the result.
     */
    private static java.lang.String decodeString(char[] chars)
    {
        int end_b = chars.length;
        char cipher[] = chars;
        for (int i = 0; i < end_b; i++)
        {
            char ch = cipher[i];
            int k;
            switch (i % 5)
            {
                case 0: // '\0'
                    k = ((int) (char) 61);
                    break;

                case 1: // '\001'
                    k = ((int) (char) 127);
                    break;

                case 2: // '\002'
                    k = ((int) (char) 63);
                    break;

                case 3: // '\003'
                    k = ((int) (char) 20);
                    break;

                default:
                    k = ((int) (char) 4);
                    break;
            }
            cipher[i] = (char) (ch ^ k);
        }

        return (new java.lang.String(cipher)).intern();
    }

    private TaskResult result;
    private static String strings[] = {
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };

}
