/*
 * Sends two remote operations to an Ice server for a client proxy. Each method takes an Outgoing
 * call for its operation name from the handler, writes the section proxy into it, invokes it and
 * reads the reply. The operation names are built once, when the class loads, by passing strings
 * through toXorChars and then decodeXor. The Outgoing is handed back to the handler in a finally
 * block, so it is reclaimed on every path, exceptions included.
 */
package com.valrinix.experimental;

import Ice.LocalException;
import Ice.OperationMode;
import Ice.UnknownUserException;
import Ice.UserException;
import Ice._ObjectDelM;

import IceInternal.LocalExceptionWrapper;
import IceInternal.Outgoing;

import java.util.Map;

// Delegate class implemented by the client-side

public final class RemoteCallDelegate extends _ObjectDelM implements ObjectDel
{
    private static String[] opNames = {decodeXor(toXorChars("")),
                                       decodeXor(toXorChars("")),
                                      };

    @Override
    public void
    submitRequest(SectionPrx section, Map __context)
        throws LocalExceptionWrapper
    {
        // opNames[0] selects this method's operation, and OperationMode.Normal means the call is
        // not marked idempotent.
        Outgoing __og = __handler.getOutgoing(opNames[0], OperationMode.Normal, __context);
        try
        {
            try
            {
                SectionPrxHelper.writeProxy(__og.os(), section);
            }
            catch (LocalException __ex)
            {
                // A failure while writing the argument is passed to the Outgoing through abort
                // rather than rethrown here.
                __og.abort(__ex);
            }
            boolean __ok = __og.invoke();
            // The reply is examined only when the input stream holds data.
            if (!__og.is().isEmpty())
            {
                try
                {
                    // A false result from invoke means the server raised a user exception.
                    if (!__ok)
                    {
                        try
                        {
                            __og.throwUserException();
                        }
                        catch (UserException __ex)
                        {
                            // This operation declares no user exceptions, so any that arrives is
                            // rethrown as UnknownUserException carrying its Ice name.
                            throw new UnknownUserException(__ex.ice_name(), __ex);
                        }
                    }
                    // A successful reply carries an empty encapsulation that must still be
                    // consumed.
                    __og.is().skipEmptyEncaps();
                }
                catch (LocalException __ex)
                {
                    // Local errors while reading the reply are wrapped in LocalExceptionWrapper,
                    // the only checked exception this method declares.
                    throw new LocalExceptionWrapper(__ex, false);
                }
            }
        }
        finally
        {
            __handler.reclaimOutgoing(__og);
        }
    }

    @Override
    public void
    submitOneway(SectionPrx section, Map __context)
        throws LocalExceptionWrapper
    {
        // Same sequence as submitRequest, differing only in using opNames[1].
        Outgoing __og = __handler.getOutgoing(opNames[1], OperationMode.Normal, __context);
        try
        {
            try
            {
                SectionPrxHelper.writeProxy(__og.os(), section);
            }
            catch (LocalException __ex)
            {
                __og.abort(__ex);
            }
            boolean __ok = __og.invoke();
            if (!__og.is().isEmpty())
            {
                try
                {
                    if (!__ok)
                    {
                        try
                        {
                            __og.throwUserException();
                        }
                        catch (UserException __ex)
                        {
                            throw new UnknownUserException(__ex.ice_name(), __ex);
                        }
                    }
                    __og.is().skipEmptyEncaps();
                }
                catch (LocalException __ex)
                {
                    throw new LocalExceptionWrapper(__ex, false);
                }
            }
        }
        finally
        {
            __handler.reclaimOutgoing(__og);
        }
    }
    
    /** Single characters get an extra XOR before decoding */
    private static char[] toXorChars(String s)
    { 
        char[] c = s.toCharArray();  
        // Only one-character arrays get this extra XOR; longer arrays pass through unchanged.
        if (c.length == 1)
            c[0] ^= 0x10;
        return c;
    }

    /** Decodes by XOR with a five-character key */
    private static String decodeXor(char[] c)
    {

        for (int i = 0, llen = c.length; i < llen; i++)
        {
            // The key index is i mod 5, so the five-character key repeats along the array, and the
            // result is interned.
            c[i] ^= "D5Fq\u0010".charAt(i % 5);
        }
        return new String(c).intern();
    }
}
