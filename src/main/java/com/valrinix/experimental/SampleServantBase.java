/*
 * Abstract Ice servant for ExtendedDataService. It answers the standard ice_isA, ice_id, ice_ids
 * and ice_ping queries, and passes the two sample operations from the wire to the abstract
 * five-argument addSample and addGeoSample. __dispatch finds the requested operation by binary
 * search in the operations table and maps its index to a static helper, which reads the arguments
 * from the request encapsulation and calls the servant. This class writes and reads an empty slice
 * of its own, and its stream-API marshal methods always throw.
 */
package com.valrinix.experimental;

import Ice.Current;
import Ice.DispatchStatus;
import Ice.InputStream;
import Ice.MarshalException;
import Ice.ObjectImpl;
import Ice.OperationMode;
import Ice.OperationNotExistException;
import Ice.OutputStream;

import IceInternal.BasicStream;
import IceInternal.Incoming;

import com.valrinix.util.serialisation.Memento;

import java.util.Arrays;

public abstract class SampleServantBase extends ObjectImpl implements ExtendedDataService {

    /**
     * ice_isA searches these type ids with binarySearch, so the array must stay sorted. Index 1 is
     * the type reported by ice_id and typeId.
     */
    public static final String[] ids;
    /**
     * Operation names in sorted order. __dispatch switches on the position found here, so adding
     * or reordering an entry means renumbering its cases.
     */
    private static final String[] operations;
    private static final boolean assertionsOff;
    public static boolean dispatchToggled;
    private static String marshalReason;

    static {
        marshalReason = decodeString(encodeChars(""));
        // True when assertions are disabled for this class; it decides how __dispatch reports an
        // index that has no case.
        assertionsOff = !SampleServantBase.class.desiredAssertionStatus();
        ids = (new String[]{
                decodeString(encodeChars("")),
                decodeString(encodeChars(""))
        });
        operations = (new String[]{
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars(""))
        });
    }

    /**
     * Copying is not supported for this servant, so the call always throws.
     */
    protected void copyFrom(Ice.Object object) throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    @Override
    public boolean ice_isA(String s) {
        return Arrays.binarySearch(ids, s) >= 0;
    }

    @Override
    public boolean ice_isA(String s, Current __current) {
        return Arrays.binarySearch(ids, s) >= 0;
    }

    @Override
    public String[] ice_ids() {
        return ids;
    }

    @Override
    public String[] ice_ids(Current __current) {
        return ids;
    }

    @Override
    public String ice_id() {
        return ids[1];
    }

    @Override
    public String ice_id(Current __current) {
        return ids[1];
    }

    public static String typeId() {
        return ids[1];
    }

    /**
     * Local calls have no Ice Current, so they pass null to the five-argument form.
     */
    @Override
    public final void addGeoSample(double x, double y, double value, Axis3 axis) {
        addGeoSample(x, y, value, axis, null);
    }

    @Override
    public final void addSample(int traceNumber, int sampleIndex, double time, double value) {
        addSample(traceNumber, sampleIndex, time, value, null);
    }

    public static DispatchStatus dispatchIndexSample(ExtendedDataService __obj, Incoming __inS, Current __current) {
        boolean flag = dispatchToggled;
        // Rejects the call unless the invocation mode matches the Normal mode this operation
        // expects.
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.is();
        // Arguments are read in the order trace number, sample index, time, value. The client must
        // marshal them in the same order inside one encapsulation.
        __is.startReadEncaps();
        int traceNumber = __is.readInt();
        int sampleIndex = __is.readInt();
        double time = __is.readDouble();
        double value = __is.readDouble();
        __is.endReadEncaps();
        __obj.addSample(traceNumber, sampleIndex, time, value, __current);
        DispatchStatus dispatchstatus = DispatchStatus.DispatchOK;

        if (Memento.counter != 0)
            dispatchToggled = !flag;

        return dispatchstatus;
    }

    public static DispatchStatus dispatchPointSample(ExtendedDataService __obj, Incoming __inS, Current __current) {
        boolean flag = dispatchToggled;
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.is();
        __is.startReadEncaps();
        double x = __is.readDouble();
        double y = __is.readDouble();
        double value = __is.readDouble();
        // The axis is read with its own __read helper before the encapsulation is closed.
        Axis3 axis = Axis3.__read(__is);
        __is.endReadEncaps();
        __obj.addGeoSample(x, y, value, axis, __current);
        DispatchStatus dispatchstatus = DispatchStatus.DispatchOK;

        if (flag)
            Memento.counter++;
        return dispatchstatus;
    }

    @Override
    public DispatchStatus __dispatch(Incoming in, Current __current) {
        // A negative result means the name is not in the table, which Ice reports to the caller as
        // OperationNotExistException.
        int i = Arrays.binarySearch(operations, __current.operation);
        if (i < 0)
            throw new OperationNotExistException(__current.id, __current.facet, __current.operation);
        switch (i) {
            case 0:
                return dispatchPointSample(this, in, __current);

            case 1:
                return SampleServantBase.___ice_id(this, in, __current);

            case 2:
                return SampleServantBase.___ice_ids(this, in, __current);

            case 3:
                return SampleServantBase.___ice_isA(this, in, __current);

            case 4:
                return SampleServantBase.___ice_ping(this, in, __current);

            case 5:
                return dispatchIndexSample(this, in, __current);
        }

        // Reachable only if the table grows past the cases. With assertions on this surfaces as an
        // AssertionError; otherwise it is reported as an unknown operation.
        if (!assertionsOff)
            throw new AssertionError();
        else
            throw new OperationNotExistException(__current.id, __current.facet, __current.operation);
    }

    @Override
    public void __write(BasicStream __os) {
        // The slice is empty because this type adds no fields; the base class then writes its own
        // part.
        __os.writeTypeId(typeId());
        __os.startWriteSlice();
        __os.endWriteSlice();
        super.__write(__os);
    }

    @Override
    public void __read(BasicStream __is, boolean __rid) {
        // The type id is read here only when the caller has not already consumed it.
        if (__rid)
            __is.readTypeId();
        __is.startReadSlice();
        __is.endReadSlice();
        super.__read(__is, true);
    }

    /**
     * The stream-API marshalling is not provided: both overloads always throw a MarshalException
     * carrying marshalReason.
     */
    public void __write(OutputStream ostream) {
        MarshalException ex = new MarshalException();
        ex.reason = marshalReason;
        throw ex;
    }

    public void __read(InputStream istream, boolean rid) {
        MarshalException ex = new MarshalException();
        ex.reason = marshalReason;
        throw ex;
    }


    /**
     * Changes a single-character input by XOR with a fixed character; input of any other length is
     * returned unchanged.
     */
    private static char[] encodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ '{');
        return chars;
    }

    /**
     * XORs each character in place with one of five key values chosen by its index modulo 5, then
     * interns the result.
     */
    private static String decodeString(char[] key) {
        int loopSize = key.length;
        for (int i = 0; loopSize > i; i++) {
            int something = (i % 5);
            char k;
            switch (something) {
                case 0:
                    k = 28;
                    break;
                case 1:
                    k = 'C';
                    break;
                case 2:
                    k = 26;
                    break;
                case 3:
                    k = 'w';
                    break;
                default:
                    k = '{';
            }
            key[i] = (char) (key[i] ^ k);
        }
        return new String(key).intern();
    }
}
