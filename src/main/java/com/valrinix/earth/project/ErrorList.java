/*
 * Records failures as NamedFailure entries in a raw-typed list, or raises them at once as a
 * ValidationException when no list is supplied. addError is the single entry point for both paths.
 * The two message parts are built once at class load through toChars and decode.
 */
package com.valrinix.earth.project;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ErrorList extends ArrayList {

    private static String messages[] = {
    	decode(toChars("")),
    	decode(toChars("")),
    };
    
    /**
     * A null list means fail at once, with e kept as the cause and the name, if any, placed
     * between the two message parts; a non-null list gets the failure appended and the call
     * returns normally.
     */
    public static void addError( ErrorList dl, String name, Throwable e ) {

        ExceptionHandler.handleOrRethrow( e );
        if ( dl == null ) {
            if ( name != null ) {
                throw new ValidationException( messages[1] + name + messages[0] + e.getMessage(), e );
            } else {
                throw new ValidationException( e.getMessage(), e );
            }
        } else {
            dl.add( new NamedFailure( name, e) );
        }
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x37);
        return chars;
    }
    
    private static String decode(char s[])
    {
        int length = s.length;
        char decoded[] = s;
        for(int i = 0; i < length; i++)
        {
            decoded[i] = (char)(s[i] ^ "8\007\r\"7".charAt(i % 5));
        }

        return (new String(decoded)).intern();
    }
}
