/*
 * Carries one point-submission call through an Ice collocated dispatch. The constructor captures
 * three coordinates, a target axis and a Current. run later hands them to the servant if it is an
 * ExtendedDataService. A static helper also delivers change events to listeners synchronously.
 */
package com.valrinix.experimental;

import Ice.Current;
import Ice.DispatchStatus;
import Ice.OperationNotExistException;

import IceInternal.Direct;

class DirectDispatch extends Direct {
    final RenderDelegateImpl owner;
    final Axis3 target;
    final Current current;
    final double sampleX;
    final double sampleY;
    final double sampleZ;

    /**
     * dispatchCurrent goes to the Direct base, while current is the one passed to submitPoint and
     * used to build the error.
     */
    DirectDispatch(final RenderDelegateImpl owner, Current dispatchCurrent, Current current, double sampleX, double sampleY, double sampleZ, Axis3 target) {
        super(dispatchCurrent);
        this.owner = owner;
        this.current = current;
        this.sampleX = sampleX;
        this.sampleY = sampleY;
        this.sampleZ = sampleZ;
        this.target = target;
    }

    @Override public DispatchStatus run(Ice.Object servant) {
        ExtendedDataService service = null;
        try {
            // A servant of any other type is reported as OperationNotExistException, built from
            // current's id, facet and operation, so the caller sees an unknown operation rather
            // than a cast failure.
            service = (ExtendedDataService) servant;
        } catch (ClassCastException ex) {
            throw new OperationNotExistException(current.id, current.facet, current.operation);
        }
        service.submitPoint(sampleX, sampleY, sampleZ, target, current);
        return DispatchStatus.DispatchOK;
    }

    /** Hands a change event straight to each listener of the list (the layers a well layer made), on this thread. */
    static void dispatchAll(java.util.List listeners) {
        // Each listener gets its own ChangeEvent whose source is that listener. An element that is
        // not a ChangeListener throws, and the later elements then get nothing.
        for (Object l : listeners)
            ((javax.swing.event.ChangeListener) l).stateChanged(new javax.swing.event.ChangeEvent(l));
    }
}
