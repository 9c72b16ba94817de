/*
 * An IOException whose message places the file's string form between two fixed text pieces held in
 * messages.
 */
package com.valrinix.romulus.core;

import java.io.File;
import java.io.IOException;

public class FileOpenException extends IOException{
    private static String messages[] = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public FileOpenException(File file){
        // The second array entry goes before the file and the first after it, so swapping the
        // array order changes the message.
        super(messages[1] + file + messages[0]);
    }

    private static char[] decodeChars(String value){
        char ac[] = value.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x2a;
        return ac;
    }

    // Decodes an obfuscated string constant with a repeating five-character key
    private static String decodeString(char ac[]){
        // Rebuilds each message piece by XOR with a key character chosen by position, cycling
        // every five characters.
        int l = ac.length;
        for(int i = 0; l > i; i++){
            char c = '*';
            switch(i % 5){
            case 0: // '\0'
                c = '\022';
                break;

            case 1: // '\001'
                c = 'Q';
                break;

            case 2: // '\002'
                c = 'B';
                break;

            case 3: // '\003'
                c = 'S';
                break;
            }
            ac[i] ^= c;
        }

        return (new String(ac)).intern();
    }
}
