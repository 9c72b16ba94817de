/*
 * Base for handlers that turn a PropertyType into a DataVolume: accepts checks ReadOptions,
 * process runs the work, getResult exposes the outcome. process is final and wraps the subclass's
 * doProcess, so any Throwable becomes a false result plus a FINE log entry instead of propagating.
 */
package com.valrinix.romulus.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DataHandler{
    private static Logger logger = Logger.getLogger(DataHandler.class.getName());

    /**
     * Format string taking two arguments, the property type and the handler, in the order process
     * passes them.
     */
    private static String logMessage = decodeString(decodeChars(""));

    public final boolean process(PropertyType type){
        boolean flag;
        try{
            flag = doProcess(type);
        }
        catch(Throwable throwable){
            logger.log(Level.FINE, String.format(logMessage, new Object[] {
                type, this
            }), throwable);
            return false;
        }
        return flag;
    }

    protected abstract boolean doProcess(PropertyType propertytype);

    public abstract DataVolume getResult();

    public abstract boolean accepts(ReadOptions readoptions);
    private static char[] decodeChars(String value){
        char ac[] = value.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x31;
        return ac;
    }

    // Decodes an obfuscated string constant with a repeating five-character key
    private static String decodeString(char ac[]){
        // Same position-keyed XOR scheme as the other decodeString methods, with this class's own
        // key characters.
        int l = ac.length;
        for(int i = 0; l > i; i++){
            char c = '1';
            switch(i % 5){
            case 0: // '\0'
                c = '9';
                break;

            case 1: // '\001'
                c = 'R';
                break;

            case 2: // '\002'
                c = 'j';
                break;

            case 3: // '\003'
                c = '\021';
                break;
            }
            ac[i] ^= c;
        }

        return (new String(ac)).intern();
    }
}
