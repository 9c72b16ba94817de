/*
 * Ice direct-dispatch step for collocated calls. run checks that the servant is a ViewerService
 * and passes it the stored section proxy and call context. Any other servant type is reported to
 * the caller as a missing operation.
 */
package com.valrinix.experimental;

import Ice.Current;
import Ice.DispatchStatus;
import Ice.OperationNotExistException;

import IceInternal.Direct;

class DirectDispatcher extends Direct {
    final SectionPrx handler;
    final Current _current;
    final CollocatedDelegate delegate;

    DirectDispatcher(CollocatedDelegate delegate, Current current, Current current0, SectionPrx sectionPrx) {
        // The base class gets the first Current. The second one is kept for the request and the
        // error.
        super(current);
        this.delegate = delegate;
        _current = current0;
        handler = sectionPrx;
    }

    public DispatchStatus run(Ice.Object servant) {
        ViewerService service;
        try {
            service = (ViewerService) servant;
        } catch (ClassCastException _ex) {
            // A servant of the wrong type is reported as OperationNotExistException, using the
            // stored call's id, facet and operation.
            throw new OperationNotExistException(_current.id, _current.facet, _current.operation);
        }
        service.handleRequest(handler, _current);
        return DispatchStatus.DispatchOK;
    }

}
