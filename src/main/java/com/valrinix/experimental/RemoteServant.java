/*
 * Ice servant that receives points and index pairs from remote callers and republishes them
 * through two observable values. The constructor gives it a random UUID identity. register adds
 * the servant to an object adapter under that identity and returns a section proxy. submitPoint
 * turns a plane point and a depth or time value into a KeyedSurveyMap on dataTracker, while
 * submitSample publishes {il, xl} on indexTracker so listeners see each update.
 */
package com.valrinix.experimental;

import Ice.Communicator;
import Ice.Current;
import Ice.Identity;
import Ice.ObjectAdapter;

import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;

import java.util.UUID;

public class RemoteServant extends SampleServantBase {
    public RemoteServant(Communicator communicator) {
        boolean flag = RuntimeFlags.enabled;
        identity = new Identity();
        // A random UUID name gives each servant its own identity, so several can live in one
        // adapter.
        identity.name = UUID.randomUUID().toString();
        if(flag) {
            Memento.counter++;
        }
    }

    public SectionPrx register(ObjectAdapter adapter) {
        // uncheckedCast makes no remote call to check the proxy's type.
        return SectionPrxHelper.uncheckedCast(adapter.add(this, identity));
    }

    @Override
    public void submitPoint(double x, double y, double value, Axis3 axis, Current __current) {
        boolean flag = RuntimeFlags.enabled;
        var pnt = PlanePoint.of(x, y);
        ValueSource amt;
        // TVDM values are taken as metres and TWTMS values as milliseconds; any other axis returns
        // without notifying.
        if(axis == Axis3.TVDM) {
            amt = ValueSource.of(DistanceUnit.METRE, value);
        } else if(axis == Axis3.TWTMS) {
            amt = ValueSource.of(MillisecondUnit.UNIT, value);
        } else {
            return;
        }
        // no notification while the runtime flag is set
        if(flag) {
            return;
        }
        dataTracker.setValueNotify(new KeyedSurveyMap(pnt, null, amt));
    }

    @Override
    public void submitSample(int il, int xl, double x, double y, Current __current) {
        boolean flag = RuntimeFlags.enabled;
        // Each call passes a new two-element array and notifies indexTracker's listeners.
        indexTracker.setValueNotify(new int[]{il, xl});
        if(Memento.counter != 0) {
            RuntimeFlags.enabled = !flag;
        }
    }

    private Identity identity;
    /**
     * Both observables start with a null value until the first submission.
     */
    public final ObservableValue dataTracker = new ObservableValue(strings[0], (SeismicSource) null);
    public final ObservableValue indexTracker = new ObservableValue(strings[1], (int[]) null);
    /** Callers name dataTracker also worker and seismicSource, indexTracker also listenerHolder and selectedIndexes. */
    public final ObservableValue worker = dataTracker, seismicSource = dataTracker, listenerHolder = indexTracker, selectedIndexes = indexTracker;

    private static String[] strings = new String[] { decodeString(encodeChars("")),
            decodeString(encodeChars("")) };

    private static char[] encodeChars(String src) {
        char[] arr = src.toCharArray();
        if(arr.length == 1) {
            arr[0] ^= 14;
        }
        return arr;
    }

    /**
     * XORs each character in place with a mask that cycles through five values by position, then
     * interns the result.
     */
    private static String decodeString(char[] arr) {
        for(int i = 0; i < arr.length; ++i) {
            char mask;
            switch(i % 5) {
                case 0: mask = 34; break;
                case 1: mask = 127; break;
                case 2: mask = 52; break;
                case 3: mask = 126; break;
                default: mask = 14; break;
            }
            arr[i] ^= mask;
        }
        return new String(arr).intern();
    }
}
