/*
 * Acts as a client-side Ice proxy for an interface with two operations: one sends three doubles
 * and an Axis3 value, the other sends two ints and two doubles. Each operation has blocking
 * overloads, which call a delegate inside a retry loop. It also has begin and async overloads,
 * which marshal the arguments into an OutgoingAsync, send it and are completed by the matching end
 * method. Static cast helpers turn a generic ObjectPrx into this proxy type, optionally checking
 * the remote type id or selecting a facet. readProxy and writeProxy move proxies through a
 * BasicStream.
 */
package com.valrinix.experimental;

import Ice.AsyncResult;
import Ice.Callback;
import Ice.FacetNotExistException;
import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice._ObjectDel;
import Ice._ObjectDelD;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.CallbackBase;
import IceInternal.LocalExceptionWrapper;
import IceInternal.OutgoingAsync;

import java.util.Map;

/**
 * Proxy implementation for SectionPrx.
 */
public final class SectionPrxHelper extends ObjectPrxHelperBase
        implements SectionPrx {

    /**
     * Operation name for the three-double operation. The same constant goes to OutgoingAsync,
     * __prepare and __end, so a completion is matched to this operation.
     */
    static final String doubleOpName = xorDecode(xorToChars(""));
    /**
     * Operation name for the int-and-double operation, used the same way by its builder and end
     * method.
     */
    static final String intOpName = xorDecode(xorToChars(""));
    /**
     * Type ids of this interface; typeId() returns the second entry, which the checked casts pass
     * to ice_isA.
     */
    public static final String[] typeIds = new String[]{
            xorDecode(xorToChars("")),
            xorDecode(xorToChars(""))
    };

    @Override
    public void setValue(double x, double y, double z, Axis3 axis) {
        // Overloads without a context pass false, so their null context stays null.
        invokeDoublesImpl(x, y, z, axis, null, false);
    }

    @Override
    public void setValue(double x, double y, double z, Axis3 axis, Map context) {
        invokeDoublesImpl(x, y, z, axis, context, true);
    }

    private void invokeDoublesImpl(double x, double y, double z, Axis3 axis, Map context, boolean explicitContext) {
        // Only an explicitly supplied null context is replaced by _emptyContext.
        if (explicitContext && context == null) {
            context = _emptyContext;
        }
        // retryCount is passed to each __handleException call and replaced by the count it
        // returns. The loop exits only by returning after a successful call, or when a handler
        // throws.
        int retryCount = 0;
        while (true) {
            // The delegate is reset on each pass, so the handlers receive the delegate that
            // failed, or null if __getDelegate itself threw.
            _ObjectDel delegate = null;
            try {
                delegate = __getDelegate(false);
                // Whatever __getDelegate returns must implement RenderDelegate; otherwise a
                // ClassCastException is thrown, and neither catch clause handles it.
                RenderDelegate typedDelegate = (RenderDelegate) delegate;
                typedDelegate.renderSurface(x, y, z, axis, context);
                return;
            } catch (LocalExceptionWrapper e) {
                // Wrapped local exceptions go to __handleExceptionWrapper, which leaves retryCount
                // unchanged.
                __handleExceptionWrapper(delegate, e);
            } catch (LocalException ex) {
                retryCount = __handleException(delegate, ex, null, retryCount);
            }
        }
    }

    @Override
    public AsyncResult beginSetValue(double x, double y, double z, Axis3 axis) {
        // Every begin and async overload of this operation funnels into beginInvokeDoublesImpl,
        // passing false with no context and null when no callback is given.
        return beginInvokeDoublesImpl(x, y, z, axis, null, false, null);
    }

    @Override
    public AsyncResult beginSetValue(double x, double y, double z, Axis3 axis, Map context) {
        return beginInvokeDoublesImpl(x, y, z, axis, context, true, null);
    }

    @Override
    public AsyncResult setValueAsync(double x, double y, double z, Axis3 axis, Callback callback) {
        return beginInvokeDoublesImpl(x, y, z, axis, null, false, callback);
    }

    @Override
    public AsyncResult setValueAsync(double x, double y, double z, Axis3 axis, Map context,
                                     Callback callback) {
        return beginInvokeDoublesImpl(x, y, z, axis, context, true, callback);
    }

    @Override
    public AsyncResult setValueAsync(double x, double y, double z, Axis3 axis,
                                     OnewayCallbackBase callback) {
        return beginInvokeDoublesImpl(x, y, z, axis, null, false, callback);
    }

    @Override
    public AsyncResult setValueAsync(double x, double y, double z, Axis3 axis, Map context,
                                     OnewayCallbackBase callback) {
        return beginInvokeDoublesImpl(x, y, z, axis, context, true, callback);
    }

    /**
     * The write order here (x, y, z, then axis) is the wire layout, and it must match what the
     * receiving side reads.
     */
    private AsyncResult beginInvokeDoublesImpl(double x, double y, double z, Axis3 axis, Map context, boolean doCall, CallbackBase onComplete) {
        OutgoingAsync result = new OutgoingAsync(this, doubleOpName, onComplete);
        try {
            // doCall reaches __prepare together with the context and carries the explicit-context
            // flag set by the overloads.
            result.__prepare(doubleOpName, OperationMode.Normal, context, doCall);
            BasicStream stream = result.__os();
            stream.writeDouble(x);
            stream.writeDouble(y);
            stream.writeDouble(z);
            axis.__write(stream);
            // The encapsulation is closed only after the last argument is written, and before
            // __send.
            stream.endWriteEncaps();
            result.__send(true);
        } catch (LocalException ex) {
            // A LocalException raised while preparing, marshalling or sending is handed to the
            // result through __exceptionAsync rather than thrown, so the caller still receives the
            // OutgoingAsync.
            result.__exceptionAsync(ex);
        }
        return result;
    }

    @Override
    public void endSetValue(AsyncResult result) {
        // Pass only a result obtained from beginSetValue or setValueAsync, since __end is checked
        // against doubleOpName.
        __end(result, doubleOpName);
    }

    @Override
    public void setCell(int row, int column, double x, double y) {
        invokeIntsDoublesImpl(row, column, x, y, null, false);
    }

    @Override
    public void setCell(int row, int column, double x, double y, Map context) {
        invokeIntsDoublesImpl(row, column, x, y, context, true);
    }

    /**
     * This is the blocking path for the int-and-double operation. It uses the same context
     * handling and retry loop as invokeDoublesImpl but dispatches to renderGrid.
     */
    private void invokeIntsDoublesImpl(int row, int column, double x, double y, Map context, boolean explicitContext) {
        if (explicitContext && context == null) {
            context = _emptyContext;
        }
        int retryCount = 0;
        while (true) {
            _ObjectDel delegate = null;
            try {
                delegate = __getDelegate(false);
                RenderDelegate typedDelegate = (RenderDelegate) delegate;
                typedDelegate.renderGrid(row, column, x, y, context);
                return;
            } catch (LocalExceptionWrapper e) {
                __handleExceptionWrapper(delegate, e);
            } catch (LocalException ex) {
                retryCount = __handleException(delegate, ex, null, retryCount);
            }
        }
    }

    @Override
    public AsyncResult beginSetCell(int row, int column, double x, double y) {
        // Every begin and async overload of setCell funnels into beginInvokeIntsDoublesImpl.
        return beginInvokeIntsDoublesImpl(row, column, x, y, null, false, null);
    }

    @Override
    public AsyncResult beginSetCell(int row, int column, double x, double y, Map context) {
        return beginInvokeIntsDoublesImpl(row, column, x, y, context, true, null);
    }

    @Override
    public AsyncResult setCellAsync(int row, int column, double x, double y, Callback callback) {
        return beginInvokeIntsDoublesImpl(row, column, x, y, null, false, callback);
    }

    @Override
    public AsyncResult setCellAsync(int row, int column, double x, double y, Map context,
                                    Callback callback) {
        return beginInvokeIntsDoublesImpl(row, column, x, y, context, true, callback);
    }

    @Override
    public AsyncResult setCellAsync(int row, int column, double x, double y,
                                    OnewayCallbackBase2 callback) {
        return beginInvokeIntsDoublesImpl(row, column, x, y, null, false, callback);
    }

    @Override
    public AsyncResult setCellAsync(int row, int column, double x, double y, Map context,
                                    OnewayCallbackBase2 callback) {
        return beginInvokeIntsDoublesImpl(row, column, x, y, context, true, callback);
    }

    /**
     * The wire order is row, column, then x and y; changing it breaks the receiving side.
     */
    private AsyncResult beginInvokeIntsDoublesImpl(int row, int column, double x, double y, Map context, boolean doCall, CallbackBase onComplete) {
        OutgoingAsync result = new OutgoingAsync(this, intOpName, onComplete);
        try {
            result.__prepare(intOpName, OperationMode.Normal, context, doCall);
            BasicStream stream = result.__os();
            stream.writeInt(row);
            stream.writeInt(column);
            stream.writeDouble(x);
            stream.writeDouble(y);
            stream.endWriteEncaps();
            result.__send(true);
        } catch (LocalException ex) {
            result.__exceptionAsync(ex);
        }
        return result;
    }

    @Override
    public void endSetCell(AsyncResult result) {
        // Pass only a result obtained from beginSetCell or setCellAsync, since __end is checked
        // against intOpName.
        __end(result, intOpName);
    }

    /**
     * A proxy that already implements SectionPrx is returned as is, with no remote call. Otherwise
     * ice_isA asks the target whether it supports typeId(), and a negative answer gives null. A
     * null argument also gives null.
     */
    public static SectionPrx checkedCast(ObjectPrx other) {
        SectionPrx result = null;
        if (other != null) {
            try {
                result = (SectionPrx) other;
            } catch (ClassCastException ex) {
                if (other.ice_isA(typeId())) {
                    SectionPrxHelper proxy = new SectionPrxHelper();
                    proxy.__copyFrom(other);
                    result = proxy;
                }
            }
        }
        return result;
    }

    /**
     * Behaves like the one-argument form, except that context is sent along with the ice_isA
     * request.
     */
    public static SectionPrx checkedCast(ObjectPrx other, Map context) {
        SectionPrx result = null;
        if (other != null) {
            try {
                result = (SectionPrx) other;
            } catch (ClassCastException ex) {
                if (other.ice_isA(typeId(), context)) {
                    SectionPrxHelper proxy = new SectionPrxHelper();
                    proxy.__copyFrom(other);
                    result = proxy;
                }
            }
        }
        return result;
    }

    /**
     * The facet variants always re-target through ice_facet and check the type remotely, even when
     * other already implements SectionPrx. A FacetNotExistException is swallowed and gives null.
     */
    public static SectionPrx checkedCast(ObjectPrx other, String facet) {
        SectionPrxHelper result = null;
        if (other != null) {
            ObjectPrx candidate = other.ice_facet(facet);
            try {
                if (candidate.ice_isA(typeId())) {
                    SectionPrxHelper proxy = new SectionPrxHelper();
                    proxy.__copyFrom(candidate);
                    result = proxy;
                }
            } catch (FacetNotExistException ex) {
            }
        }
        return result;
    }

    /**
     * Behaves like the facet form above, with context sent along with the ice_isA request.
     */
    public static SectionPrx checkedCast(ObjectPrx other, String facet, Map context) {
        SectionPrxHelper result = null;
        if (other != null) {
            ObjectPrx candidate = other.ice_facet(facet);
            try {
                if (candidate.ice_isA(typeId(), context)) {
                    SectionPrxHelper proxy = new SectionPrxHelper();
                    proxy.__copyFrom(candidate);
                    result = proxy;
                }
            } catch (FacetNotExistException ex) {
            }
        }
        return result;
    }

    /**
     * No remote check is made: any non-null proxy is either returned as a SectionPrx or copied
     * into a new helper.
     */
    public static SectionPrx uncheckedCast(ObjectPrx other) {
        SectionPrx result = null;
        if (other != null) {
            try {
                result = (SectionPrx) other;
            } catch (ClassCastException ex) {
                SectionPrxHelper proxy = new SectionPrxHelper();
                proxy.__copyFrom(other);
                result = proxy;
            }
        }
        return result;
    }

    /**
     * Selects the facet and copies it into a new helper without checking its type; a null base
     * gives null.
     */
    public static SectionPrx uncheckedCast(ObjectPrx base, String facet) {
        SectionPrxHelper result = null;
        if (base != null) {
            ObjectPrx candidate = base.ice_facet(facet);
            SectionPrxHelper proxy = new SectionPrxHelper();
            proxy.__copyFrom(candidate);
            result = proxy;
        }
        return result;
    }

    public static String typeId() {
        return typeIds[1];
    }

    /**
     * In Ice, __createDelegateM supplies the delegate for marshalled remote calls, and
     * __createDelegateD supplies the one for collocated direct dispatch.
     */
    @Override
    protected _ObjectDelM __createDelegateM() {
        return new SampleDelegate();
    }

    @Override
    protected _ObjectDelD __createDelegateD() {
        return new RenderDelegateImpl();
    }

    public static void writeProxy(BasicStream stream, SectionPrx value) {
        stream.writeProxy(value);
    }

    /**
     * A null proxy read from the stream gives null; any other proxy is copied into a new helper
     * without a type check.
     */
    public static SectionPrx readProxy(BasicStream stream) {
        ObjectPrx proxy = stream.readProxy();
        if (proxy != null) {
            SectionPrxHelper result = new SectionPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    private static char[] xorToChars(String source) {
        char[] chars = source.toCharArray();
        // Only a single-character input gets this extra XOR before the five-value pass.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x5C);
        }
        return chars;
    }

    // XOR-decodes the characters with a repeating five-value key.
    private static String xorDecode(char[] chars) {
        int index = 0;
        int length = chars.length;
        while (length > index) {
            chars[index] = (char) (chars[index] ^ ((index % 5) != 0 ? ((index % 5) != 1 ? ((index % 5) != 2 ? ((index % 5) != 3 ? 0x5C : 0x4c) : 0x5B) : 0x66) : 0x33));
            index++;
            length = chars.length;
        }
        return new String(chars).intern();
    }
}
