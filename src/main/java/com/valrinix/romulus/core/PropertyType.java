/*
 * Describes a trace input: its options, filter, byte order, and writable, ready and locked flags.
 * Static factories wrap files, encoded files, streams, lists and path arrays. The constructor is
 * private and the package reaches it through the key constructor. A new instance takes its ready
 * flag from the static verbose setting at construction time. Locking is refused.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.Named;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public abstract class PropertyType{
    /**
     * Shared by all instances. It seeds each new instance's ready flag.
     */
    private static boolean verbose = false;
    private Named options;
    private HeaderRegistry filter;
    private boolean writable;
    private boolean ready;
    private boolean locked;
    private ByteOrder byteOrder;

    private static String unsupportedMessage = decodeString(decodeChars(""));

    /**
     * The first flag sets writable and the second sets ready, overriding the default that the
     * constructor copied from verbose.
     */
    public static FileSource openWithOptions(File file, boolean flag, boolean flag1){
        FileSource fileproperty = open(file);
        fileproperty.setReady(flag1);
        fileproperty.setWritable(flag);
        return fileproperty;
    }

    public static FileSource openWithEncoding(File file, String s){
        return new FileSource(file, s);
    }

    public static FileSource open(File file){
        return new FileSource(file);
    }

    public static StreamSource openStream(InputStream inputstream){
        return new StreamSource(inputstream);
    }

    public static Handler2 openList(List list){
        return new Handler2(list);
    }

    /**
     * Arrays.asList gives a fixed-size list view backed by the array.
     */
    public static Handler2 openFiles(File afile[]){
        return new Handler2(Arrays.asList(afile));
    }

    private PropertyType(boolean flag){
        filter = null;
        locked = false;
        // Defaults to big-endian until setByteOrder changes it.
        byteOrder = ByteOrder.BIG_ENDIAN;
        writable = flag;
        // Copies verbose as it stands now. Changing verbose later leaves existing instances
        // unchanged.
        setReady(verbose);
    }

    public ByteOrder getByteOrder(){
        return byteOrder;
    }

    public void setByteOrder(ByteOrder byteorder){
        byteOrder = byteorder;
    }

    public void setOptions(Named named){
        options = named;
    }

    public Named getOptions(){
        return options;
    }

    public boolean isWritable(){
        return writable;
    }

    public void setWritable(boolean flag){
        writable = flag;
    }

    public abstract void process();

    public boolean isReady(){
        return ready;
    }

    public void setReady(boolean flag){
        ready = flag;
    }

    public boolean isLocked(){
        return locked;
    }

    public void setLocked(boolean flag){
        // Passing true throws every time, and passing false stores false, so locked stays false.
        if(flag)
            throw new UnsupportedOperationException(unsupportedMessage);
        else
            locked = flag;
    }

    public static boolean isVerbose(){
        return verbose;
    }

    public static void setVerbose(boolean flag){
        verbose = flag;
    }

    /**
     * Turns the path strings into Files and passes the array to openFiles.
     */
    public static PropertyType openPaths(String as[]){
        boolean flag = TraceSource.breakAfterFirst;
        File afile[] = new File[as.length];
        int i = 0;
        while(i < as.length) {
          afile[i] = new File(as[i]);
          i++;
          if(flag)
            break;
        }
        return openFiles(afile);
    }

    // Package-level entry to the private constructor; the key only distinguishes the signature
    PropertyType(boolean flag, ConstructorKey key){
        this(flag);
    }

    private static char[] decodeChars(String s){
        char ac[] = s.toCharArray();
        // A one-character input gets an extra XOR before the keyed pass.
        if(ac.length == 1)
            ac[0] ^= 0x1c;
        return ac;
    }

    // Decodes an obfuscated string constant with a repeating five-character key
    private static String decodeString(char ac[]){
        int l = ac.length;
        for(int k = 0; l > k; k++){
            // This initial value stays as the key for index positions where k % 5 is 4, because no
            // case assigns one.
            char c = '\034';
            switch(k % 5){
            case 0: // '\0'
                c = '\024';
                break;

            case 1: // '\001'
                c = '`';
                break;

            case 2: // '\002'
                c = '#';
                break;

            case 3: // '\003'
                c = 'e';
                break;
            }
            ac[k] ^= c;
        }

        return (new String(ac)).intern();
    }
}
