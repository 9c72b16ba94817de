/*
 * Reads and writes named metadata records through a DugioJNI handle. loadRecord builds a JniCodec
 * of the requested class by reflection, then fills it from the bytes stored under the record's own
 * name; save writes a record's bytes back under that name. getString reads raw bytes under a key
 * and decodes them with JniCodec's charset, falling back to a default when nothing is stored.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.ExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.NoSuchElementException;

public class MetadataAccessor
{
    public final DugioJNI jni;

    public MetadataAccessor(DugioJNI jni)
    {
        // A null handle is rejected here, and the field is final, so jni is never null afterwards.
        if (jni == null)
        {
            throw new IllegalArgumentException(strings);
        }
        this.jni = jni;
    }

    public JniCodec loadRecord(Class type)
    {
        // A null class yields a null record rather than an exception.
        if (type == null) return null;

        JniCodec record = instantiate(type);

        try
        {
            record.setBytes(jni.dugioJNI_md_get(record.getName()));
        }
        catch (NoSuchElementException nse)
        {
            ;
        }
        catch (Throwable t)
        {
            // Other failures go to ExceptionHandler; if it handles them instead of rethrowing, the
            // unfilled record is still returned.
            ExceptionHandler.handleOrRethrow(t);
        }

        return record;
    }

    /** loadRecord, as the volume importer reads a stored attribute. */
    public JniCodec getAttribute(Class type)
    {
        return loadRecord(type);
    }

    public JniCodec instantiate(Class type)
    {
        if (type == null) return null;

        JniCodec record = null;
        try
        {
            // The record class needs a public constructor taking a DugioJNI, because
            // getConstructor only finds public ones; the reflection failures below are rethrown
            // unchecked.
            record = (JniCodec) type.getConstructor(DugioJNI.class).newInstance(jni);
        }
        catch (InstantiationException e)
        {
            ExceptionHandler.rethrowUnchecked(e);
        }
        catch (IllegalAccessException e)
        {
            ExceptionHandler.rethrowUnchecked(e);
        }
        catch (SecurityException e)
        {
            ExceptionHandler.rethrowUnchecked(e);
        }
        catch (NoSuchMethodException e)
        {
            ExceptionHandler.rethrowUnchecked(e);
        }
        catch (IllegalArgumentException e)
        {
            ExceptionHandler.rethrowUnchecked(e);
        }
        catch (InvocationTargetException e)
        {
            ExceptionHandler.rethrowUnchecked(e);
        }
        return record;
    }

    public void save(JniCodec jbi)
    {
        byte[] bytes = jbi.getBytes();
        jni.dugioJNI_md_set(jbi.getName(), bytes);
    }

    //convert from dugio native jni format to java

    public String getString(String key, String defaultValue)
    {
        String result;
        try
        {
            byte[] data = jni.dugioJNI_md_get(key);
            // A null payload and a NoSuchElementException both produce defaultValue, so callers
            // cannot tell an absent key from an empty answer.
            if (data != null)
            {
                ByteBuffer bb = ByteBuffer.wrap(data);
                result = JniCodec.CHARSET.decode(bb).toString();
            }
            else
            {
                result = defaultValue;
            }
        }
        catch (NoSuchElementException nse)
        {
            result = defaultValue;
        }
        return result;
    }
    private static String decode(char[] result)
    {
        for (int i = 0, l = result.length; i < l; i++)
        {
            result[i] ^= COMBINE_MASK.charAt(i % 5);
        }
        return new String(result).intern();
    }
    private static char[] toCharArray(String s)
    {
        char[] result = s.toCharArray();
        if (result.length == 1)
        {
            result[0] ^= 19;
        }
        return result; 
    }
    private static final String COMBINE_MASK = "" + (char) 84 + (char) 2 + (char) 23 + (char) 27 + (char) 19;    
    private static String strings = decode(toCharArray(""));
}
