/*
 * Collocated Ice delegate that runs renderSurface and renderGrid directly on the local servant.
 * Each call builds an Ice.Current carrying the operation name from __all and the caller's context,
 * wraps the arguments in a Direct dispatch object, runs the servant's collocated dispatch and
 * destroys the dispatch object afterwards. Ice system exceptions pass through unchanged; any other
 * throwable, including a user exception raised by the dispatch object, goes to
 * LocalExceptionWrapper.throwWrapper.
 */
package com.valrinix.experimental;

public final class RenderDelegateImpl extends Ice._ObjectDelD implements RenderDelegate
{
    @Override
    public void
    renderSurface(double p1, double p2, double p3, Axis3 p4, java.util.Map<String, String> context)
        throws IceInternal.LocalExceptionWrapper
    {
        Ice.Current __current = new Ice.Current();
        // renderSurface takes its operation name from __all[1] and renderGrid from __all[0], so
        // the order of the array entries must match these indices.
        __initCurrent(__current, __all[1], Ice.OperationMode.Normal, context);
        try
        {
            IceInternal.Direct __direct = 
                new DirectDispatch(this, __current, __current, p1, p2, p3, p4);
            try
            {
                // A DispatchUserException status means the servant raised a user exception, which
                // throwUserException raises here; any other status is expected to be DispatchOK.
                Ice.DispatchStatus __status = __direct.servant().__collocDispatch(__direct);
                if(__status == Ice.DispatchStatus.DispatchUserException)
                {
                    __direct.throwUserException();
                }
                assert(__status == Ice.DispatchStatus.DispatchOK);
                return;
            }
            finally
            {
                // Runs on every path, including when throwUserException throws, so the dispatch
                // object is always released.
                __direct.destroy();
            }
        }
        catch(Ice.SystemException ex)
        {
            // Rethrown as is, so the catch-all below never wraps Ice system exceptions.
            throw ex;
        }
        catch(java.lang.Throwable ex)
        {
            // Reached by user exceptions and by any other non-system throwable from the dispatch,
            // which are handed to throwWrapper.
            IceInternal.LocalExceptionWrapper.throwWrapper(ex);
        }
    }

    @Override
    public void
    renderGrid(int p1, int p2, double p3, double p4, java.util.Map<String, String> context)
        throws IceInternal.LocalExceptionWrapper
    {
        Ice.Current __current = new Ice.Current();
        __initCurrent(__current, __all[0], Ice.OperationMode.Normal, context);
        try
        {
            IceInternal.Direct __direct = 
                new DirectDispatch2(this, __current, __current, p1, p2, p3, p4);
            try
            {
                Ice.DispatchStatus __status = __direct.servant().__collocDispatch(__direct);
                if(__status == Ice.DispatchStatus.DispatchUserException)
                {
                    __direct.throwUserException();
                }
                assert(__status == Ice.DispatchStatus.DispatchOK);
                return;
            }
            finally
            {
                __direct.destroy();
            }
        }
        catch(Ice.SystemException ex)
        {
            throw ex;
        }
        catch(java.lang.Throwable ex)
        {
            IceInternal.LocalExceptionWrapper.throwWrapper(ex);
        }
    }
    
    /**
     * Operation names, computed once at class initialisation through the helpers below.
     */
    private static String __all[] =
    {
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };
    
    // XOR-decodes an obfuscated string constant.
    private static char[] decodeChars(String encodedString) {
        char[] encodedChars = encodedString.toCharArray();
        if (encodedChars.length == 1) {
            encodedChars[0] ^= 0x4C;
        }
        return encodedChars;
    }

    private static String decodeString(char[] encodedChars) {
        char[] decodedChars = encodedChars;
        for (int i = 0, len = decodedChars.length; i < len; i++) {
            decodedChars[i] ^= getDecodingKey(i);
        }
        
        return new String(decodedChars).intern();
    }

    private static int getDecodingKey(int positionInEncodedString) {
        switch (positionInEncodedString % 5) {
            case 0:  return 0x72;
            case 1:  return 0x66;
            case 2:  return 0x0d;
            case 3:  return 0x75;
            default: return 0x4c;
        }
    }

}
